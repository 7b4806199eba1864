package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Opens (1), stops (2) or closes (3) a curtain behind a host.
 */
public class FbCurtainCtrlTask extends CloudRequestTask {
    private final String homeId;
    private final CloudDevInfo devInfo;
    private final int road;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public FbCurtainCtrlTask(Context context, CloudDevInfo devInfo, int road, Callback callback) {
        this.homeId = widgetHomeId(context);
        this.devInfo = devInfo;
        this.road = road;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("fbCurtainCtrlRequest", homeId).put("device_id", devInfo.device_id).put("road", road).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
