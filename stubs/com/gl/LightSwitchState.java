// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class LightSwitchState {

	public boolean mCtrlOnOff;
	public boolean mOnOff;
	public int mLight;

	public LightSwitchState(boolean ctrlOnOff, boolean onOff, int light) {
		this.mCtrlOnOff = ctrlOnOff;
		this.mOnOff = onOff;
		this.mLight = light;
	}
}
