// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum TimezoneAction {
	TIMEZONE_ACTION_GET, TIMEZONE_ACTION_SET
}
