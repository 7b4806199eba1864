// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class AcPanelStateInfo {

	public boolean mPower;
	public int mMode;
	public int mSpeed;
	public int mTemperature;
	public int mRoomTemperature;

	public AcPanelStateInfo(boolean power, int mode, int speed, int temperature, int roomTemperature) {
		this.mPower = power;
		this.mMode = mode;
		this.mSpeed = speed;
		this.mTemperature = temperature;
		this.mRoomTemperature = roomTemperature;
	}
}
