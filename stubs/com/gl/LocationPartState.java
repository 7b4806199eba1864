// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class LocationPartState {

	public String mMd5;
	public boolean mInHome;
	public int mTime;

	public LocationPartState(String md5, boolean inHome, int time) {
		this.mMd5 = md5;
		this.mInHome = inHome;
		this.mTime = time;
	}
}
