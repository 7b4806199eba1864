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

	public void toDeviceSmartPiTimerGetFull(String homeId, int deviceId, int timerId) {
		m.timers.piGetFull(homeId, deviceId, timerId);
	}

	public void toDeviceSmartPiTimerSetFull(String homeId, int deviceId, SingleTimerActionType action, SmartPiTimerFull timer) {
		m.timers.piSetFull(homeId, deviceId, action, timer);
	}
}
