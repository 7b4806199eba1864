// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class AutoRuleInfo {

	public int mTime;
	public byte mWeek;
	public SecurityModeType mMode;

	public AutoRuleInfo(int time, byte week, SecurityModeType mode) {
		this.mTime = time;
		this.mWeek = week;
		this.mMode = mode;
	}

	public int getTime() {
		return mTime;
	}
}
