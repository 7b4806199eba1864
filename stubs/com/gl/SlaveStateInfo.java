// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class SlaveStateInfo {

	public DevConnectState mOnline;
	public int mHostDeviceId;
	public boolean mSwitchA;
	public boolean mSwitchB;
	public boolean mSwitchC;
	public boolean mSwitchD;
	public boolean mSwitchE;
	public boolean mSwitchF;
	public boolean mSwitchG;
	public boolean mSwitchH;
	public int mCurLight;
	public int mCurtainState;
	public boolean mManipulatorState;
	public boolean mSensorState;
	public int mSensorBattery;
	public int mIlluminance;
	public int mRelayTemperatureTen;
	public int mRelayHumidity;
	public int mRelayBattery;
	public boolean mMacroPanelSafeMode;
	public boolean mSafeRCMode;
	public int mDoorLockV2State;
	public int mDoorLockV2Battery;
	public ArrayList<Integer> mDurations;
	public int mFileId;
	public String mACMD5;

	public SlaveStateInfo(DevConnectState online, int hostDeviceId, boolean switchA, boolean switchB, boolean switchC, boolean switchD, boolean switchE, boolean switchF, boolean switchG, boolean switchH, int curLight, int curtainState, boolean manipulatorState, boolean sensorState, int sensorBattery, int illuminance, int relayTemperatureTen, int relayHumidity, int relayBattery, boolean macroPanelSafeMode, boolean safeRCMode, int doorLockV2State, int doorLockV2Battery, ArrayList<Integer> durations, int fileId, String aCMD5) {
		this.mOnline = online;
		this.mHostDeviceId = hostDeviceId;
		this.mSwitchA = switchA;
		this.mSwitchB = switchB;
		this.mSwitchC = switchC;
		this.mSwitchD = switchD;
		this.mSwitchE = switchE;
		this.mSwitchF = switchF;
		this.mSwitchG = switchG;
		this.mSwitchH = switchH;
		this.mCurLight = curLight;
		this.mCurtainState = curtainState;
		this.mManipulatorState = manipulatorState;
		this.mSensorState = sensorState;
		this.mSensorBattery = sensorBattery;
		this.mIlluminance = illuminance;
		this.mRelayTemperatureTen = relayTemperatureTen;
		this.mRelayHumidity = relayHumidity;
		this.mRelayBattery = relayBattery;
		this.mMacroPanelSafeMode = macroPanelSafeMode;
		this.mSafeRCMode = safeRCMode;
		this.mDoorLockV2State = doorLockV2State;
		this.mDoorLockV2Battery = doorLockV2Battery;
		this.mDurations = durations;
		this.mFileId = fileId;
		this.mACMD5 = aCMD5;
	}
}
