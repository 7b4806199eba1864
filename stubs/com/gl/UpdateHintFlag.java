// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum UpdateHintFlag {
	NONE, DONE, NO_PERMISSION, UPDATING, UNKNOWN_DEVICE
}
