// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum AirConModeType {
	COOLING, HEATING, DRYING, AIR_SUPPLY
}
