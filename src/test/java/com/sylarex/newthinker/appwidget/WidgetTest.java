/*
 * Robolectric tests of the home-screen widgets. The nested ProviderUpdates shadow sends
 * provider-wide updates to every widget id of that provider, so shadowOf(widgets).getViewFor shows
 * what a provider pushes. Each test creates a widget, usually sets HAS_LOGIN, and calls
 * runStartedServices to run the services the widgets queue. Results are checked in the widget's
 * views and also in SDK state, such as the security mode, the home records or the plug state. The
 * device test starts CloudServer, and tearDown clears its system property so later tests begin
 * without it.
 */
package com.sylarex.newthinker.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SylarexType;
import com.sylarex.SplashActivity;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SecurityTest;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.appwidget.manage.WidgetDevSetActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetManageActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetSceneSetActivity;
import com.sylarex.newthinker.appwidget.service.DeviceActionExecuteService;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlWidgetGridService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlWidgetGridService;
import com.sylarex.newthinker.appwidget.service.SceneExecuteService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cloud.CloudServer;

/** Home-screen widgets: security modes and scenes through the device SDK, devices through the cloud stand-in's widget interface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest {

    /** The launcher applies an update sent for a provider to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        /**
         * Replaces the ComponentName overload so it calls the id-array overload with every id from
         * getAppWidgetIds(provider). Without this, updates sent for a provider would never reach
         * the views returned by getViewFor.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * The Robolectric application. It is the context for services, shared preferences and
     * started-intent queues.
     */
    private Application app;
    /**
     * Fetched fresh in setUp, so each test's widgets come from its own manager.
     */
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a fresh SDK before the application and widget manager are
        // fetched.
        AppTest.freshSdk();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    /** Later tests meet no cloud unless they start it. */
    @After
    public void tearDown() {
        // Removing the property keeps a cloud started in deviceChosenForTheWidgetIsSwitchedFromIt
        // out of later tests.
        System.clearProperty(CloudServer.SETTING);
    }

    /** Runs the services the widgets started, as Android would. */
    private void runStartedServices() throws ClassNotFoundException {
        // Loops until the started-service queue is empty. Each service class is resolved by name
        // from its intent's component and started once with flags 0 and start id 1. The idle after
        // each one lets that service queue more services, which the same loop then runs.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
            Ui.idle();
        }
    }

    /**
     * Returns the resource id an ImageView's drawable was created from, so icons can be compared
     * with R.drawable values.
     */
    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void securityWidgetArmsTheHomeAndShowsItsMode() throws Exception {
        // homeWithHostAndSensor returns the home id. Later it is used to query the SDK directly.
        String home = SecurityTest.homeWithHostAndSensor();
        // Marks the user as signed in. signedOutSecurityWidgetAsksToLogInAndOpensTheApp leaves
        // this out and expects the mode layout to be hidden.
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        int id = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security);
        runStartedServices();
        View widget = shadowOf(widgets).getViewFor(id);
        // A new security widget starts with the disarm icon selected.
        assertEquals(R.drawable.ic_security_disarm_selected, image(widget, R.id.security_disarm_icon));

        // The click queues work that runStartedServices then performs. After that, the leave icon
        // must be selected and disarm cleared.
        widget.findViewById(R.id.security_leave_btn).performClick();
        Ui.idle();
        runStartedServices();
        assertEquals(R.drawable.ic_security_leave_selected, image(widget, R.id.security_leave_icon));
        assertEquals(R.drawable.ic_security_disarm_normal, image(widget, R.id.security_disarm_icon));
        // The mode is asked from the SDK again, so the test proves the arming reached the home and
        // did not just change the widget's icons.
        GlobalData.soLib.securityHandle.securityModeGetReq(home);
        Ui.idle();
        assertEquals(SecurityModeType.LEAVE, GlobalData.securityModeType);
    }

    @Test
    public void sceneChosenForTheWidgetRunsFromIt() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        // Inserts a scene named "Movie" with empty action, condition and device lists. The idle
        // that follows lets the SDK store it before the widget reads scenes.
        GlobalData.soLib.macroHandle.macroSetReq(home, ActionFullType.INSERT, new MacroFullInfo(0, "Movie", 2, false, false, "",
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE));
        Ui.idle();
        int id = shadowOf(widgets).createWidget(SceneWidgetProvider.class, R.layout.widget_scene_ctrl);
        // The provider's onEnabled is called directly, and the services it queues are run before
        // the widget is configured.
        shadowOf(widgets).getAppWidgetProviderFor(id).onEnabled(app);
        runStartedServices();

        WidgetManageActivity manage = Ui.open(WidgetManageActivity.class, null);
        Ui.idle();
        manage.findViewById(R.id.widget_manage_scene_entry).performClick();
        WidgetSceneSetActivity choose = Ui.next(WidgetSceneSetActivity.class);
        // Chooses the first available scene and saves with the toolbar's right text. The widget's
        // content layout must then become visible.
        Ui.tap((RecyclerView) choose.findViewById(R.id.widget_scene_set_available_list), 0);
        choose.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_text).performClick();
        runStartedServices();
        assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_content_layout).getVisibility());

        // The grid service is built only to get its factory. onCreate runs before getCount, as a
        // launcher would call it.
        RemoteViewsService.RemoteViewsFactory cells = Robolectric.buildService(SceneCtrlWidgetGridService.class).create().get()
                .onGetViewFactory(new Intent());
        cells.onCreate();
        assertEquals(1, cells.getCount());
        // Applying the RemoteViews into a throwaway FrameLayout inflates a real view whose text
        // can be read.
        View cell = cells.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Movie", ((TextView) cell.findViewById(R.id.item_name_text)).getText().toString());

        // a tap on the cell
        Robolectric.buildService(SceneExecuteService.class, new Intent(app, SceneExecuteService.class)
                .putExtra("COLLECTION_VIEW_EXTRA", 0)).create().startCommand(0, 1);
        // The service started above carried COLLECTION_VIEW_EXTRA 0, the position of the only
        // cell. Idling lets the scene run and its success toast appear.
        Ui.idle();
        assertEquals(app.getString(R.string.toast_scene_run_ok), ShadowToast.getTextOfLatestToast());
        // Reads the home records to check that the run was logged. The newest record's message
        // must end with the scene's name.
        GlobalData.soLib.homeHandle.homeRecordGetReq(home, 1);
        Ui.idle();
        assertEquals("13800000001: Movie", GlobalData.homeRecordInfos.get(0).mMessage);
    }

    @Test
    public void deviceChosenForTheWidgetIsSwitchedFromIt() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        // The plug is bound next to the host and the door sensor. It is the only device the
        // chooser should offer.
        DeviceInfo plug = HostSetup.bind(SylarexType.PLUG);
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        // The cloud starts after the login flag is set and before the widget exists, so the device
        // widget's service can reach it. tearDown undoes it.
        CloudServer.start();
        int id = shadowOf(widgets).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_device_ctrl);
        shadowOf(widgets).getAppWidgetProviderFor(id).onEnabled(app);
        runStartedServices();

        WidgetManageActivity manage = Ui.open(WidgetManageActivity.class, null);
        manage.findViewById(R.id.widget_manage_device_entry).performClick();
        WidgetDevSetActivity choose = Ui.next(WidgetDevSetActivity.class);
        RecyclerView available = choose.findViewById(R.id.widget_dev_set_available_list);
        // The available list fills asynchronously, so the test waits until it has rows before
        // counting them.
        Ui.await(() -> available.getAdapter().getItemCount() > 0);
        // the host and the RF door sensor have no place on the widget
        assertEquals(1, available.getAdapter().getItemCount());
        assertTrue(Ui.shows(available, plug.mName));
        Ui.tap(available, 0);
        choose.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_text).performClick();
        // The chooser's result code is passed to the manage screen through receiveResult, so the
        // manage screen's result handling runs. The widget updates it queues are then run.
        shadowOf(manage).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), null);
        runStartedServices();

        RemoteViewsService.RemoteViewsFactory cells = Robolectric.buildService(DeviceCtrlWidgetGridService.class).create().get()
                .onGetViewFactory(new Intent());
        cells.onCreate();
        assertEquals(1, cells.getCount());
        View cell = cells.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals(plug.mName, ((TextView) cell.findViewById(R.id.item_name_text)).getText().toString());

        // a tap on the cell shows the plug's switch, a tap on the switch turns it on
        Robolectric.buildService(DeviceActionExecuteService.class, new Intent(app, DeviceActionExecuteService.class)
                .setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK").putExtra("COLLECTION_VIEW_EXTRA", 0)).create().startCommand(0, 1);
        // The item-click action with position 0 opens the plug's control layout on the widget. The
        // test waits until that layout is visible.
        Ui.await(() -> shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_layout).getVisibility() == View.VISIBLE);
        // The first switch starts out showing power off.
        assertEquals(R.drawable.ic_widget_power_off, image(shadowOf(widgets).getViewFor(id), R.id.widget_btn_switch_one));
        shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_btn_switch_one).performClick();
        runStartedServices();
        // The switch answer arrives asynchronously, so the test waits for the power-on icon. Then
        // it checks that the SDK's plug state has its first outlet on.
        Ui.await(() -> image(shadowOf(widgets).getViewFor(id), R.id.widget_btn_switch_one) == R.drawable.ic_widget_power_on);
        assertEquals(R.drawable.ic_widget_power_on, image(shadowOf(widgets).getViewFor(id), R.id.widget_btn_switch_one));
        assertTrue(GlobalData.soLib.plugHandle.getPlugState(home, plug.mDeviceId).mPlugOneState);
    }

    @Test
    public void signedOutSecurityWidgetAsksToLogInAndOpensTheApp() throws Exception {
        // HAS_LOGIN is never set here, so the widget renders in its signed-out form.
        int id = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security);
        runStartedServices();
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.security_mode_layout).getVisibility());
        widget.findViewById(R.id.appwidget_header_btn).performClick();
        runStartedServices();
        // After the header click's services run, the next activity started must be the splash
        // screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityWidgetReadsOnceWhileTheMainScreenIsOpen() throws Exception {
        // This test checks that SecurityService starts no further service while MainActivity is
        // open.
        SecurityTest.homeWithHostAndSensor();
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        int id = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security);
        shadowOf(widgets).getAppWidgetProviderFor(id).onEnabled(app);
        Ui.open(MainActivity.class, null);
        // Empties the queue of services started so far, including any started by onEnabled and
        // MainActivity. That way the null check below sees only what SecurityService queues.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services asked for so far
        }
        // SecurityService is run once by hand while the main screen is open.
        Robolectric.buildService(SecurityService.class).create().startCommand(0, 1);
        Ui.idle();

        // The run must queue no further service, and the widget must still show disarm as
        // selected.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(R.drawable.ic_security_disarm_selected, image(shadowOf(widgets).getViewFor(id), R.id.security_disarm_icon));
    }
}
