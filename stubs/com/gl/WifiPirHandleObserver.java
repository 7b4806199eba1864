// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class WifiPirHandleObserver {

	public abstract void fromServerPirSensitivityResp(StateType stateType, String houseid, int deviceid, ActionFullType actionType, int sensitivity);

	public abstract void fromServerPirInfoActResp(StateType stateType, String homeid, int deviceid, ActionFullType actionType, ArrayList<PirTimeInfo> priTimeInfoList);

	public abstract void fromServerPirHistoryGetResp(StateType stateType, String homeid, int deviceid, ArrayList<PirHistoryInfo> pirHistoryInfoList);
}
