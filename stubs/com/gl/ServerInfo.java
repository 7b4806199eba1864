// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ServerInfo {

	public String mIp;
	public short mUDPPort;
	public short mTCPPort;

	public ServerInfo(String ip, short uDPPort, short tCPPort) {
		this.mIp = ip;
		this.mUDPPort = uDPPort;
		this.mTCPPort = tCPPort;
	}

	public String getIp() {
		return mIp;
	}
}
