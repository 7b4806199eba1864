// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum MacroPanelType {
	CLEAN, ONE_FBS, ALL_ON, ALL_OFF, DOORBELL
}
