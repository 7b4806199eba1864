// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum LoginStatus {
	OK, USER_NOT_EXIST, NEED_CODE, ERR, APP_NO_UPDATE
}
