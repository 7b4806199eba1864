package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.StateType;
import com.sylarex.newthinker.data.GlobalData;

import java.util.Iterator;

/**
 * Forwards the control center's answers. A closed alarm leaves the list of pending alarms before
 * the screens hear of it, so they can hide the alarm button once the list is empty.
 */
public class CenterHandleObserver extends com.gl.CenterHandleObserver {
    private Context context;

    public CenterHandleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void deviceCloseAlarmResp(StateType type, String homeId, int deviceId) {
        if (type == StateType.OK) {
            Iterator<GlobalData.AlarmInfo> iterator = GlobalData.alarmList.iterator();
            while (iterator.hasNext()) {
                GlobalData.AlarmInfo alarm = iterator.next();
                if (TextUtils.equals(alarm.homeId, homeId) && alarm.deviceId == deviceId) {
                    iterator.remove();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        HandleManager.sendStateBroadcast(context, type, "deviceCloseAlarm", intent, null);
    }

    @Override
    public void deviceAlarmResp(String homeId, int deviceId) {
        // A sensor the armed mode watches has tripped: the alarm waits in the list until it is closed.
        GlobalData.AlarmInfo alarm = new GlobalData.AlarmInfo();
        alarm.homeId = homeId;
        alarm.deviceId = deviceId;
        GlobalData.alarmList.push(alarm);
        Intent intent = new Intent("showAlarmDialog");
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
