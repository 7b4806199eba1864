// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum LocationStateAction {
	CHECK, SET_ALARM_ON, SET_ALARM_OFF
}
