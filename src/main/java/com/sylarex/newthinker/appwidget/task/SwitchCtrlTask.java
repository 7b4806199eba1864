/*
 * Builds a switchCtrlRequest naming only the socket's device_id, with no key, for the home last
 * chosen in the app. CloudRequestTask posts it and passes the answer body, or "Fail", to the
 * callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Toggles a WiFi socket; "data" of the answer holds its new switch state.
 */
public class SwitchCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public SwitchCtrlTask(Context context, CloudDevInfo devInfo, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("switchCtrlRequest", homeId).put("device_id", devInfo.device_id).toString();
    }
}
