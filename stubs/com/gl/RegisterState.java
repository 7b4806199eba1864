// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum RegisterState {
	OK, VCODE_ERR, DUPBLE_ERR, CONTENT_ERR
}
