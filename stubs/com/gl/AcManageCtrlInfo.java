// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class AcManageCtrlInfo {

	public AcManageCtrlType mCtrlType;
	public boolean mPower;
	public AirConModeType mAirConMode;
	public AirConSpeedType mSpeed;
	public int mTemperature;
	public FreshModeType mFreshMode;
	public boolean mFrostProtection;

	public AcManageCtrlInfo(AcManageCtrlType ctrlType, boolean power, AirConModeType airConMode, AirConSpeedType speed, int temperature, FreshModeType freshMode, boolean frostProtection) {
		this.mCtrlType = ctrlType;
		this.mPower = power;
		this.mAirConMode = airConMode;
		this.mSpeed = speed;
		this.mTemperature = temperature;
		this.mFreshMode = freshMode;
		this.mFrostProtection = frostProtection;
	}
}
