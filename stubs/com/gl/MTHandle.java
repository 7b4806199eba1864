// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

/**
 * Each call goes to the in-memory model's extras rather than the native library, and init only
 * stores the observer there.
 */
public final class MTHandle {

	private final Model m;

	MTHandle(Model m) {
		this.m = m;
	}

	public void init(MTHandleObserver observer) {
		m.mt = observer;
	}

	public void sendDiscover() {
		m.extras.mtDiscover();
	}

	public boolean checkIsLocalDiscover(String mac) {
		return m.extras.mtLocal(mac);
	}

	public void beginScanNode(String mac) {
		m.extras.mtScan(mac, true);
	}

	public void endScanNode(String mac) {
		m.extras.mtScan(mac, false);
	}

	public void getWifiList(int ip, String mac) {
		m.extras.mtWifiList(ip, mac);
	}

	public void setNetworkInfo(int ip, String mac, String ssid, String password) {
		m.extras.mtNetwork(ip, mac, ssid, password);
	}

	public void toServerMacCheckSN(String sn) {
		m.extras.mtCheckSn(sn);
	}

	public void toServerMTSGetState(String homeId, String sn, String mac) {
		m.extras.mtState(homeId, sn, mac);
	}

	public void toServerMTSCtrlOnOff(String homeId, String sn, String mac, boolean on, ArrayList<Integer> roads) {
		m.extras.mtCtrl(homeId, sn, mac, on, roads);
	}
}
