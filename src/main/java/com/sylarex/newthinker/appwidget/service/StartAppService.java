/*
 * Each start calls WidgetUtil.launchApp and then stops the service at once; START_NOT_STICKY keeps
 * the system from restarting it with no intent after it is killed.
 */
package com.sylarex.newthinker.appwidget.service;

import android.content.Intent;

import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

/**
 * Opens the app from a widget (its log-in hint).
 */
public class StartAppService extends BaseWidgetService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        WidgetUtil.launchApp(this);
        stopSelf();
        return START_NOT_STICKY;
    }
}
