// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum ConditionType {
	TIMER, VALID_TIME, DEVICE, TEMPERATURE, HUMIDITY, ILLUMINANCE, SECURITY_MODE, LOCATION, UNLOCK
}
