package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Toggles one road (1 to 4) of a WiFi feedback switch.
 */
public class MultiRoadCtrlTask extends CloudRequestTask {
    private final String homeId;
    private final CloudDevInfo devInfo;
    private final int road;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public MultiRoadCtrlTask(Context context, CloudDevInfo devInfo, int road, Callback callback) {
        this.homeId = widgetHomeId(context);
        this.devInfo = devInfo;
        this.road = road;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("multiRoadCtrlRequest", homeId).put("device_id", devInfo.device_id).put("road", road).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
