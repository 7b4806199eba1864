// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class LightCtrlInfo {

	public String mMd5;
	public int mSubId;
	public boolean mACtrl;
	public boolean mBCtrl;
	public boolean mCCtrl;
	public boolean mDCtrl;
	public boolean mECtrl;
	public boolean mFCtrl;
	public boolean mGCtrl;
	public boolean mHCtrl;

	public LightCtrlInfo(String md5, int subId, boolean aCtrl, boolean bCtrl, boolean cCtrl, boolean dCtrl, boolean eCtrl, boolean fCtrl, boolean gCtrl, boolean hCtrl) {
		this.mMd5 = md5;
		this.mSubId = subId;
		this.mACtrl = aCtrl;
		this.mBCtrl = bCtrl;
		this.mCCtrl = cCtrl;
		this.mDCtrl = dCtrl;
		this.mECtrl = eCtrl;
		this.mFCtrl = fCtrl;
		this.mGCtrl = gCtrl;
		this.mHCtrl = hCtrl;
	}
}
