// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class TempHumInfo {

	public int mTempOffset;
	public int mHumOffset;

	public TempHumInfo(int tempOffset, int humOffset) {
		this.mTempOffset = tempOffset;
		this.mHumOffset = humOffset;
	}
}
