// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

/**
 * Calls go to the in-memory model's scenes rather than the native library, and init only stores
 * the observer.
 */
public final class MacroHandle {

	private final Model m;

	MacroHandle(Model m) {
		this.m = m;
	}

	public void init(MacroHandleObserver observer) {
		m.macro = observer;
	}

	public ArrayList<MacroInfo> macroListLoad(String homeId) {
		return m.scenes.list(homeId);
	}

	public void macroGetReq(String homeId) {
		m.scenes.get(homeId);
	}

	public void macroDetailReq(String homeId, int macroId) {
		m.scenes.detail(homeId, macroId);
	}

	public void macroSetReq(String homeId, ActionFullType action, MacroFullInfo info) {
		m.scenes.set(homeId, action, info);
	}

	public void macroSetReqDeleteSimpleMacro(String homeId, MacroInfo info) {
		m.scenes.deleteSimple(homeId, info);
	}

	public void macroOrderReq(String homeId, ArrayList<OrderInfo> orders) {
		m.scenes.order(homeId, orders);
	}

	public void macroExecuteReq(String homeId, int macroId) {
		m.scenes.execute(homeId, macroId);
	}
}
