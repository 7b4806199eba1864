package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Reads the current state of one device: a GetDeviceResult holding just that device.
 */
public class GetDeviceTask extends CloudRequestTask {
    private final String homeId;
    private final CloudDevInfo devInfo;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public GetDeviceTask(Context context, CloudDevInfo devInfo, Callback callback) {
        this.homeId = widgetHomeId(context);
        this.devInfo = devInfo;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("getDeviceRequest", homeId).put("device_id", devInfo.device_id).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
