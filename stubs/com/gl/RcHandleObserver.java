// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public abstract class RcHandleObserver {

	public abstract void thinkerChannelCtrlResp(StateType type, String homeId, int deviceId);

	public abstract void thinkerKeyGetResp(StateType type, String homeId, int deviceId);

	public abstract void thinkerKeySetResp(StateType type, String homeId, int deviceId, ActionFullType action, KeyInfo info);
}
