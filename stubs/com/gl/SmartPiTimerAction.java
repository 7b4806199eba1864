// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SmartPiTimerAction {

	public int mSubId;
	public String mKeyName;
	public int mDelay;
	public String mKeyData;

	public SmartPiTimerAction(int subId, String keyName, int delay, String keyData) {
		this.mSubId = subId;
		this.mKeyName = keyName;
		this.mDelay = delay;
		this.mKeyData = keyData;
	}
}
