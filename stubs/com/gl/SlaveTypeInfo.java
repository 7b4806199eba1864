// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SlaveTypeInfo {

	public boolean mSensor;
	public boolean mSecurity;
	public boolean mSwitchable;
	public boolean mCurtain;
	public int mRoads;
	public int mVersion;

	public SlaveTypeInfo(boolean sensor, boolean security, boolean switchable, boolean curtain, int roads, int version) {
		this.mSensor = sensor;
		this.mSecurity = security;
		this.mSwitchable = switchable;
		this.mCurtain = curtain;
		this.mRoads = roads;
		this.mVersion = version;
	}
}
