// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DeviceHandle {

	private final Model m;

	DeviceHandle(Model m) {
		this.m = m;
	}

	public void init(DeviceHandleObserver observer) {
		m.device = observer;
	}

	public GlDevStateInfo getGLDeviceStateInfo(String homeId, int deviceId) {
		return m.core.glState(homeId, deviceId);
	}

	public void deviceSingleStateCheckReq(String homeId, int deviceId) {
		m.core.stateCheck(homeId, deviceId);
	}

	public void startDiscoverDevice(String homeId) {
		m.core.discover(homeId);
	}

	public void startDiscoverDeviceIp(String homeId, int ip) {
		m.core.discover(homeId);
	}

	public void stopDiscoverDevice() {
		m.core.stopDiscover();
	}

	public void deviceHomeSetReq(String homeId, int roomId, DiscoverDeviceInfo info, String action, boolean reset) {
		m.core.bind(homeId, roomId, info, reset);
	}

	public void deviceHomeSetNoneReq(String homeId, int deviceId, String action) {
		m.core.unbind(homeId, deviceId);
	}

	public void setThinkerRouterInfo(DiscoverDeviceInfo info, String param) {
		m.core.joinLan(info, param);
	}

	public void deviceGoUpdate(DiscoverDeviceInfo info) {
		m.core.goUpdate(info);
	}

	public void deviceFirmwareUpdateReq(String homeId, int deviceId, String action) {
		m.extras.firmware(homeId, deviceId, action);
	}

	public void toServerDeleteOfflineSylarex(String homeId, String md5) {
		m.core.deleteOffline(homeId, md5);
	}

	public void toServerPhoneSetDeviceHome(String homeId, String md5) {
		m.core.phoneSetHome(homeId, md5);
	}

	public ColorBulbState getColorBulbState(String homeId, int deviceId) {
		return m.core.bulbState(homeId, deviceId);
	}

	public void colorBulbCtrl(String homeId, int deviceId, ColorBulbState state) {
		m.core.control(homeId, deviceId, "colour", s -> s.bulb = new ColorBulbState(state.mOnOff, state.mMode, state.mWhite, state.mRed, state.mGreen, state.mBlue, state.mBrightness));
	}

	public void devTimezoneAction(TimezoneActionInfo info) {
		m.timers.timezone(info);
	}

	public void deviceLightMultCtrlGetReq(String homeId, int deviceId) {
		m.extras.multGet(homeId, deviceId);
	}

	public void deviceLightMultCtrlSetReq(String homeId, int deviceId, ActionFullType action, LightMultCtrlInfo info) {
		m.extras.multSet(homeId, deviceId, action, info);
	}

	public void toDeviceCenterLinkGet(String homeId, int deviceId) {
		m.extras.centerLinks(homeId, deviceId);
	}

	public void toDeviceChildlockAct(String homeId, int deviceId, CheckSetOnOff action) {
		m.extras.childLock(homeId, deviceId, action);
	}

	public void toDeviceRemoteAssist(String homeId, int deviceId, CheckSetOnOff action) {
		m.extras.remoteAssist(homeId, deviceId, action);
	}

	public void toDeviceGSMInfoGet(String homeId, int deviceId) {
		m.extras.gsmGet(homeId, deviceId);
	}

	public void toDeviceGSMCallSet(String homeId, int deviceId, boolean callOn, String number) {
		m.extras.gsmCall(homeId, deviceId, callOn, number);
	}

	public void toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language) {
		m.extras.gsmLang(homeId, deviceId, language);
	}

	public void toDeviceGSMModelSet(String homeId, int deviceId, String action, GSMModelModel model) {
		m.extras.gsmModel(homeId, deviceId, action, model);
	}

	public void toDeviceGSMSmsSet(String homeId, int deviceId, String action, String number) {
		m.extras.gsmSms(homeId, deviceId, action, number);
	}

	public void toDeviceLocationState(String homeId, LocationStateAction action) {
		m.extras.locationState(homeId, action);
	}

	public void toDeviceStateRecordGet(String homeId, int deviceId, byte loadIndex) {
		m.extras.stateRecords(homeId, deviceId, loadIndex);
	}

	public void toDeviceTempHumOffsetGet(String homeId, int deviceId) {
		m.extras.offsetGet(homeId, deviceId);
	}

	public void toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo info) {
		m.extras.offsetSet(homeId, deviceId, info);
	}
}
