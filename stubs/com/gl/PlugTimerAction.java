// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum PlugTimerAction {
	PLUG_TIMER_ACTION_ADD, PLUG_TIMER_ACTION_DEL, PLUG_TIMER_ACTION_CHANGE
}
