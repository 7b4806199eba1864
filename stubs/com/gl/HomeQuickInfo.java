// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class HomeQuickInfo {

	public HomeQuickType mType;
	public int mDeviceId;
	public int mMacroId;

	public HomeQuickInfo(HomeQuickType type, int deviceId, int macroId) {
		this.mType = type;
		this.mDeviceId = deviceId;
		this.mMacroId = macroId;
	}
}
