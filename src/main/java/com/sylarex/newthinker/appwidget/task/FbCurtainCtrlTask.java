/*
 * Builds an fbCurtainCtrlRequest naming the curtain by device_id and the action in "road".
 * CloudRequestTask sends it for the home last chosen in the app and hands the answer body, or
 * "Fail", to the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Opens (1), stops (2) or closes (3) a curtain behind a host.
 */
public class FbCurtainCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int road;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public FbCurtainCtrlTask(Context context, CloudDevInfo devInfo, int road, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.road = road;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("fbCurtainCtrlRequest", homeId).put("device_id", devInfo.device_id).put("road", road).toString();
    }
}
