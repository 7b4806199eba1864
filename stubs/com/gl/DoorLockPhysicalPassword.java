// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DoorLockPhysicalPassword {

	public int mPasswordId;
	public DoorLockPhysicalPasswordType mType;
	public String mNote;

	public DoorLockPhysicalPassword(int passwordId, DoorLockPhysicalPasswordType type, String note) {
		this.mPasswordId = passwordId;
		this.mType = type;
		this.mNote = note;
	}
}
