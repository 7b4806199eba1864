/*
 * Builds a getDeviceListRequest carrying only method, seq and home_id. The home comes from the
 * caller, not from the one last chosen in the app, which lets the settings screen list the home it
 * is editing.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import org.json.JSONException;

/**
 * Reads the devices of a home: a GetDeviceResult.
 */
public class DeviceListTask extends CloudRequestTask {

    public interface Callback extends CloudRequestTask.Callback {
    }

    public interface DeviceListCallback extends Callback {
    }

    public DeviceListTask(Context context, String homeId, Callback callback) {
        super(homeId, callback);
    }

    @Override
    String buildRequest() throws JSONException {
        return params("getDeviceListRequest", homeId).toString();
    }
}
