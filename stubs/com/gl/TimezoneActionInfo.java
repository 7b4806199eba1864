// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class TimezoneActionInfo {

	public String mHomeId;
	public int mDeviceId;
	public TimezoneAction mAction;
	public short mTimezone;
	public short mSummerTime;

	public TimezoneActionInfo(String homeId, int deviceId, TimezoneAction action, short timezone, short summerTime) {
		this.mHomeId = homeId;
		this.mDeviceId = deviceId;
		this.mAction = action;
		this.mTimezone = timezone;
		this.mSummerTime = summerTime;
	}
}
