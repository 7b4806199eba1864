// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugTimerActionInfo {

	public PlugTimerAction mAction;
	public PlugTimerInfo mTimerInfo;

	public PlugTimerActionInfo(PlugTimerAction action, PlugTimerInfo timerInfo) {
		this.mAction = action;
		this.mTimerInfo = timerInfo;
	}
}
