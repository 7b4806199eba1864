// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DoorLockRecord {

	public DoorLockRecordType mType;
	public String mAccount;
	public int mUserId;
	public int mTime;

	public DoorLockRecord(DoorLockRecordType type, String account, int userId, int time) {
		this.mType = type;
		this.mAccount = account;
		this.mUserId = userId;
		this.mTime = time;
	}
}
