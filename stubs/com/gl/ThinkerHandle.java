// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ThinkerHandle {

	private final Model m;

	ThinkerHandle(Model m) {
		this.m = m;
	}

	public void init(ThinkerHandleObserver observer) {
		m.thinker = observer;
	}

	public TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId) {
		return m.core.climate(homeId, null, deviceId);
	}

	public void ctrlLightSwitchReq(String homeId, int deviceId, LightSwitchState state) {
		m.core.control(homeId, deviceId, "light", s -> Devices.light(s, state));
	}

	public void ctrlManipulatorReq(String homeId, int deviceId, boolean forward) {
		m.core.control(homeId, deviceId, forward ? "forward" : "back", s -> s.manipulator = forward);
	}

	public void toSwitchCtrl(String homeId, int deviceId, int road, boolean onOff) {
		m.core.control(homeId, deviceId, road + (onOff ? " on" : " off"), s -> Devices.road(s, road, onOff));
	}

	public void thinkerCtrlCurtainReq(String homeId, int deviceId, int position) {
		m.core.control(homeId, deviceId, "curtain " + position, s -> s.level = position);
	}

	public void thinkerCtrlDoorLockReq(String homeId, int deviceId, String password) {
		m.extras.lockOpen(homeId, deviceId, password);
	}

	public void thinkerCtrlDbAc1Req(String homeId, int deviceId, byte[] code, DbAcCtrlInfo info) {
		m.core.control(homeId, deviceId, "ac", s -> Devices.dbAc(s, info));
	}

	public void thinkerCtrlDbIrReq(String homeId, int deviceId, byte[] code, byte key) {
		m.keys.send(homeId, deviceId, false, "key " + key);
	}

	public void thinkerEnterStudy(String homeId, int deviceId) {
		m.keys.study(homeId, deviceId, true);
	}

	public void thinkerCancelStudy(String homeId, int deviceId) {
		m.keys.study(homeId, deviceId, false);
	}

	public void thinkerEnterMatch(String homeId, int deviceId) {
		m.keys.study(homeId, deviceId, true);
	}

	public void thinkerScanReq(String homeId, int deviceId, int roomId, String action, int type, String name) {
		if (!"cancel".equals(action)) {
			m.core.scan(homeId, deviceId, roomId, true, type, name);
		}
	}

	public void thinkerScanSlaveReq(String homeId, int deviceId, int roomId, boolean security, byte type) {
		// 0 starts pairing, 6 pairs a door lock, 5 stops
		if (type != 5) {
			m.core.pair(homeId, deviceId, roomId, type);
		}
	}

	public void thinkerSubSetReqHost(String homeId, int deviceId, int roomId, ActionFullType action, SubDevInfo info, boolean common) {
		m.core.subSetHost(homeId, deviceId, roomId, action, info);
	}

	public void thinkerSubSetReqSub(String homeId, int deviceId, ActionFullType action, SubDevInfo info) {
		m.core.subSet(homeId, deviceId, action, info);
	}

	public void thinkerSubRecordReq(String homeId, int deviceId) {
		m.extras.subRecords(homeId, deviceId);
	}

	public void thinkerSetRouterInfo(String homeId, int deviceId, String info) {
		m.extras.router(homeId, deviceId, info);
	}

	public void thinkerSirenCheckReq(String homeId, int deviceId) {
		m.extras.sirenGet(homeId, deviceId);
	}

	public void thinkerSirenSetReq(String homeId, int deviceId, SirenInfo info) {
		m.extras.sirenSet(homeId, deviceId, info);
	}

	public void thinkerSafeRcSetReq(String homeId, int deviceId, boolean safeMode) {
		m.extras.panelMode(homeId, deviceId, safeMode, true);
	}

	public void thinkerMacroPanelCheckReq(String homeId, int deviceId) {
		m.extras.panelGet(homeId, deviceId);
	}

	public void thinkerMacroPanelSetReq(String homeId, int deviceId, MacroPanelInfo info) {
		m.extras.panelSet(homeId, deviceId, info);
	}

	public void toDeviceMacroPanelMode(String homeId, int deviceId, boolean safeMode) {
		m.extras.panelMode(homeId, deviceId, safeMode, false);
	}

	public void toDeviceSlaveDurationNotifyGet(String homeId, int deviceId) {
		m.extras.notifyGet(homeId, deviceId);
	}

	public void toDeviceSlaveDurationNotifySet(String homeId, int deviceId, ActionFullType action, SlaveDurationNotify info) {
		m.extras.notifySet(homeId, deviceId, action, info);
	}
}
