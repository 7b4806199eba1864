// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SlaveControl {

	// No request answers through this observer.
	public void init(SlaveControlObserver observer) {
	}
}
