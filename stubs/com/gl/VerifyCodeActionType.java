// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum VerifyCodeActionType {
	REGISTER, GET_PASSWD, BY_EMAIL, VOICE_ALARM
}
