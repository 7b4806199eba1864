// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ColorBulbState {

	public boolean mOnOff;
	public int mMode;
	public int mWhite;
	public int mRed;
	public int mGreen;
	public int mBlue;
	public int mBrightness;

	public ColorBulbState(boolean onOff, int mode, int white, int red, int green, int blue, int brightness) {
		this.mOnOff = onOff;
		this.mMode = mode;
		this.mWhite = white;
		this.mRed = red;
		this.mGreen = green;
		this.mBlue = blue;
		this.mBrightness = brightness;
	}
}
