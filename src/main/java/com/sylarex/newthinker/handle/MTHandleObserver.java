/*
 * Turns each MT air switch callback into a local broadcast whose name follows the callback.
 * Answers that carry a StateType go through HandleManager.sendStateBroadcast along with a base
 * action. Plain notifications go straight out through send. fromServerMTSGetState first keeps its
 * state list in GlobalData, so a receiver woken by the broadcast can read it there.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.MTSStateInfo;
import com.gl.StateType;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

/**
 * Forwards the answers of the MT air switch: its state and control, the serial check, and the
 * discovery and Wi-Fi setup steps.
 */
public class MTHandleObserver extends com.gl.MTHandleObserver {
    private Context context;

    public MTHandleObserver(Context context) {
        this.context = context;
    }

    /**
     * Local broadcasts reach only receivers registered in this app's process.
     */
    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void fromServerMTSCtrl(StateType type, String homeId, String sn) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("SN", sn);
        HandleManager.sendStateBroadcast(context, type, "fromServerMTSCtrl", intent, null);
    }

    @Override
    public void fromServerMTSGetState(StateType type, String homeId, String sn, ArrayList<MTSStateInfo> list) {
        // A null list keeps the earlier list in GlobalData, so receivers then see the previous
        // states.
        if (list != null) {
            GlobalData.mtStateInfoList = list;
        }
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("SN", sn);
        HandleManager.sendStateBroadcast(context, type, "fromServerMTSGetState", intent, null);
    }

    @Override
    public void fromServerMTSStateChange(String homeId, String sn) {
        Intent intent = new Intent("fromServerMTSStateChange");
        intent.putExtra("homeId", homeId);
        intent.putExtra("SN", sn);
        send(intent);
    }

    @Override
    public void fromServerMacCheckSN(StateType type, String sn, int devType) {
        // This answer puts its extras in a Bundle and passes a null intent, unlike the other state
        // answers here.
        Bundle bundle = new Bundle();
        bundle.putString("SN", sn);
        bundle.putInt("type", devType);
        HandleManager.sendStateBroadcast(context, type, "fromServerMacCheckSN", null, bundle);
    }

    @Override
    public void onDiscoverMTSResp(int ip, String mac) {
        Intent intent = new Intent("onDiscoverMTSResp");
        // The address arrives as an int and is passed on unchanged.
        intent.putExtra("IP", ip);
        intent.putExtra("Mac", mac);
        send(intent);
    }

    @Override
    public void onGetWifiListResp(String ssidList) {
        Intent intent = new Intent("onGetWifiListResp");
        intent.putExtra("SSIDList", ssidList);
        send(intent);
    }

    @Override
    public void onSetNetworkInfoResp(StateType type) {
        // Only a successful setup goes on to the discovery screen.
        if (type == StateType.OK) {
            send(new Intent("onSetNetworkInfoResp"));
        }
    }
}
