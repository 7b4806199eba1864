package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Sends one key (1 to 5) to an air conditioner panel; "data" of the answer holds its new switch, model, speed and temp.
 */
public class ACPanelCtrlTask extends CloudRequestTask {
    private final String homeId;
    private final CloudDevInfo devInfo;
    private final int keyType;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public ACPanelCtrlTask(Context context, CloudDevInfo devInfo, int keyType, Callback callback) {
        this.homeId = widgetHomeId(context);
        this.devInfo = devInfo;
        this.keyType = keyType;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("acPanelCtrlRequest", homeId).put("device_id", devInfo.device_id).put("key", keyType).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
