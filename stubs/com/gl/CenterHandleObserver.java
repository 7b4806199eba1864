// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public abstract class CenterHandleObserver {

	public abstract void deviceCloseAlarmResp(StateType type, String homeId, int deviceId);

	public abstract void deviceAlarmResp(String homeId, int deviceId);
}
