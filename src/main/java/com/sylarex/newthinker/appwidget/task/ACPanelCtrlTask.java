package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Sends one key (1 to 5) to an air conditioner panel; "data" of the answer holds its new switch, model, speed and temp.
 */
public class ACPanelCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int keyType;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public ACPanelCtrlTask(Context context, CloudDevInfo devInfo, int keyType, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.keyType = keyType;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("acPanelCtrlRequest", homeId).put("device_id", devInfo.device_id).put("key", keyType).toString();
    }
}
