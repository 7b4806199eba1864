// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class SecurityModeInfo {

	public SecurityModeType mMode;
	public ArrayList<SecurityDevInfo> mDevs;
	public ArrayList<ActionInfo> mActions;
	public boolean mPushOn;
	public boolean mSirenOn;
	public boolean mCallOn;
	public boolean mDelayOn;

	public SecurityModeInfo(SecurityModeType mode, ArrayList devs, ArrayList actions, boolean pushOn, boolean sirenOn, boolean callOn, boolean delayOn) {
		this.mMode = mode;
		this.mDevs = devs;
		this.mActions = actions;
		this.mPushOn = pushOn;
		this.mSirenOn = sirenOn;
		this.mCallOn = callOn;
		this.mDelayOn = delayOn;
	}
}
