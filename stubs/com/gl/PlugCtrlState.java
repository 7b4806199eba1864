// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugCtrlState {

	public boolean mPlugCtrlOne;
	public boolean mPlugCtrlTwo;
	public boolean mPlugCtrlThree;
	public boolean mPlugCtrlFour;
	public boolean mPlugOneState;
	public boolean mPlugTwoState;
	public boolean mPlugThreeState;
	public boolean mPlugFourState;

	public PlugCtrlState(boolean plugCtrlOne, boolean plugCtrlTwo, boolean plugCtrlThree, boolean plugCtrlFour, boolean plugOneState, boolean plugTwoState, boolean plugThreeState, boolean plugFourState) {
		this.mPlugCtrlOne = plugCtrlOne;
		this.mPlugCtrlTwo = plugCtrlTwo;
		this.mPlugCtrlThree = plugCtrlThree;
		this.mPlugCtrlFour = plugCtrlFour;
		this.mPlugOneState = plugOneState;
		this.mPlugTwoState = plugTwoState;
		this.mPlugThreeState = plugThreeState;
		this.mPlugFourState = plugFourState;
	}

	public boolean getPlugCtrlOne() {
		return mPlugCtrlOne;
	}

	public boolean getPlugCtrlTwo() {
		return mPlugCtrlTwo;
	}

	public boolean getPlugCtrlThree() {
		return mPlugCtrlThree;
	}

	public boolean getPlugCtrlFour() {
		return mPlugCtrlFour;
	}

	public boolean getPlugOneState() {
		return mPlugOneState;
	}

	public boolean getPlugTwoState() {
		return mPlugTwoState;
	}

	public boolean getPlugThreeState() {
		return mPlugThreeState;
	}

	public boolean getPlugFourState() {
		return mPlugFourState;
	}
}
