// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DoorLockRecordType {
	APP, TEMP, CARD, SERVER, FINGERPRINT, MIX, ALARM01, PASSWORD, ALARM02, ALARM04, ALARM08, ALARM10
}
