// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DehumidifierInfo {

	public boolean mOnOff;
	public int mMode;
	public int mHumidity;

	public DehumidifierInfo(boolean onOff, int mode, int humidity) {
		this.mOnOff = onOff;
		this.mMode = mode;
		this.mHumidity = humidity;
	}
}
