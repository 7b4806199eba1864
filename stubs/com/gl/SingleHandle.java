// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SingleHandle {

	private final Model m;

	SingleHandle(Model m) {
		this.m = m;
	}

	// No request answers through this observer.
	public void init(SingleHandleObserver observer) {
	}

	public FeedbackSwitchState getFeedbackSwitchState(String homeId, int deviceId) {
		return m.core.switchState(homeId, deviceId);
	}

	public void feedbackSwitchCtrl(String homeId, int deviceId, int road, boolean onOff) {
		m.core.control(homeId, deviceId, road + (onOff ? " on" : " off"), s -> Devices.road(s, road, onOff));
	}

	public int getWifiCurtainState(String homeId, int deviceId) {
		return m.core.level(homeId, deviceId);
	}

	public void curtainCtrl(String homeId, int deviceId, int position) {
		m.core.control(homeId, deviceId, "curtain " + position, s -> s.level = position);
	}

	public void curtainStop(String homeId, int deviceId) {
		m.core.control(homeId, deviceId, "curtain stop", s -> { });
	}

	public void curtainRollback(String homeId, int deviceId) {
		m.core.control(homeId, deviceId, "curtain reverse", s -> s.level = 100 - s.level);
	}

	public GasGuardState getGasGuardState(String homeId, int deviceId) {
		return m.core.gasState(homeId, deviceId);
	}

	public void gasGuardCtrl(String homeId, int deviceId, boolean handOn) {
		m.core.control(homeId, deviceId, handOn ? "on" : "off", s -> Devices.gas(s, handOn));
	}
}
