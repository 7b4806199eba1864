// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum DiscoverType {
	MY_HOME, OTHER_HOME, NO_HOME, OLD_NEED_UPDATE, OLD_IN_UPDATE, OLD_NEED_NETWORK_TO_UPDATE, GETTING_MD5
}
