// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class ThinkerHandleObserver {

	public abstract void slaveDurationNotifyGetResp(StateType type, String homeId, int deviceId, ArrayList<SlaveDurationNotify> list);

	public abstract void slaveDurationNotifySetResp(StateType type, String homeId, int deviceId);

	public abstract void fromDeviceMacroPanelMode(StateType type, String homeId, int deviceId, boolean safeMode);

	public abstract void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String info);

	public abstract void onThinkerStudyResponse(String homeId, int deviceId, int studyState, int studyType, String studyData);

	public abstract void thinkerMacroPanelCheckResp(StateType type, String homeId, int deviceId, boolean needSync, ArrayList<MacroPanelInfo> list);

	public abstract void thinkerMacroPanelSetResp(StateType type, String homeId, int deviceId);

	public abstract void thinkerSafeRcSetResp(StateType type, String homeId, int deviceId);

	public abstract void thinkerScanResultResp(StateType type, String homeId, int deviceId, int newDeviceId);

	public abstract void thinkerSirenCheckResp(StateType type, String homeId, int deviceId, ArrayList<SirenInfo> list);

	public abstract void thinkerSirenSetResp(StateType type, String homeId, int deviceId);

	public abstract void thinkerSubRecordResp(StateType type, String homeId, int deviceId, ArrayList<SubRecordInfo> list);

	public abstract void thinkerSubSetResp(StateType type, String homeId, int deviceId, ActionFullType action, int subId);

	public abstract void fromDeviceCenterLinkGet(StateType type, String homeId, int deviceId, ArrayList<CenterLinkInfo> list);

	public abstract void fromDeviceGSMInfoGet(StateType type, String homeId, int deviceId, GSMModelInfo info);

	public abstract void fromDeviceGSMCallSet(StateType type, String homeId, int deviceId);

	public abstract void fromDeviceGSMLangSet(StateType type, String homeId, int deviceId);

	public abstract void fromDeviceGSMModelSet(StateType type, String homeId, int deviceId);

	public abstract void fromDeviceGSMSmsSet(StateType type, String homeId, int deviceId);

	public abstract void fromDeviceLocationState(StateType type, String homeId, LocationStateAction action, ArrayList<LocationPartState> states, boolean autoAlarm);

	public abstract void fromDeviceTempHumOffsetGet(StateType type, String homeId, int deviceId, TempHumInfo info);

	public abstract void fromDeviceTempHumOffsetSet(StateType type, String homeId, int deviceId);

	public abstract void lightMultCtrlGetResp(StateType type, String homeId, int deviceId, ArrayList<LightMultCtrlInfo> list);

	public abstract void lightMultCtrlSetResp(StateType type, String homeId, int deviceId, ActionFullType action);
}
