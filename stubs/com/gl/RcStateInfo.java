// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class RcStateInfo {

	public int mHostDeviceId;
	public DevConnectState mOnline;
	public int mCtrlId;
	public int mFileId;
	public CarrierType mCarrier;
	public int mAcPowerState;
	public int mAcMode;
	public int mAcTemperature;
	public int mAcSpeed;
	public int mAcDirection;
	public String mSocketMD5;
	public DehumidifierInfo mDehumidifier;

	public RcStateInfo(int hostDeviceId, DevConnectState online, int ctrlId, int fileId, CarrierType carrier, int acPowerState, int acMode, int acTemperature, int acSpeed, int acDirection, String socketMD5, DehumidifierInfo dehumidifier) {
		this.mHostDeviceId = hostDeviceId;
		this.mOnline = online;
		this.mCtrlId = ctrlId;
		this.mFileId = fileId;
		this.mCarrier = carrier;
		this.mAcPowerState = acPowerState;
		this.mAcMode = acMode;
		this.mAcTemperature = acTemperature;
		this.mAcSpeed = acSpeed;
		this.mAcDirection = acDirection;
		this.mSocketMD5 = socketMD5;
		this.mDehumidifier = dehumidifier;
	}
}
