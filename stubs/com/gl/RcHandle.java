// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class RcHandle {

	private final Model m;

	RcHandle(Model m) {
		this.m = m;
	}

	public void init(RcHandleObserver observer) {
		m.rc = observer;
	}

	public RcStateInfo getRcState(String homeId, int deviceId) {
		return m.core.rcState(homeId, deviceId);
	}

	public ArrayList<KeyInfo> getKeyList(String homeId, int deviceId) {
		return m.keys.keys(homeId, deviceId);
	}

	public ArrayList<DeviceQuickInfo> getDeviceQuickList(String homeId, int deviceId) {
		return m.keys.quick(homeId, deviceId);
	}

	public ArrayList<ChannelInfo> getChannelList(String homeId, int deviceId) {
		return m.keys.channels(homeId, deviceId);
	}

	public void setChannelList(String homeId, int deviceId, ArrayList<ChannelInfo> list) {
		m.keys.channelsSet(homeId, deviceId, list);
	}

	public String createCode(CodeCreateType type) {
		return m.keys.newCode(type);
	}

	public void thinkerKeyGetReq(String homeId, int deviceId) {
		m.keys.keyGet(homeId, deviceId);
	}

	public void thinkerKeySetReq(String homeId, int deviceId, ActionFullType action, KeyInfo info, String code) {
		m.keys.keySet(homeId, deviceId, action, info);
	}

	public void roomDeviceKeyOrder(String homeId, int deviceId, ArrayList<OrderInfo> orders) {
		m.keys.keyOrder(homeId, deviceId, orders);
	}

	public void thinkerCtrlRcReq(String homeId, int deviceId, byte keyId) {
		m.keys.send(homeId, deviceId, false, "key " + keyId);
	}

	public void thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte key) {
		m.keys.send(homeId, deviceId, false, "key " + key);
	}

	public void ctrlDbChannelReq(String homeId, int deviceId, ArrayList<ChannelCode> codes) {
		m.keys.send(homeId, deviceId, true, "channel");
	}

	public void ctrlIrChannelReq(String homeId, int deviceId, ArrayList<Byte> keys) {
		m.keys.send(homeId, deviceId, true, "channel");
	}
}
