// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugCtrlBackInfo {

	public boolean mPlugOneState;
	public boolean mPlugTwoState;
	public boolean mPlugThreeState;
	public boolean mPlugFourState;
	public boolean mPowerUse;
	public int mVoltage;
	public int mElectricity;
	public int mWatts;

	public PlugCtrlBackInfo(boolean plugOneState, boolean plugTwoState, boolean plugThreeState, boolean plugFourState, boolean powerUse, int voltage, int electricity, int watts) {
		this.mPlugOneState = plugOneState;
		this.mPlugTwoState = plugTwoState;
		this.mPlugThreeState = plugThreeState;
		this.mPlugFourState = plugFourState;
		this.mPowerUse = powerUse;
		this.mVoltage = voltage;
		this.mElectricity = electricity;
		this.mWatts = watts;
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

	public int getElectricity() {
		return mElectricity;
	}
}
