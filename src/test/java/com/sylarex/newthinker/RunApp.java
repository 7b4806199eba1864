package com.sylarex.newthinker;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start: runs the launcher under Robolectric (which only runs inside its JUnit runner) and prints the screen. */
public class RunApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchLauncherTest.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println(result.getRunCount() + " run, " + result.getFailureCount() + " failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
