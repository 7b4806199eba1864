// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DoorLockTempPassword {

	public int mPasswordId;
	public String mName;
	public String mPassword;

	public DoorLockTempPassword(int passwordId, String name, String password) {
		this.mPasswordId = passwordId;
		this.mName = name;
		this.mPassword = password;
	}
}
