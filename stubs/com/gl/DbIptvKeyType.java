// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DbIptvKeyType {
	IPTV_POWER, IPTV_VOLPLUSE, IPTV_VOLMINUS, IPTV_UP, IPTV_DOWN, IPTV_LEFT, IPTV_RIGHT, IPTV_OK, IPTV_MENU, IPTV_HOME, IPTV_BACK, IPTV_STEEING
}
