/*
 * Robolectric tests for two guidance features: the permission guide's buttons, which must launch
 * the app-details and location settings screens, and the first-use guide overlay on the main
 * screen. The overlay test starts from a fresh SDK with a signed-in account and one home. It
 * switches tabs, advances the main looper, then checks that the overlay sits on the window's decor
 * view and that its shown flag is stored. Confirming the overlay must detach it and clear the
 * static reference in GuideViewUtils.
 */
package com.sylarex.newthinker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Permissions and guidance: the permission guide's links to the system settings, and the first-use guide overlay. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionGuideOpensTheAppAndLocationSettings() {
        Activity guide = Robolectric.buildActivity(PermissionGuideActivity.class).setup().get();
        guide.findViewById(R.id.app_setting).performClick();
        Intent appSettings = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        // The app-details intent must carry this app's package as a "package:" URI.
        assertEquals("package:" + app.getPackageName(), appSettings.getDataString());
        guide.findViewById(R.id.location_setting).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
    }

    @Test
    public void homeScreenGuideShowsOnceAndClosesOnConfirm() throws Exception {
        AppTest.freshSdk();
        AppTest.signedIn("13800000005", "secret1");
        // One home is needed for the home tab and its guide to appear.
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 0, "", ""));
        AppTest.idle();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rdo_btn_room).performClick();
        controller.get().findViewById(R.id.rdo_btn_home).performClick();
        // Advances the main looper's clock by two seconds so that delayed work, including the
        // guide, can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        assertTrue(GuideViewUtils.guideView.getParent() == decor);
        // Showing the guide writes false to the flag, so it is not shown a second time.
        assertFalse(SharePrefUtil.getBoolean(app, "home_choose_first", true));
        GuideView guide = GuideViewUtils.guideView;
        // Clicking child 1, the confirm control, must detach the overlay and clear the static
        // reference.
        guide.getChildAt(1).performClick();
        assertNull(guide.getParent());
        assertNull(GuideViewUtils.guideView);
        // Runs the activity to destroyed so it does not stay alive after the test.
        controller.pause().stop().destroy();
    }
}
