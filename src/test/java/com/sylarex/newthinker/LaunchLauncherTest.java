package com.sylarex.newthinker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;

import cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Starts the manifest's launcher activity as Android would and follows the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLauncherTest {

    /**
     * Starts the cloud stand-in (stubs/cloud), launches the launcher, lets its timers run, and opens each screen it
     * starts; returns the last one. Until the start reaches its screen the app's background tasks run at once, so their
     * answers come before the timers; after that they run on the host's own executor.
     */
    public static Activity launch() throws Exception {
        CloudServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("launched " + activity.getClass().getName());
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("opened " + activity.getClass().getName());
        }
        ShadowPausedAsyncTask.overrideExecutor(null);
        printTree(activity.getWindow().getDecorView(), "");
        return activity;
    }

    static void printTree(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        if (view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void launcherRoutesToLoginWhenNobodyIsLoggedIn() throws Exception {
        AppTest.freshSdk();
        assertEquals(SylaRexLoginActivity.class, launch().getClass());
    }
}
