// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum VerifyCodeState {
	OK, PHONE_ALREADY_RIGESTER, PHONE_NOT_RIGESTER, SERVER_ERR
}
