// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class GuideHandle {

	private final Model m;

	GuideHandle(Model m) {
		this.m = m;
	}

	public void init(GuideHandleObserver observer) {
		m.guide = observer;
	}
}
