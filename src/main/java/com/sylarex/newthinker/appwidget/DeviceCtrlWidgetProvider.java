package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.utils.SharePrefUtil;

/**
 * The device widget. DeviceCtrlService draws it; WIDGET_DEVICE_AVIRABLE tells the app that one is
 * placed, so that it refreshes the widget after the device choice changes.
 */
public class DeviceCtrlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // From API 26 (O), a service started from the background must be started in the foreground.
        ContextCompat.startForegroundService(context, new Intent(context, DeviceCtrlService.class));
    }

    @Override
    public void onEnabled(Context context) {
        SharePrefUtil.putBoolean(context, "WIDGET_DEVICE_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        SharePrefUtil.putBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
        super.onDisabled(context);
    }
}
