// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class GasGuardState {

	public boolean mHandOn;
	public int mGasValue;
	public int mAlarmLevel;

	public GasGuardState(boolean handOn, int gasValue, int alarmLevel) {
		this.mHandOn = handOn;
		this.mGasValue = gasValue;
		this.mAlarmLevel = alarmLevel;
	}
}
