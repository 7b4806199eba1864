/*
 * Builds a getDeviceRequest that adds only the device's device_id to method, seq and home_id. The
 * home is the one last chosen in the app, and the raw answer or "Fail" goes to the callback on the
 * main thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Reads the current state of one device: a GetDeviceResult holding just that device.
 */
public class GetDeviceTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public GetDeviceTask(Context context, CloudDevInfo devInfo, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("getDeviceRequest", homeId).put("device_id", devInfo.device_id).toString();
    }
}
