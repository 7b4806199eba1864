// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SmartPiHandle {

	private final Model m;

	SmartPiHandle(Model m) {
		this.m = m;
	}

	public void init(SmartPiHandleObserver observer) {
		m.smartPi = observer;
	}

	public void toDeviceSmartPiTimerList(String homeId, int deviceId) {
		m.timers.piList(homeId, deviceId);
	}

	public void toDeviceSmartPiTimerSetSimple(String homeId, int deviceId, SingleTimerActionType action, SmartPiTimerSimple timer) {
		m.timers.piSet(homeId, deviceId, action, timer);
	}
}
