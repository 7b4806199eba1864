package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import org.json.JSONException;

/**
 * Reads the devices of a home: a GetDeviceResult.
 */
public class DeviceListTask extends CloudRequestTask {
    private final String homeId;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public interface DeviceListCallback extends Callback {
    }

    public DeviceListTask(Context context, String homeId, Callback callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("getDeviceListRequest", homeId).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
