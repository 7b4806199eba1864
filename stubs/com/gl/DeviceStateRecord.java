// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DeviceStateRecord {

	public DeviceStateRecordType mType;
	public DeviceStateOperatorType mOperatorType;
	public String mAccount;
	public int mTime;
	public int mDuration;

	public DeviceStateRecord(DeviceStateRecordType type, DeviceStateOperatorType operatorType, String account, int time, int duration) {
		this.mType = type;
		this.mOperatorType = operatorType;
		this.mAccount = account;
		this.mTime = time;
		this.mDuration = duration;
	}
}
