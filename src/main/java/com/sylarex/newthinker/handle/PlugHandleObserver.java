/*
 * Turns each socket callback into a local broadcast whose action names the callback and whose
 * extras carry homeId and deviceId. List and ack results are written to GlobalData fields before
 * sending, so a receiver woken by the broadcast reads the newest result. Those fields hold only
 * the last answer, from whichever device sent it. The timer action ack is the only answer with a
 * StateType, and it goes through HandleManager.sendStateBroadcast.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.CycleArmSetAck;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugDelayBackInfo;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;
import com.gl.StateType;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

/**
 * Forwards socket answers (timers, cycles, delay, records, power). Results go into GlobalData
 * before the broadcast, which carries the home and device ids.
 */
public class PlugHandleObserver extends com.gl.PlugHandleObserver {
    private Context context;

    public PlugHandleObserver(Context context) {
        this.context = context;
    }

    /**
     * The action may be null, as for the timer action answer, where sendStateBroadcast takes the
     * action name separately.
     */
    private Intent intent(String action, String homeId, int deviceId) {
        Intent intent = new Intent(action);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        return intent;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onGetPlugTimerListResponse(String homeId, int deviceId, ArrayList<PlugTimerInfo> list) {
        // The list is stored as given, null included, replacing the earlier one.
        GlobalData.timerList = list;
        send(intent("onGetPlugTimerListResponse", homeId, deviceId));
    }

    @Override
    public void onPlugCycleArmListGet(String homeId, int deviceId, ArrayList<PlugCycleArmInfo> list) {
        GlobalData.cycleArmInfoList = list;
        send(intent("onPlugCycleArmListGet", homeId, deviceId));
    }

    @Override
    public void onPlugCycleArmSet(String homeId, int deviceId, CycleArmSetAck ack) {
        GlobalData.cycleArmSetAck = ack;
        send(intent("onPlugCycleArmSet", homeId, deviceId));
    }

    @Override
    public void onPlugDelayResponse(String homeId, int deviceId, PlugDelayBackInfo info) {
        GlobalData.plugDelayBack = info;
        send(intent("onPlugDelayResponse", homeId, deviceId));
    }

    @Override
    public void onPlugElectricConsumeCheckResponse(String homeId, int deviceId, byte mode, ArrayList<Integer> values) {
        // "action" is the requested view mode, so an answer for a view that was left is dropped.
        Intent intent = intent("onPlugElectricConsumeCheckResponse", homeId, deviceId);
        intent.putExtra("action", mode);
        // The power values travel in the broadcast itself rather than through GlobalData.
        intent.putIntegerArrayListExtra("electricity", values);
        send(intent);
    }

    @Override
    public void onPlugGetActRecord(String homeId, int deviceId, ArrayList<PlugActRecord> list) {
        GlobalData.plugActRecords = list;
        send(intent("onPlugGetActRecord", homeId, deviceId));
    }

    @Override
    public void onPlugPushSwitchResponse(String homeId, int deviceId, byte onOff) {
        Intent intent = intent("onPlugPushSwitchResponse", homeId, deviceId);
        // The byte is widened to int with its sign, so for example 0x80 arrives as -128; receivers
        // read it as an int extra.
        intent.putExtra("onOff", (int) onOff);
        send(intent);
    }

    @Override
    public void onPlugTimerActionResponse(StateType type, String homeId, int deviceId, PlugTimerActionAckInfo ack) {
        // The ack is stored whatever the state is.
        GlobalData.timerActionAckInfo = ack;
        HandleManager.sendStateBroadcast(context, type, "onPlugTimerActionResponse", intent(null, homeId, deviceId), null);
    }
}
