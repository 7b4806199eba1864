// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DoorLockAppPassword {

	public int mPasswordId;
	public String mAccount;
	public String mPassword;

	public DoorLockAppPassword(int passwordId, String account, String password) {
		this.mPasswordId = passwordId;
		this.mAccount = account;
		this.mPassword = password;
	}
}
