// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum CustomType {
	TV, STB, IPTV, AC, FAN, AIR_PURIFIER, SOUNDBOX, PROJECTOR, RC_LIGHT, CURTAIN, ONE_KEY, AC_FAN, CUSTOM
}
