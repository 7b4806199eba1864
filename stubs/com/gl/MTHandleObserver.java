// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class MTHandleObserver {

	public abstract void fromServerMTSCtrl(StateType type, String homeId, String sn);

	public abstract void fromServerMTSGetState(StateType type, String homeId, String sn, ArrayList<MTSStateInfo> list);

	public abstract void fromServerMTSStateChange(String homeId, String sn);

	public abstract void fromServerMacCheckSN(StateType type, String sn, int devType);

	public abstract void onDiscoverMTSResp(int ip, String mac);

	public abstract void onGetWifiListResp(String ssidList);

	public abstract void onSetNetworkInfoResp(StateType type);
}
