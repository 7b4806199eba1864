// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum SecurityModeType {
	HOME, LEAVE, NIGHT, DISARM, NONE
}
