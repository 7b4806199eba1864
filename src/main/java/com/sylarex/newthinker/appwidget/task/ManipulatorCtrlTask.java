package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Toggles a manipulator; "data" of the answer holds its new switch state.
 */
public class ManipulatorCtrlTask extends CloudRequestTask {
    private final String homeId;
    private final CloudDevInfo devInfo;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public ManipulatorCtrlTask(Context context, CloudDevInfo devInfo, Callback callback) {
        this.homeId = widgetHomeId(context);
        this.devInfo = devInfo;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("manipulatorCtrlRequest", homeId).put("device_id", devInfo.device_id).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
