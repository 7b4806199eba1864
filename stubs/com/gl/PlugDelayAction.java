// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum PlugDelayAction {
	PLUG_DELAY_SET, PLUG_DELAY_CHECK
}
