// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class CenterHandle {

	private final Model m;

	CenterHandle(Model m) {
		this.m = m;
	}

	public void init(CenterHandleObserver observer) {
		m.center = observer;
	}

	public void deviceCloseAlarmReq(String homeId, int deviceId) {
		m.securities.close(homeId, deviceId);
	}
}
