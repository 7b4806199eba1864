// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugTimerActionAckInfo {

	public PlugTimerAction mAction;
	public PlugTimerActionStateAck mStateAck;
	public byte mTimerId;

	public PlugTimerActionAckInfo(PlugTimerAction action, PlugTimerActionStateAck stateAck, byte timerId) {
		this.mAction = action;
		this.mStateAck = stateAck;
		this.mTimerId = timerId;
	}

	public PlugTimerAction getAction() {
		return mAction;
	}

	public PlugTimerActionStateAck getStateAck() {
		return mStateAck;
	}

	public byte getTimerId() {
		return mTimerId;
	}
}
