package com.sylarex.newthinker.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.sylarex.SplashActivity;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SecurityTest;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.appwidget.manage.WidgetManageActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetSceneSetActivity;
import com.sylarex.newthinker.appwidget.service.SceneCtrlWidgetGridService;
import com.sylarex.newthinker.appwidget.service.SceneExecuteService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Home-screen widgets: security modes and scenes through the device SDK; the device widget's server is not there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest {

    /** The launcher applies an update sent for a provider to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        AppTest.freshSdk();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    /** Runs the services the widgets started, as Android would. */
    private void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
            Ui.idle();
        }
    }

    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void securityWidgetArmsTheHomeAndShowsItsMode() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        int id = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security);
        runStartedServices();
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals(R.drawable.ic_security_disarm_selected, image(widget, R.id.security_disarm_icon));

        widget.findViewById(R.id.security_leave_btn).performClick();
        Ui.idle();
        runStartedServices();
        assertEquals(R.drawable.ic_security_leave_selected, image(widget, R.id.security_leave_icon));
        assertEquals(R.drawable.ic_security_disarm_normal, image(widget, R.id.security_disarm_icon));
        GlobalData.soLib.securityHandle.securityModeGetReq(home);
        Ui.idle();
        assertEquals(SecurityModeType.LEAVE, GlobalData.securityModeType);
    }

    @Test
    public void sceneChosenForTheWidgetRunsFromIt() throws Exception {
        String home = SecurityTest.homeWithHostAndSensor();
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        GlobalData.soLib.macroHandle.macroSetReq(home, ActionFullType.INSERT, new MacroFullInfo(0, "Movie", 2, false, false, "",
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE));
        Ui.idle();
        int id = shadowOf(widgets).createWidget(SceneWidgetProvider.class, R.layout.widget_scene_ctrl);
        shadowOf(widgets).getAppWidgetProviderFor(id).onEnabled(app);
        runStartedServices();

        WidgetManageActivity manage = Ui.open(WidgetManageActivity.class, null);
        Ui.idle();
        manage.findViewById(R.id.widget_manage_scene_entry).performClick();
        WidgetSceneSetActivity choose = Ui.next(WidgetSceneSetActivity.class);
        Ui.tap((RecyclerView) choose.findViewById(R.id.widget_scene_set_available_list), 0);
        choose.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_text).performClick();
        runStartedServices();
        assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_content_layout).getVisibility());

        RemoteViewsService.RemoteViewsFactory cells = Robolectric.buildService(SceneCtrlWidgetGridService.class).create().get()
                .onGetViewFactory(new Intent());
        cells.onCreate();
        assertEquals(1, cells.getCount());
        View cell = cells.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Movie", ((TextView) cell.findViewById(R.id.item_name_text)).getText().toString());

        // a tap on the cell
        Robolectric.buildService(SceneExecuteService.class, new Intent(app, SceneExecuteService.class)
                .putExtra("COLLECTION_VIEW_EXTRA", 0)).create().startCommand(0, 1);
        Ui.idle();
        assertEquals(app.getString(R.string.toast_scene_run_ok), ShadowToast.getTextOfLatestToast());
        GlobalData.soLib.homeHandle.homeRecordGetReq(home, 1);
        Ui.idle();
        assertEquals("13800000001: Movie", GlobalData.homeRecordInfos.get(0).mMessage);
    }

    @Test
    public void deviceWidgetOnlyToldTheRequestFailedWithoutTheWidgetServer() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int id = shadowOf(widgets).createWidget(DeviceCtrlWidgetProvider.class, R.layout.widget_device_ctrl);
        runStartedServices();
        ShadowPausedAsyncTask.reset();
        assertEquals(app.getString(R.string.toast_widget_request_failed), ShadowToast.getTextOfLatestToast());
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_empty_view).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.appwidget_header_btn).getVisibility());
    }

    @Test
    public void signedOutSecurityWidgetAsksToLogInAndOpensTheApp() throws Exception {
        int id = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security);
        runStartedServices();
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.security_mode_layout).getVisibility());
        widget.findViewById(R.id.appwidget_header_btn).performClick();
        runStartedServices();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityWidgetReadsOnceWhileTheMainScreenIsOpen() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        int id = shadowOf(widgets).createWidget(SecurityWidgetProvider.class, R.layout.widget_security);
        shadowOf(widgets).getAppWidgetProviderFor(id).onEnabled(app);
        Ui.open(MainActivity.class, null);
        while (shadowOf(app).getNextStartedService() != null) {
            // the services asked for so far
        }
        Robolectric.buildService(SecurityService.class).create().startCommand(0, 1);
        Ui.idle();

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(R.drawable.ic_security_disarm_selected, image(shadowOf(widgets).getViewFor(id), R.id.security_disarm_icon));
    }
}
