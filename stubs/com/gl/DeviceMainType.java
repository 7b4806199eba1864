// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DeviceMainType {
	SYLAREX, SLAVE, CUSTOM, DATABASE, RF315M, CAMERA, DOORBELL, BGM, AIR_CON, MT, GUOGEE, UNKNOWN
}
