package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import org.json.JSONException;

/**
 * Sets the security mode of the widget home: "home", "leave", "night" or "disarm".
 */
public class SecurityModeTask extends CloudRequestTask {
    private final String homeId;
    private final String mode;
    private final ResultCallback callback;

    public interface ResultCallback {
        void onResult(String result);
    }

    public SecurityModeTask(Context context, String mode, ResultCallback callback) {
        this.homeId = widgetHomeId(context);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("setSecurityModeRequest", homeId).put("mode", mode).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
