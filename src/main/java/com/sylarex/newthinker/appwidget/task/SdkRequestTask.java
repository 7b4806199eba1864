package com.sylarex.newthinker.appwidget.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.HomeInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;

/**
 * One request of the widgets that the app's device SDK serves: the request goes out through
 * GlobalData.soLib and its answer comes back as the broadcast the SDK's observer sends for it.
 */
abstract class SdkRequestTask {
    private final Context context;
    final String homeId;
    private final CloudRequestTask.Callback callback;

    SdkRequestTask(Context context, CloudRequestTask.Callback callback) {
        this.context = context.getApplicationContext();
        this.homeId = CloudRequestTask.widgetHomeId(context);
        this.callback = callback;
    }

    /**
     * The control center of the home, or "" for a home without one.
     */
    static String centerId(String homeId) {
        String center = "";
        for (HomeInfo home : GlobalData.soLib.homeHandle.getHomeList()) {
            if (home.mHomeId.equals(homeId) && GlobalData.soLib.homeHandle.isHomeHaveCenter(homeId)) {
                center = home.mCtrlCenter;
            }
        }
        return center;
    }

    /**
     * The answer broadcasts, e.g. "securityModeRespOk" and "securityModeRespFail".
     */
    abstract String[] answers();

    abstract void request();

    /**
     * The answer as the widget reads it: a JSON text, or "Fail".
     */
    abstract String result(Intent answer);

    public void execute(String... params) {
        // A widget may run before the app has built the SDK handles.
        if (GlobalData.soLib == null) {
            GlobalData.soLib = HandleManager.getInstance(context);
        }
        IntentFilter filter = new IntentFilter();
        for (String action : answers()) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                callback.onResult(result(intent));
            }
        }, filter);
        request();
    }
}
