package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Sends one key (1 power, 2 mode, 3 direction, 4 speed, 5 warmer, 6 cooler) to a library air conditioner. An answer with "data" carries the new state as attr/value pairs.
 */
public class AirConditionCtrlTask extends CloudRequestTask {
    private final String homeId;
    private final CloudDevInfo devInfo;
    private final int keyType;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public AirConditionCtrlTask(Context context, CloudDevInfo devInfo, int keyType, Callback callback) {
        this.homeId = widgetHomeId(context);
        this.devInfo = devInfo;
        this.keyType = keyType;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("airConditionCtrlRequest", homeId).put("device_id", devInfo.device_id).put("key", keyType).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
