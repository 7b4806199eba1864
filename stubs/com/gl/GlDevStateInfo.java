// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class GlDevStateInfo {

	public DevConnectState mState;
	public String mCurVer;
	public String mLatestVer;
	public String mIp;
	public String mMac;
	public SwitchActionType mUvState;
	public int mUvAllDur;
	public int mUvCurDur;
	public int mUvLastTime;

	public GlDevStateInfo(DevConnectState state, String curVer, String latestVer, String ip, String mac, SwitchActionType uvState, int uvAllDur, int uvCurDur, int uvLastTime) {
		this.mState = state;
		this.mCurVer = curVer;
		this.mLatestVer = latestVer;
		this.mIp = ip;
		this.mMac = mac;
		this.mUvState = uvState;
		this.mUvAllDur = uvAllDur;
		this.mUvCurDur = uvCurDur;
		this.mUvLastTime = uvLastTime;
	}
}
