/*
 * Builds a multiRoadCtrlRequest with the switch's device_id and the road to toggle. Its body
 * matches the host-side feedback switch request and differs only in the method name; the answer
 * body or "Fail" reaches the callback.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Toggles one road (1 to 4) of a WiFi feedback switch.
 */
public class MultiRoadCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int road;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public MultiRoadCtrlTask(Context context, CloudDevInfo devInfo, int road, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.road = road;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("multiRoadCtrlRequest", homeId).put("device_id", devInfo.device_id).put("road", road).toString();
    }
}
