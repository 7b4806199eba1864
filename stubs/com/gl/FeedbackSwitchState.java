// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class FeedbackSwitchState {

	public boolean mSwitchA;
	public boolean mSwitchB;
	public boolean mSwitchC;
	public boolean mSwitchD;

	public FeedbackSwitchState(boolean switchA, boolean switchB, boolean switchC, boolean switchD) {
		this.mSwitchA = switchA;
		this.mSwitchB = switchB;
		this.mSwitchC = switchC;
		this.mSwitchD = switchD;
	}
}
