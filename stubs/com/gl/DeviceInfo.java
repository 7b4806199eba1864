// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DeviceInfo {

	public int mDeviceId;
	public String mName;
	public DeviceMainType mMainType;
	public String mMd5;
	public int mSubType;
	public int mSubId;
	public String mCamUID;
	public String mCamAcc;
	public String mCamPwd;
	public int mRoomId;
	public int mOrder;
	public SylarexType mSylarexType;
	public SylarexTypeInfo mSylarexTypeInfo;
	public SlaveType mSlaveType;
	public SlaveTypeInfo mSlaveTypeInfo;
	public RF315mType mRf315mType;
	public DatabaseType mDatabaseType;
	public CustomType mCustomType;

	public DeviceInfo(int deviceId, String name, DeviceMainType mainType, String md5, int subType, int subId, String camUID, String camAcc, String camPwd, int roomId, int order, SylarexType sylarexType, SylarexTypeInfo sylarexTypeInfo, SlaveType slaveType, SlaveTypeInfo slaveTypeInfo, RF315mType rf315mType, DatabaseType databaseType, CustomType customType) {
		this.mDeviceId = deviceId;
		this.mName = name;
		this.mMainType = mainType;
		this.mMd5 = md5;
		this.mSubType = subType;
		this.mSubId = subId;
		this.mCamUID = camUID;
		this.mCamAcc = camAcc;
		this.mCamPwd = camPwd;
		this.mRoomId = roomId;
		this.mOrder = order;
		this.mSylarexType = sylarexType;
		this.mSylarexTypeInfo = sylarexTypeInfo;
		this.mSlaveType = slaveType;
		this.mSlaveTypeInfo = slaveTypeInfo;
		this.mRf315mType = rf315mType;
		this.mDatabaseType = databaseType;
		this.mCustomType = customType;
	}

	public int getDeviceId() {
		return mDeviceId;
	}

	public String getName() {
		return mName;
	}

	public DeviceMainType getMainType() {
		return mMainType;
	}

	public String getCamAcc() {
		return mCamAcc;
	}
}
