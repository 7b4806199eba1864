/*
 * Refreshes every scene-control widget instance for login state and wires its buttons and scene
 * grid. A start pushes the layout at once with an empty scene string, then runs SceneListTask for
 * the home id saved under CHOOSE_HOME_ID. A usable result passes through updateWidgets again,
 * where it only triggers a grid reload. SceneCtrlWidgetGridService draws the cells from the scene
 * cache, and cell taps go to SceneExecuteService.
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

import com.sylarex.newthinker.appwidget.SceneWidgetProvider;
import com.sylarex.newthinker.appwidget.task.SceneListTask;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

public class SceneCtrlService extends BaseWidgetService {
    private RemoteViews remoteViews;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilt on each start and shared with the task callback through this field.
        remoteViews = new RemoteViews(getPackageName(), 2131493715);
        String homeId = SharePrefUtil.getString(SceneCtrlService.this, "CHOOSE_HOME_ID", "");
        updateWidgets(SceneCtrlService.this, "");
        fetchScenes(SceneCtrlService.this, homeId);
        // The value handed back to the system comes from the base class, called with START_STICKY
        // in the flags argument.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private void fetchScenes(final Context context, String homeId) {
        new SceneListTask(homeId, new SceneListTask.SceneListCallback() {
            @Override
            public void onResult(String result) {
                // Null or "Fail" only shows a toast, which leaves the views from the empty first
                // pass.
                if(result != null && !TextUtils.equals(result, "Fail")) {
                    updateWidgets(context, result);
                } else {
                    ToastUtils.show(SceneCtrlService.this, 2131757273);
                }
            }
        }).execute("");
    }

    private void updateWidgets(Context context, String scenes) {
        boolean isLogined = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SceneWidgetProvider.class));

        if (appWidgetIds == null) {
            return;
        }

        for (int appWidgetId : appWidgetIds) {
            ComponentName compName = new ComponentName(context, SceneWidgetProvider.class);
            Intent intent = new Intent(context, StartAppService.class);
            // From Android O a background service start needs getForegroundService; older versions
            // use getService. Both service targets below repeat this choice.
            PendingIntent pendingIntent =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                            : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(2131298103, pendingIntent);

            Intent refreshIntent = new Intent(context, SceneCtrlService.class);
            PendingIntent refreshPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(2131298473, refreshPendingIntent);

            Intent gridntent = new Intent(context, SceneCtrlWidgetGridService.class);
            gridntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The widget id travels in the adapter intent, but SceneRemoteViewsFactory does not
            // read it and loads scenes by home id.
            remoteViews.setRemoteAdapter(2131297210, gridntent);
            remoteViews.setEmptyView(2131297210, 2131299537);

            // This template carries no widget ids. The tapped cell's fill-in intent adds
            // COLLECTION_VIEW_EXTRA, which SceneExecuteService uses as the index into the cached
            // scene list.
            Intent gridItemEventClick = new Intent(context, SceneExecuteService.class);
            gridItemEventClick.setAction("com.sylarex.newthinker.ACTION_SCENE_ITEM_CLICK");
            PendingIntent gridItemEventClickPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, gridItemEventClick, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, 0, gridItemEventClick, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(2131297210, gridItemEventClickPendingIntent);


            if(isLogined) {
                remoteViews.setViewVisibility(2131298103, View.GONE);
                remoteViews.setViewVisibility(2131296880, View.VISIBLE);
                // The scene text is never stored here and only gates the reload, so the grid shows
                // whatever the scene cache holds when onDataSetChanged runs.
                if(!TextUtils.isEmpty(scenes)  && !TextUtils.equals(scenes, "Fail")) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, 2131297210);
                }
            } else {
                remoteViews.setViewVisibility(2131298103, View.VISIBLE);
                remoteViews.setViewVisibility(2131296880, View.GONE);
            }

            // Given a ComponentName, updateAppWidget applies the views to every provider instance
            // on each loop pass.
            appWidgetManager.updateAppWidget(compName, remoteViews);
        }
    }
}
