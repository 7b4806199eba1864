// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class AirConState {

	public boolean mPower;
	public AirConModeType mAirConMode;
	public AirConSpeedType mAirConSpeed;
	public int mAirConTemperature;
	public int mRoomTemperature;
	public boolean mHeatingFrostProtection;
	public int mHeatingTemperature;
	public int mHeatingDetectTemperature;
	public FreshModeType mFreshMode;
	public AirConSpeedType mFreshSpeed;
	public int mFreshPM25;
	public int mFreshVOC;
	public DevConnectState mOnline;

	public AirConState(boolean power, AirConModeType airConMode, AirConSpeedType airConSpeed, int airConTemperature, int roomTemperature, boolean heatingFrostProtection, int heatingTemperature, int heatingDetectTemperature, FreshModeType freshMode, AirConSpeedType freshSpeed, int freshPM25, int freshVOC, DevConnectState online) {
		this.mPower = power;
		this.mAirConMode = airConMode;
		this.mAirConSpeed = airConSpeed;
		this.mAirConTemperature = airConTemperature;
		this.mRoomTemperature = roomTemperature;
		this.mHeatingFrostProtection = heatingFrostProtection;
		this.mHeatingTemperature = heatingTemperature;
		this.mHeatingDetectTemperature = heatingDetectTemperature;
		this.mFreshMode = freshMode;
		this.mFreshSpeed = freshSpeed;
		this.mFreshPM25 = freshPM25;
		this.mFreshVOC = freshVOC;
		this.mOnline = online;
	}
}
