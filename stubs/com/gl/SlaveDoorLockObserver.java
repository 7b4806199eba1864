// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class SlaveDoorLockObserver {

	public abstract void doorLockRecordGetResp(StateType type, String homeId, int deviceId, ArrayList<DoorLockRecord> list);

	public abstract void deviceDoorLockAppPwdVerResp(StateType type, String homeId, int deviceId);

	public abstract void fromDeviceDoorLockAppPwdGet(StateType type, String homeId, int deviceId, ArrayList<DoorLockAppPassword> list);

	public abstract void fromDeviceDoorLockAppPwdSet(StateType type, String homeId, int deviceId, ActionFullType action);

	public abstract void fromDeviceDoorLockPhysicalPwdGet(StateType type, String homeId, int deviceId, ArrayList<DoorLockPhysicalPassword> list);

	public abstract void fromDeviceDoorLockPhysicalPwdSet(StateType type, String homeId, int deviceId);

	public abstract void fromDeviceDoorLockTempPwdGet(StateType type, String homeId, int deviceId, DoorLockTempPasswordSet password);

	public abstract void fromDeviceDoorLockTempPwdListGet(StateType type, String homeId, int deviceId, ArrayList<DoorLockTempPassword> list);

	public abstract void fromDeviceDoorLockTempPwdSet(StateType type, String homeId, int deviceId, ActionFullType action);
}
