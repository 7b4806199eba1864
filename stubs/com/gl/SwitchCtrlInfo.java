// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public class SwitchCtrlInfo {

	public boolean mRockBack;
	public boolean mACtrl;
	public boolean mBCtrl;
	public boolean mCCtrl;
	public boolean mDCtrl;
	public boolean mAOn;
	public boolean mBOn;
	public boolean mCOn;
	public boolean mDOn;

	public SwitchCtrlInfo(boolean rockBack, boolean aCtrl, boolean bCtrl, boolean cCtrl, boolean dCtrl, boolean aOn, boolean bOn, boolean cOn, boolean dOn) {
		this.mRockBack = rockBack;
		this.mACtrl = aCtrl;
		this.mBCtrl = bCtrl;
		this.mCCtrl = cCtrl;
		this.mDCtrl = dCtrl;
		this.mAOn = aOn;
		this.mBOn = bOn;
		this.mCOn = cOn;
		this.mDOn = dOn;
	}
}
