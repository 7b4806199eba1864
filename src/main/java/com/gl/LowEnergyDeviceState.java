/*
 * Bundles four int values describing a device's state, filled by the constructor and exposed both
 * as public mutable fields and through matching getters.
 */
package com.gl;

public final class LowEnergyDeviceState {

	public int mDevVer;
	
	public int mDevVerLast;
	
	public int mPower;
	
	public int mTimeZone;

	public LowEnergyDeviceState(int devVer, int devVerLast,
			int power, int timeZone) {
		this.mDevVer = devVer;
		this.mDevVerLast = devVerLast;
		this.mPower = power;
		this.mTimeZone = timeZone;
	}

	public int getDevVer() {
		return mDevVer;
	}
	
	public int getDevVerLast() {
		return mDevVerLast;
	}
	
	public int getPower() {
		return mPower;
	}
	
	public int getTimeZone() {
		return mTimeZone;
	}
	
	
	@Override
	public String toString() {
		// Renders all four fields in constructor order inside braces, with no spaces after the
		// commas.
		return "LowEnergyDeviceState{mDevVer=" + mDevVer +",mDevVerLast="+mDevVerLast+",mPower="+mPower+",mTimeZone="+mTimeZone +"}";
	}
	
	
}
