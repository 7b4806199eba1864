// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum AirConSubType {
	AC, FRESH_AIR, UNDERFLOOR_HEATING, HEATER
}
