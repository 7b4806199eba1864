// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class MTSStateInfo {

	public int mNNO;
	public int mALM;
	public int mCUR;
	public int mLKI;
	public int mPWR;
	public int mTMP;
	public int mVOL;

	public MTSStateInfo(int nNO, int aLM, int cUR, int lKI, int pWR, int tMP, int vOL) {
		this.mNNO = nNO;
		this.mALM = aLM;
		this.mCUR = cUR;
		this.mLKI = lKI;
		this.mPWR = pWR;
		this.mTMP = tMP;
		this.mVOL = vOL;
	}
}
