// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DatabaseType {
	TV, STB, IPTV, AC, FAN, AIR_PURIFIER, PROJECTOR, DVD, RESERVE
}
