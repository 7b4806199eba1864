package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Sends one key (1 power, 2 mode, 3 direction, 4 speed, 5 warmer, 6 cooler) to a library air conditioner. An answer with "data" carries the new state as attr/value pairs.
 */
public class AirConditionCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int keyType;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public AirConditionCtrlTask(Context context, CloudDevInfo devInfo, int keyType, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.keyType = keyType;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("airConditionCtrlRequest", homeId).put("device_id", devInfo.device_id).put("key", keyType).toString();
    }
}
