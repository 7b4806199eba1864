/*
 * Forwards device-discovery callbacks from the guide handle as local broadcasts.
 * deviceDiscoverNewResp logs the found device as JSON and broadcasts it as a Serializable extra
 * under "discoverDeviceInfo". onDeviceConnectWifi is empty.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.DiscoverDeviceInfo;
import com.gl.GuideHandleObserver;
import com.gl.StateType;
import com.google.gson.Gson;

public class GuideEventObserver extends GuideHandleObserver {
    private Context context;

    public GuideEventObserver(Context context) {
        this.context = context;
    }

    @Override
    public void deviceDiscoverNewResp(DiscoverDeviceInfo info) {
        Log.e("GuideHandleImp", "deviceDiscoverNewResp = " + new Gson().toJson(info));
        Intent intent = new Intent("deviceDiscoverNewResp");
        Bundle bundle = new Bundle();
        // putSerializable requires DiscoverDeviceInfo to implement Serializable; receivers read it
        // with the same "discoverDeviceInfo" key.
        bundle.putSerializable("discoverDeviceInfo", info);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDeviceConnectWifi(StateType stateType) {

    }
}
