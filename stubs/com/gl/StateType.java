// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum StateType {
	OK, FAILED, REPEAT_ERROR, FULL_ERROR, PASSWORD_ERROR, PASSWORD_REPEAT, PASSWORD_NO_SET, LOCATION_ERROR
}
