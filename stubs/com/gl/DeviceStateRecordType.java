// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DeviceStateRecordType {
	OPEN, PAUSE, RESUME, END, CANCEL, CHILDLOCK
}
