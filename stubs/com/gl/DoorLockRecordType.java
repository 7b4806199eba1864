// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DoorLockRecordType {
	SERVER, APP, CARD, PASSWORD, FINGERPRINT, TEMP, MIX, ALARM01, ALARM02, ALARM04, ALARM08, ALARM10
}
