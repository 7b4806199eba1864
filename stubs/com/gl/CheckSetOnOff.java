// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum CheckSetOnOff {
	CHECK, SET_ON, SET_OFF
}
