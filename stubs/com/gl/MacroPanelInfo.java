// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class MacroPanelInfo {

	public int mRoad;
	public MacroPanelType mAction;
	public int mSubId;
	public String mState;

	public MacroPanelInfo(int road, MacroPanelType action, int subId, String state) {
		this.mRoad = road;
		this.mAction = action;
		this.mSubId = subId;
		this.mState = state;
	}
}
