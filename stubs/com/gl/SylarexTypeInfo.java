// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SylarexTypeInfo {

	public boolean mPlug;
	public boolean mBulb;
	public boolean mSwitchable;
	public boolean mCurtain;
	public boolean mHost;
	public boolean mSensor;
	public boolean mAirCon;
	public boolean mTimer;

	public SylarexTypeInfo(boolean plug, boolean bulb, boolean switchable, boolean curtain, boolean host, boolean sensor, boolean airCon, boolean timer) {
		this.mPlug = plug;
		this.mBulb = bulb;
		this.mSwitchable = switchable;
		this.mCurtain = curtain;
		this.mHost = host;
		this.mSensor = sensor;
		this.mAirCon = airCon;
		this.mTimer = timer;
	}
}
