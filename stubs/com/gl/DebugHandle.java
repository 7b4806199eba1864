// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class DebugHandle {

	private final Model m;

	DebugHandle(Model m) {
		this.m = m;
	}

	public void init(DebugHandleObserver observer) {
		m.debugObserver = observer;
	}
}
