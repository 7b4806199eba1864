// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class LoginAckInfo {

	public LoginStatus mStatus;
	public String mAccount;

	public LoginAckInfo(LoginStatus status, String account) {
		this.mStatus = status;
		this.mAccount = account;
	}

	public LoginStatus getStatus() {
		return mStatus;
	}
}
