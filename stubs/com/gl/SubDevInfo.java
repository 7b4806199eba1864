// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class SubDevInfo {

	public int mSubId;
	public DeviceMainType mMainType;
	public int mSubType;
	public int mCtrlId;
	public int mFileId;
	public CarrierType mCarrier;
	public String mName;
	public ArrayList<String> mNotes;
	public String mMd5;
	public int mHostSubId;

	public SubDevInfo(int subId, DeviceMainType mainType, int subType, int ctrlId, int fileId, CarrierType carrier, String name, ArrayList notes, String md5, int hostSubId) {
		this.mSubId = subId;
		this.mMainType = mainType;
		this.mSubType = subType;
		this.mCtrlId = ctrlId;
		this.mFileId = fileId;
		this.mCarrier = carrier;
		this.mName = name;
		this.mNotes = notes;
		this.mMd5 = md5;
		this.mHostSubId = hostSubId;
	}
}
