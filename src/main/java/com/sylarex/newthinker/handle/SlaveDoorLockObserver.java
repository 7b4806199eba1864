/*
 * Turns each door lock callback into a state broadcast through sendState, which adds homeId and
 * deviceId and passes the state and base action to HandleManager.sendStateBroadcast. Get answers
 * store their result in GlobalData first, so a page woken by the broadcast reads the new data
 * there. Set and check answers carry only the state and the ids. The stored fields hold the last
 * answer from any lock.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;

import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.StateType;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

/**
 * Forwards door lock answers: records, password check and the app, physical and temporary
 * passwords. Lists go into GlobalData, where the password pages read them.
 */
public class SlaveDoorLockObserver extends com.gl.SlaveDoorLockObserver {
    private Context context;

    public SlaveDoorLockObserver(Context context) {
        this.context = context;
    }

    /**
     * The intent has no action; the base action is passed separately with the state.
     */
    private void sendState(StateType type, String baseAction, String homeId, int deviceId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        HandleManager.sendStateBroadcast(context, type, baseAction, intent, null);
    }

    @Override
    public void doorLockRecordGetResp(StateType type, String homeId, int deviceId, ArrayList<DoorLockRecord> list) {
        // Stored even when the state is not OK or the list is null, replacing the earlier list.
        GlobalData.doorLockRecordInfoList = list;
        sendState(type, "DoorLockRecordGet", homeId, deviceId);
    }

    @Override
    public void deviceDoorLockAppPwdVerResp(StateType type, String homeId, int deviceId) {
        // The state tells the answer apart: Ok, Error (wrong password) or NoSet (none set yet).
        sendState(type, "deviceDoorLockAppPwdVer", homeId, deviceId);
    }

    @Override
    public void fromDeviceDoorLockAppPwdGet(StateType type, String homeId, int deviceId, ArrayList<DoorLockAppPassword> list) {
        GlobalData.appPasswordList = list;
        sendState(type, "fromDeviceDoorLockAppPwdGet", homeId, deviceId);
    }

    @Override
    public void fromDeviceDoorLockAppPwdSet(StateType type, String homeId, int deviceId, ActionFullType action) {
        sendState(type, "fromDeviceDoorLockAppPwdSet", homeId, deviceId);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdGet(StateType type, String homeId, int deviceId, ArrayList<DoorLockPhysicalPassword> list) {
        // Like the other lists, this replaces the earlier one whatever the state.
        GlobalData.physicalPasswords = list;
        sendState(type, "fromDeviceDoorLockPhysicalPwdGet", homeId, deviceId);
    }

    @Override
    public void fromDeviceDoorLockPhysicalPwdSet(StateType type, String homeId, int deviceId) {
        sendState(type, "fromDeviceDoorLockPhysicalPwdSet", homeId, deviceId);
    }

    @Override
    public void fromDeviceDoorLockTempPwdGet(StateType type, String homeId, int deviceId, DoorLockTempPasswordSet password) {
        // The password to edit; the edit screen reads it from GlobalData.editPasswordInfo.
        if (password != null) {
            GlobalData.editPasswordInfo = password;
        }
        sendState(type, "fromDeviceDoorLockTempPwdGet", homeId, deviceId);
    }

    @Override
    public void fromDeviceDoorLockTempPwdListGet(StateType type, String homeId, int deviceId, ArrayList<DoorLockTempPassword> list) {
        // A null list here clears what the temporary password page reads.
        GlobalData.passwordList = list;
        sendState(type, "fromDeviceDoorLockTempPwdListGet", homeId, deviceId);
    }

    @Override
    public void fromDeviceDoorLockTempPwdSet(StateType type, String homeId, int deviceId, ActionFullType action) {
        sendState(type, "fromDeviceDoorLockTempPwdSet", homeId, deviceId);
    }
}
