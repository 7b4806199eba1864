package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Switches a light or sets its mode (a BulbModeType mode); "data" of the answer holds the new light state.
 */
public class LightCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int keyType;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public LightCtrlTask(Context context, CloudDevInfo devInfo, int keyType, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.keyType = keyType;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("lightCtrlRequest", homeId).put("device_id", devInfo.device_id).put("key", keyType).toString();
    }
}
