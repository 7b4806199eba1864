// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ChannelCode {

	public byte mKey;
	public byte[] mCode;

	public ChannelCode(byte key, byte[] code) {
		this.mKey = key;
		this.mCode = code;
	}
}
