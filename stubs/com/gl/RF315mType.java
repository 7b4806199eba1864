// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum RF315mType {
	DOOR, PIR, GAS, SMOKE, WATER_LEAK, SHAKE, SOS, OTHERS
}
