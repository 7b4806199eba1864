// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class PlugHandleObserver {

	public abstract void onGetPlugTimerListResponse(String homeId, int deviceId, ArrayList<PlugTimerInfo> list);

	public abstract void onPlugCycleArmListGet(String homeId, int deviceId, ArrayList<PlugCycleArmInfo> list);

	public abstract void onPlugCycleArmSet(String homeId, int deviceId, CycleArmSetAck ack);

	public abstract void onPlugDelayResponse(String homeId, int deviceId, PlugDelayBackInfo info);

	public abstract void onPlugElectricConsumeCheckResponse(String homeId, int deviceId, byte mode, ArrayList<Integer> values);

	public abstract void onPlugGetActRecord(String homeId, int deviceId, ArrayList<PlugActRecord> list);

	public abstract void onPlugPushSwitchResponse(String homeId, int deviceId, byte onOff);

	public abstract void onPlugTimerActionResponse(StateType type, String homeId, int deviceId, PlugTimerActionAckInfo ack);
}
