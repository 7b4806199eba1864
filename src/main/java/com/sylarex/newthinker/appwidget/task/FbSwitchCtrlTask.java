/*
 * Builds an fbSwitchCtrlRequest with the switch's device_id and the road number to toggle, for the
 * home last chosen in the app. Once CloudRequestTask has sent it, the answer body, or "Fail",
 * reaches the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Toggles one road (1 to 4) of a feedback switch behind a host.
 */
public class FbSwitchCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int road;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public FbSwitchCtrlTask(Context context, CloudDevInfo devInfo, int road, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.road = road;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("fbSwitchCtrlRequest", homeId).put("device_id", devInfo.device_id).put("road", road).toString();
    }
}
