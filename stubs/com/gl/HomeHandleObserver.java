// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class HomeHandleObserver {

	public abstract void homeDeviceDownloadResp(StateType type, String homeId);

	public abstract void homeGetResp(StateType type);

	public abstract void homeInviteGetResp(StateType type, ArrayList<HomeInfo> inviterList);

	public abstract void homeInviteSetResp(StateType type, String actReq, String homeId);

	public abstract void homeMemberGetResp(StateType type, String homeId);

	public abstract void homeMemberSetResp(StateType type, String homeId, String action, String account);

	public abstract void homeQuickDownloadResp(StateType type, String homeId);

	public abstract void homeRecordGetResp(StateType type, String homeId, int devId, ArrayList<RecordInfo> info);

	public abstract void homeRoomsDownloadResp(StateType type, String homeId);

	public abstract void homeSendTCPDataToIp(byte[] data, String targetIp, short port);

	public abstract void homeSendTCPJSONDataToIp(byte[] data, String targetIp, short port);

	public abstract void homeSetResp(StateType type, ActionFullType action, String homeId);
}
