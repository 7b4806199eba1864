// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SlaveControl {

	private final Model m;

	SlaveControl(Model m) {
		this.m = m;
	}

	public void init(SlaveControlObserver observer) {
		m.slaveControlObserver = observer;
	}
}
