/*
 * Receives the smart Pi timer answers from the com.gl library and passes each one on through
 * HandleManager.sendStateBroadcast, with the home and device ids as extras. List results and
 * full-timer results are written into GlobalData before the broadcast goes out, so a receiver that
 * reacts to it can read the data from there. Only the ids travel in the Intent itself.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;

import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.StateType;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

/**
 * Forwards the timer answers of the smart Pi remote.
 */
public class SmartPiHandleObserver extends com.gl.SmartPiHandleObserver {
    /**
     * Used only to send the broadcasts.
     */
    private Context context;

    public SmartPiHandleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void smartPiTimerListGetResp(StateType type, String homeId, int deviceId, ArrayList<SmartPiTimerSimple> list) {
        // Set before the broadcast, so a receiver that reads GlobalData.piTimerList when it reacts
        // finds this answer's list.
        GlobalData.piTimerList = list;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        HandleManager.sendStateBroadcast(context, type, "smartPiTimerListGet", intent, null);
    }

    @Override
    public void smartPiTimerSetResp(StateType type, String homeId, int deviceId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        HandleManager.sendStateBroadcast(context, type, "smartPiTimerSet", intent, null);
    }

    @Override
    public void smartPiTimerFullGetResp(StateType type, String homeId, int deviceId, SmartPiTimerFull timer) {
        // A null timer leaves GlobalData.smartPiTimerFull holding an earlier timer. The broadcast
        // still goes out with the state type, so a receiver may find an older timer there.
        if (timer != null) {
            GlobalData.smartPiTimerFull = timer;
        }
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        HandleManager.sendStateBroadcast(context, type, "smartPiTimerFullGet", intent, null);
    }
}
