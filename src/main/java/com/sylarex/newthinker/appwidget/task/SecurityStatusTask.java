package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.params.SecurityParams;
import com.google.gson.Gson;

/**
 * Reads the security state of the widget home: {"center_id": ..., "mode": ...}.
 */
public class SecurityStatusTask extends CloudRequestTask {
    private final String homeId;
    private final SecurityStatusCallback callback;

    public interface SecurityStatusCallback {
        void onResult(String result);
    }

    public SecurityStatusTask(Context context, SecurityStatusCallback callback) {
        this.homeId = widgetHomeId(context);
        this.callback = callback;
    }

    @Override
    String buildRequest() {
        SecurityParams params = new SecurityParams();
        params.method = "getSecurityModeRequest";
        params.seq = String.valueOf(System.currentTimeMillis());
        params.home_id = homeId;
        return new Gson().toJson(params);
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
