// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class SecurityHandleObserver {

	public abstract void securityModeResp(StateType type, String homeId, SecurityModeType mode);

	public abstract void securityModeInfoResp(StateType type, String homeId, SecurityModeInfo info);

	public abstract void securityAutoRuleResp(StateType type, String homeId, String action, ArrayList<AutoRuleInfo> rules);
}
