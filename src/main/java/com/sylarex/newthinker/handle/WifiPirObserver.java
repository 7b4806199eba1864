/*
 * Receives PIR sensor results from the native layer and passes them on as local broadcasts through
 * HandleManager.sendStateBroadcast. Scalar results such as ids and sensitivity travel in the
 * intent. The list payloads are stored in GlobalData before broadcasting, so receivers must read
 * them from there.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.PirHistoryInfo;
import com.gl.PirTimeInfo;
import com.gl.StateType;
import com.gl.WifiPirHandleObserver;

import java.util.ArrayList;

public class WifiPirObserver extends WifiPirHandleObserver {
    private Context context;

    public WifiPirObserver(Context context) {
        this.context = context;
    }

    @Override
    public void fromServerPirSensitivityResp(StateType stateType, String houseid, int deviceid, ActionFullType actionType, int sensitivity) {
        Log.e("WifiPirHandleImp", "fromServerPirSensitivityResp:" + "sensitivity = " + sensitivity);
        Intent intent = new Intent();
        intent.putExtra("homeId", houseid);
        intent.putExtra("deviceId", deviceid);
        intent.putExtra("sensitivity", sensitivity);
        HandleManager.sendStateBroadcast(context, stateType, "fromServerPirSensitivityResp", intent, null);
    }

    @Override
    public void fromServerPirInfoActResp(StateType stateType, String homeid, int deviceid, ActionFullType actionType, ArrayList<PirTimeInfo> priTimeInfoList) {
        Log.e("WifiPirHandleImp", "fromServerPirInfoActResp:" + "priTimeInfoList.size() = " + priTimeInfoList.size());
        // The list is stored before the broadcast goes out, so a receiver reading
        // GlobalData.priTimeInfoList sees this response's data.
        GlobalData.priTimeInfoList = priTimeInfoList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeid);
        // This callback puts the device id under "subId", while the other two callbacks use
        // "deviceId".
        intent.putExtra("subId", deviceid);
        switch (actionType) {
            case INSERT:
                intent.putExtra("action", "insert");
                break;
            case DELETE:
                intent.putExtra("action", "delete");
                break;
            case GET:
                intent.putExtra("action", "get");
                break;
            case UPDATE:
                intent.putExtra("action", "update");
                break;
            default:
                // Any action type other than the four listed is reported as "test".
                intent.putExtra("action", "test");
                break;
        }
        HandleManager.sendStateBroadcast(context, stateType, "fromServerPirInfoAct", intent, null);
    }

    @Override
    public void fromServerPirHistoryGetResp(StateType stateType, String homeid, int deviceid, ArrayList<PirHistoryInfo> pirHistoryInfoList) {
        // Receivers of "fromServerPirHistoryGet" plus its suffix read the history from
        // GlobalData.pirHistoryInfoList; the intent carries only the ids.
        GlobalData.pirHistoryInfoList = pirHistoryInfoList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeid);
        intent.putExtra("deviceId", deviceid);
        HandleManager.sendStateBroadcast(context, stateType, "fromServerPirHistoryGet", intent, null);
    }
}
