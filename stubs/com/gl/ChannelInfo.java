// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ChannelInfo {

	public String mName;
	public String mChannel;
	public boolean mCommon;

	public ChannelInfo(String name, String channel, boolean common) {
		this.mName = name;
		this.mChannel = channel;
		this.mCommon = common;
	}
}
