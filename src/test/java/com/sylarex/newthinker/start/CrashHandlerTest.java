/*
 * Checks crash handling in two ways. The first test expects the default uncaught-exception handler
 * set by the application to write one "crash-" file, starting with the app version and holding the
 * exception, under the external files directory. The second installs CrashHandler over a recording
 * handler and expects the same exception instance to reach that earlier handler.
 */
package com.sylarex.newthinker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Crash handling: the application installs CrashHandler, which writes each uncaught exception to a crash log. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsWrittenToACrashLog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // External storage is marked mounted before the exception is raised, because the log is
        // read back from the external files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The handler is called directly rather than the exception being thrown, so the test
        // thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom in a test"));
        File[] logs = new File(app.getExternalFilesDir(null), "crash").listFiles();
        // listFiles returns null if the crash directory was never created, and this line then
        // fails with a NullPointerException instead of a count mismatch.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash-"));
        String report = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(report.startsWith("APP Version:"));
        assertTrue(report.contains("IllegalStateException: boom in a test"));
    }

    @Test
    public void uncaughtExceptionIsPassedOnToTheHandlerInstalledBefore() {
        Throwable[] passedOn = new Throwable[1];
        // The recording handler is set before install, so CrashHandler finds it as the handler
        // installed before it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        CrashHandler.getInstance().install(RuntimeEnvironment.getApplication());
        IllegalStateException boom = new IllegalStateException("boom in a test");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        // assertSame requires the very instance, so a wrapped or copied exception fails.
        assertSame(boom, passedOn[0]);
    }
}
