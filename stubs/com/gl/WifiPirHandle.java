// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class WifiPirHandle {

	// No request answers through this observer.
	public void init(WifiPirHandleObserver observer) {
	}
}
