// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class DeviceHandleObserver {

	public abstract void deviceFirmwareUpdateResp(StateType type, String homeId, int devId, String path);

	public abstract void deviceAutoAddDeleteResp();

	public abstract void deviceHomeSetResp(StateType type, String homeId, DiscoverDeviceInfo info);

	public abstract void deviceStateChangeResp(StateType type, String homeId, int deviceId);

	public abstract void deviceStateCtrlResp(StateType type, String homeId, int deviceId);

	public abstract void fromServerPhoneSetDeviceHome(StateType type);

	public abstract void onDeviceUpdateResponse(String homeId, int devId, UpdateHintFlag hintFlag);

	public abstract void fromDeviceChildlockAct(String homeId, int deviceId, CheckSetOnOff action, boolean onOff, StateType state);

	public abstract void fromDeviceRemoteAssist(StateType state, String homeId, int deviceId, CheckSetOnOff action, boolean onOff, int defType);

	public abstract void onDevDefaultSubList(StateType type);

	public abstract void onZhejiandianxinErrorResponse(String homeId, String clientId, String sn, int state);

	public abstract void formDeviceStateRecordGet(StateType type, String homeId, int deviceId, ArrayList<DeviceStateRecord> stateList, byte loadIndex);

	public abstract int getPhoneLanIp();

	public abstract boolean getPhoneInternetState();

	public abstract boolean getPhoneWifiState();

	public abstract byte getPhoneLanguage();

	public abstract void onDevTimezoneAction(TimezoneActionInfo actInfo);
}
