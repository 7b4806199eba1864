// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugTimerInfo {

	public int mTimerId;
	public byte mTimerOrder;
	public byte mTimerOnoff;
	public PlugCtrlState mTimerState;
	public byte mTimerWeek;
	public byte mTimerDelayOnoff;
	public String mTimerName;
	public int mTimerTime;
	public int mTimerDelayTime;

	public PlugTimerInfo(int timerId, byte timerOrder, byte timerOnoff, PlugCtrlState timerState, byte timerWeek, byte timerDelayOnoff, String timerName, int timerTime, int timerDelayTime) {
		this.mTimerId = timerId;
		this.mTimerOrder = timerOrder;
		this.mTimerOnoff = timerOnoff;
		this.mTimerState = timerState;
		this.mTimerWeek = timerWeek;
		this.mTimerDelayOnoff = timerDelayOnoff;
		this.mTimerName = timerName;
		this.mTimerTime = timerTime;
		this.mTimerDelayTime = timerDelayTime;
	}

	public int getTimerId() {
		return mTimerId;
	}

	public byte getTimerOrder() {
		return mTimerOrder;
	}

	public byte getTimerOnoff() {
		return mTimerOnoff;
	}

	public PlugCtrlState getTimerState() {
		return mTimerState;
	}

	public byte getTimerWeek() {
		return mTimerWeek;
	}

	public byte getTimerDelayOnoff() {
		return mTimerDelayOnoff;
	}

	public String getTimerName() {
		return mTimerName;
	}

	public int getTimerTime() {
		return mTimerTime;
	}

	public int getTimerDelayTime() {
		return mTimerDelayTime;
	}
}
