// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class VerifyPasswordVcAckInfo {

	public UserCmdState mStatus;
	public String mSession;

	public VerifyPasswordVcAckInfo(UserCmdState status, String session) {
		this.mStatus = status;
		this.mSession = session;
	}

	public UserCmdState getStatus() {
		return mStatus;
	}

	public String getSession() {
		return mSession;
	}
}
