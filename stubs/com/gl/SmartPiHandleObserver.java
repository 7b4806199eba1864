// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class SmartPiHandleObserver {

	public abstract void smartPiTimerListGetResp(StateType type, String homeId, int deviceId, ArrayList<SmartPiTimerSimple> list);

	public abstract void smartPiTimerSetResp(StateType type, String homeId, int deviceId);

	public abstract void smartPiTimerFullGetResp(StateType type, String homeId, int deviceId, SmartPiTimerFull timer);
}
