// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum PlugTimerActionStateAck {
	TIMER_STATE_OK, TIMER_STATE_FULL
}
