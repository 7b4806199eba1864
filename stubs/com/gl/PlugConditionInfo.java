// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugConditionInfo {

	public boolean mIsPowerMode;
	public boolean mIsPowerStart;
	public SwitchCtrlInfo mSwitchCtrlInfo;

	public PlugConditionInfo(boolean isPowerMode, boolean isPowerStart, SwitchCtrlInfo switchCtrlInfo) {
		this.mIsPowerMode = isPowerMode;
		this.mIsPowerStart = isPowerStart;
		this.mSwitchCtrlInfo = switchCtrlInfo;
	}
}
