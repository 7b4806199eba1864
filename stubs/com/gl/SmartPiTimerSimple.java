// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SmartPiTimerSimple {

	public int mTimerId;
	public String mName;
	public boolean mOnOff;
	public int mTime;
	public int mWeek;

	public SmartPiTimerSimple(int timerId, String name, boolean onOff, int time, int week) {
		this.mTimerId = timerId;
		this.mName = name;
		this.mOnOff = onOff;
		this.mTime = time;
		this.mWeek = week;
	}
}
