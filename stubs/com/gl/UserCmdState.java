// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum UserCmdState {
	USERCMD_STATE_OK, USERCMD_STATE_ERR, USERCMD_STATE_SESSION_ERR
}
