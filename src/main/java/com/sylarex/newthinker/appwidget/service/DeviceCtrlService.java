/*
 * Keeps every device-control widget instance in step with login state and the cached device list.
 * Each start builds fresh views and pushes them once with an empty list, so buttons and visibility
 * appear at once. It then runs DeviceListTask for the home id saved under CHOOSE_HOME_ID. A usable
 * result goes through updateWidgets again, which stores the list with WidgetUtil and tells the
 * grid to reload; DeviceCtrlWidgetGridService then draws the cells from that cache. Taps go to
 * StartAppService, to this service again, or to DeviceActionExecuteService.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.appwidget.DeviceCtrlWidgetProvider;
import com.sylarex.newthinker.appwidget.task.DeviceListTask;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

public class DeviceCtrlService extends BaseWidgetService {

    /**
     * Shared by the immediate update and the task callback; it is replaced on each start, so a
     * callback from an earlier start writes into the newest views.
     */
    private RemoteViews remoteViews;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        remoteViews = new RemoteViews(getPackageName(), 2131493714);
        String homeId = SharePrefUtil.getString(DeviceCtrlService.this, "CHOOSE_HOME_ID", "");
        // The empty string skips the list branch in updateWidgets, so this pass only wires click
        // targets and visibility and leaves the cached list as it is.
        updateWidgets(this, "");
        fetchDevices(homeId);
        return START_STICKY;
    }

    private void fetchDevices(final String homeId) {
        DeviceListTask task = new DeviceListTask(DeviceCtrlService.this, homeId, new DeviceListTask.DeviceListCallback() {
            @Override
            public void onResult(String result) {
                // Null and the literal "Fail" both count as failure and only show a toast, so the
                // widget keeps the views from the first, empty-list pass.
                if(result != null && !TextUtils.equals(result, "Fail")) {
                    updateWidgets(DeviceCtrlService.this, result);
                } else {
                    ToastUtils.show(DeviceCtrlService.this, 2131757273);
                }
            }
        });
        task.execute("");

    }

    /**
     * For each widget id of DeviceCtrlWidgetProvider, wires every click target, the grid adapter
     * and its click template on the shared remoteViews, then sets visibility by login state.
     * devList is stored only when it is non-empty and not "Fail".
     */
    private void updateWidgets(Context context, String devList) {
        boolean isLogined = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DeviceCtrlWidgetProvider.class));

        if (appWidgetIds == null) {
            return;
        }

        for (int appWidgetId : appWidgetIds) {
            ComponentName compName = new ComponentName(context, DeviceCtrlWidgetProvider.class);
            Intent intent = new Intent(context, StartAppService.class);
            // From Android O, a service started in the background has to be a foreground service,
            // so getForegroundService is used there and getService below. Every service target in
            // this loop repeats this choice.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(2131298103, pendingIntent);

            Intent refreshIntent = new Intent(context, DeviceCtrlService.class);
            PendingIntent refreshPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                   PendingIntent.getForegroundService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(2131298473, refreshPendingIntent);

            // All four switch intents use request code 0 and put position 0. They stay separate
            // PendingIntents only because their actions differ, since extras are ignored when the
            // system matches intents for FLAG_UPDATE_CURRENT.
            Intent switchOneIntent = new Intent(context, DeviceActionExecuteService.class);
            switchOneIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_1");
            switchOneIntent.putExtra("position", 0);
            PendingIntent switchOnePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, switchOneIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, switchOneIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(2131299004, switchOnePendingIntent);
            Intent switchTwoIntent = new Intent(context, DeviceActionExecuteService.class);
            switchTwoIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_2");
            switchTwoIntent.putExtra("position", 0);
            PendingIntent switchTwoPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, switchTwoIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, switchTwoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(2131299007, switchTwoPendingIntent);

            Intent switchThreeIntent = new Intent(context, DeviceActionExecuteService.class);
            switchThreeIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_3");
            switchThreeIntent.putExtra("position", 0);
            PendingIntent switchThreePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, switchThreeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, switchThreeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(2131299010, switchThreePendingIntent);

            Intent switchFourIntent = new Intent(context, DeviceActionExecuteService.class);
            switchFourIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_4");
            switchFourIntent.putExtra("position", 0);
            PendingIntent switchFourPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, switchFourIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, switchFourIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(2131299013, switchFourPendingIntent);

            Intent closeIntent = new Intent(context, DeviceActionExecuteService.class);
            closeIntent.setAction("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION");
            PendingIntent closePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(2131296767, closePendingIntent);
            // The adapter intent carries this pass's widget id to the grid service. The second id
            // given to setEmptyView is the view shown when the factory reports zero items.
            Intent gridntent = new Intent(context, DeviceCtrlWidgetGridService.class);
            gridntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(2131297210, gridntent);
            remoteViews.setEmptyView(2131297210, 2131299537);

            // Template for cell taps: on a tap the cell's fill-in intent adds
            // COLLECTION_VIEW_EXTRA with its position. DeviceActionExecuteService therefore
            // receives that position and the full widget id array.
            Intent gridItemEventClick = new Intent(context, DeviceActionExecuteService.class);
            gridItemEventClick.setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK");
            gridItemEventClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent gridItemEventClickPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, gridItemEventClick, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, gridItemEventClick, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(2131297210, gridItemEventClickPendingIntent);

            if (isLogined) {
                remoteViews.setViewVisibility(2131298103, View.GONE);
                remoteViews.setViewVisibility(2131296880, View.VISIBLE);
                // The list must be stored before the notify, because the notify makes the grid
                // factory run onDataSetChanged, which reads the list back from WidgetUtil's cache.
                // On the first pass devList is "" and this block is skipped; the task's result
                // later enters it.
                if (!TextUtils.isEmpty(devList) && !TextUtils.equals(devList, "Fail")) {
                    WidgetUtil.updateWidgetDevList(context, devList);
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, 2131297210);
                    remoteViews.setViewVisibility(2131296880, View.VISIBLE);
                    remoteViews.setViewVisibility(2131297134, View.GONE);
                }

            } else {
                // Logged out: only the view wired to StartAppService is shown, both content views
                // are hidden, and the list is neither stored nor reloaded.
                remoteViews.setViewVisibility(2131298103, View.VISIBLE);
                remoteViews.setViewVisibility(2131296880, View.GONE);
                remoteViews.setViewVisibility(2131297134, View.GONE);
            }
            // Given a ComponentName, updateAppWidget applies the views to every provider instance,
            // so each pass overwrites all widgets and the last pass's adapter intent is the one
            // that stays.
            appWidgetManager.updateAppWidget(compName, remoteViews);
        }
    }


}
