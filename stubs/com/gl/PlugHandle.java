// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugHandle {

	private final Model m;

	PlugHandle(Model m) {
		this.m = m;
	}

	public void init(PlugHandleObserver observer) {
		m.plug = observer;
	}

	public PlugCtrlBackInfo getPlugState(String homeId, int deviceId) {
		return m.core.plugState(homeId, deviceId);
	}

	public void checkPlugState(String homeId, int deviceId) {
		m.core.stateCheck(homeId, deviceId);
	}

	// A UV lamp has one key: a control of its road starts the lamp (or goes on with its run), whatever state it carries;
	// it goes off when the run set under its timing is up.
	public void plugCtrl(String homeId, int deviceId, PlugCtrlState state) {
		DeviceInfo d = m.core.device(homeId, deviceId);
		if (d != null && d.mSylarexType == SylarexType.UV_DISINFECTION && state.mPlugCtrlOne) {
			m.core.control(homeId, deviceId, "start", s -> s.on[0] = true);
		} else {
			m.core.control(homeId, deviceId, "switch", s -> Devices.plug(s, state));
		}
	}

	public void getPlugTimerList(String homeId, int deviceId) {
		m.timers.timerList(homeId, deviceId);
	}

	public int plugTimerAction(String homeId, int deviceId, PlugTimerActionInfo info) {
		return m.timers.timerAction(homeId, deviceId, info);
	}

	public void plugCycleArmListGet(String homeId, int deviceId) {
		m.timers.cycleList(homeId, deviceId);
	}

	public int plugCycleArmSet(String homeId, int deviceId, PlugCycleArmInfo info) {
		return m.timers.cycleSet(homeId, deviceId, info);
	}

	public void plugDelayAct(String homeId, int deviceId, PlugDelayAction action, PlugDelayInfo info) {
		m.timers.delay(homeId, deviceId, action, info);
	}

	public void plugElectricConsumeCheck(String homeId, int deviceId, byte mode, short year, byte month, byte day) {
		m.extras.consumption(homeId, deviceId, mode, year, month, day);
	}

	public void plugGetActRecord(String homeId, int deviceId) {
		m.extras.plugRecords(homeId, deviceId);
	}

	public void plugPushSwitch(String homeId, int deviceId, byte action, byte onOff) {
		m.extras.pushSwitch(homeId, deviceId, action, onOff);
	}
}
