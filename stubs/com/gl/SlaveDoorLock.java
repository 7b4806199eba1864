// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class SlaveDoorLock {

	private final Model m;

	SlaveDoorLock(Model m) {
		this.m = m;
	}

	public void init(SlaveDoorLockObserver observer) {
		m.doorLock = observer;
	}

	public ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String homeId, int deviceId) {
		return m.extras.physical(homeId, deviceId);
	}

	public void toDeviceDoorLockRecord(String homeId, int deviceId) {
		m.extras.lockRecords(homeId, deviceId);
	}

	public void toDeviceDoorLockAppPwdGet(String homeId, int deviceId) {
		m.extras.appPwdGet(homeId, deviceId);
	}

	public void toDeviceDoorLockAppPwdSet(String homeId, int deviceId, ActionFullType action, DoorLockAppPassword password) {
		m.extras.appPwdSet(homeId, deviceId, action, password);
	}

	public void toDeviceDoorLockAppPwdVer(String homeId, int deviceId, String password) {
		m.extras.appPwdVer(homeId, deviceId, password);
	}

	public void toDeviceDoorLockPhysicalPwdGet(String homeId, int deviceId) {
		m.extras.physicalGet(homeId, deviceId);
	}

	public void toDeviceDoorLockPhysicalPwdSet(String homeId, int deviceId, DoorLockPhysicalPassword password) {
		m.extras.physicalSet(homeId, deviceId, password);
	}

	public void toDeviceDoorLockTempPwdList(String homeId, int deviceId) {
		m.extras.tempList(homeId, deviceId);
	}

	public void toDeviceDoorLockTempPwdGet(String homeId, int deviceId, int passwordId) {
		m.extras.tempGet(homeId, deviceId, passwordId);
	}

	public void toDeviceDoorLockTempPwdSet(String homeId, int deviceId, ActionFullType action, DoorLockTempPasswordSet password) {
		m.extras.tempSet(homeId, deviceId, action, password);
	}
}
