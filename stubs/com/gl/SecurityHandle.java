// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class SecurityHandle {

	private final Model m;

	SecurityHandle(Model m) {
		this.m = m;
	}

	public void init(SecurityHandleObserver observer) {
		m.security = observer;
	}

	public void securityModeGetReq(String homeId) {
		m.securities.modeGet(homeId);
	}

	public void securityModeSetReq(String homeId, SecurityModeType mode) {
		m.securities.modeSet(homeId, mode);
	}

	public void securityModeInfoGetReq(String homeId, SecurityModeType mode) {
		m.securities.infoGet(homeId, mode);
	}

	public void securityModeInfoSetReq(String homeId, SecurityModeInfo info) {
		m.securities.infoSet(homeId, info);
	}

	public void securityAutoRuleGetReq(String homeId) {
		m.securities.rulesGet(homeId);
	}

	public void securityAutoRuleSetReq(String homeId, ArrayList<AutoRuleInfo> rules) {
		m.securities.rulesSet(homeId, rules);
	}
}
