package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.utils.SharePrefUtil;

/**
 * The scene widget. SceneCtrlService draws it; WIDGET_SCENE_AVIRABLE tells the app that one is
 * placed, so that it refreshes the widget after the scene choice changes.
 */
public class SceneWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // From API 26 (O), a service started from the background must be started in the foreground.
        ContextCompat.startForegroundService(context, new Intent(context, SceneCtrlService.class));
    }

    @Override
    public void onEnabled(Context context) {
        SharePrefUtil.putBoolean(context, "WIDGET_SCENE_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        int[] placedIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, SceneWidgetProvider.class));
        SharePrefUtil.putBoolean(context, "WIDGET_SCENE_AVIRABLE", placedIds != null && placedIds.length > 0);
        super.onDeleted(context, appWidgetIds);
    }
}
