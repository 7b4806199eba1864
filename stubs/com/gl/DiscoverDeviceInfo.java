// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.io.Serializable;

public final class DiscoverDeviceInfo implements Serializable {

	public DiscoverType mDiscoverEnum;
	public DeviceMainType mMainType;
	public int mType;
	public String mMD5;
	public String mIp;
	public String mName;
	public String mToken;
	public String mBtMac;

	public DiscoverDeviceInfo(DiscoverType discoverEnum, DeviceMainType mainType, int type, String mD5, String ip, String name, String token, String btMac) {
		this.mDiscoverEnum = discoverEnum;
		this.mMainType = mainType;
		this.mType = type;
		this.mMD5 = mD5;
		this.mIp = ip;
		this.mName = name;
		this.mToken = token;
		this.mBtMac = btMac;
	}

	public DiscoverType getDiscoverEnum() {
		return mDiscoverEnum;
	}

	public DeviceMainType getMainType() {
		return mMainType;
	}

	public String getMD5() {
		return mMD5;
	}

	public String getIp() {
		return mIp;
	}

	public String getName() {
		return mName;
	}

	public String getBtMac() {
		return mBtMac;
	}

	public SylarexType getSylarexType() {
		return mType >= 0 && mType < SylarexType.values().length ? SylarexType.values()[mType] : SylarexType.RESERVE;
	}
}
