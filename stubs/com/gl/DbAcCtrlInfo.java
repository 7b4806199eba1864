// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DbAcCtrlInfo {

	public int mPowerState;
	public int mMode;
	public int mTemperature;
	public int mSpeed;
	public int mDirection;

	public DbAcCtrlInfo(int powerState, int mode, int temperature, int speed, int direction) {
		this.mPowerState = powerState;
		this.mMode = mode;
		this.mTemperature = temperature;
		this.mSpeed = speed;
		this.mDirection = direction;
	}
}
