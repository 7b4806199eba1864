/*
 * Builds a manipulatorCtrlRequest naming only the device_id; no key or road is sent, because each
 * request toggles. The answer body, or "Fail" when the request fails, reaches the callback on the
 * main thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Toggles a manipulator; "data" of the answer holds its new switch state.
 */
public class ManipulatorCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public ManipulatorCtrlTask(Context context, CloudDevInfo devInfo, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("manipulatorCtrlRequest", homeId).put("device_id", devInfo.device_id).toString();
    }
}
