// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class WifiPirHandle {

	private final Model m;

	WifiPirHandle(Model m) {
		this.m = m;
	}

	public void init(WifiPirHandleObserver observer) {
		m.wifiPir = observer;
	}
}
