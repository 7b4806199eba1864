// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugDelayInfo {

	public byte mPlugId;
	public boolean mPlugDelayOnOff;
	public int mPlugDelay;
	public boolean mPlugStateAfterDelay;

	public PlugDelayInfo(byte plugId, boolean plugDelayOnOff, int plugDelay, boolean plugStateAfterDelay) {
		this.mPlugId = plugId;
		this.mPlugDelayOnOff = plugDelayOnOff;
		this.mPlugDelay = plugDelay;
		this.mPlugStateAfterDelay = plugStateAfterDelay;
	}
}
