package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;

import org.json.JSONException;

/**
 * Sends one library key (DbTvKeyType, DbStbKeyType or DbIptvKeyType ordinal) to a TV, set-top box or IPTV box.
 */
public class TvStbCtrlTask extends CloudRequestTask {
    private final CloudDevInfo devInfo;
    private final int keyType;

    public interface Callback extends CloudRequestTask.Callback {
    }

    public TvStbCtrlTask(Context context, CloudDevInfo devInfo, int keyType, Callback callback) {
        super(widgetHomeId(context), callback);
        this.devInfo = devInfo;
        this.keyType = keyType;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("tvStbCtrlRequest", homeId).put("device_id", devInfo.device_id).put("key", keyType).toString();
    }
}
