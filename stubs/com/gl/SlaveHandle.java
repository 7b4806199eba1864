// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SlaveHandle {

	private final Model m;

	SlaveHandle(Model m) {
		this.m = m;
	}

	// No request answers through this observer.
	public void init(SlaveHandleObserver observer) {
	}

	public SlaveStateInfo getSlaveState(String homeId, int deviceId) {
		return m.core.slaveState(homeId, deviceId);
	}

	public AcPanelStateInfo getAcPanelState(String homeId, int deviceId) {
		return m.core.panelState(homeId, deviceId);
	}

	public void toAcPanelCtrl(String homeId, int deviceId, AcPanelStateInfo state, String value) {
		m.core.control(homeId, deviceId, "ac", s -> s.panel = new AcPanelStateInfo(state.mPower, state.mMode, state.mSpeed, state.mTemperature, state.mRoomTemperature));
	}
}
