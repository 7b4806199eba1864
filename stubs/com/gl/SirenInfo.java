// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SirenInfo {

	public SirenSetType mType;
	public int mVoice;
	public int mVolume;

	public SirenInfo(SirenSetType type, int voice, int volume) {
		this.mType = type;
		this.mVoice = voice;
		this.mVolume = volume;
	}
}
