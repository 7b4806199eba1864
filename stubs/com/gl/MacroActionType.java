// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum MacroActionType {
	DEVICE, MACRO, MTS, JDPLAY
}
