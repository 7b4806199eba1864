package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Sends one learned key of a custom remote; keyType is the KeyType ordinal plus 1, or the key id of a fully custom remote.
 */
public class CustomCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int keyType;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public CustomCtrlTask(Context context, CloudDevInfo devInfo, int keyType, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.keyType = keyType;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("customCtrlRequest", homeId).put("device_id", devInfo.device_id).put("key", keyType).toString();
    }
}
