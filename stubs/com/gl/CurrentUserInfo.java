// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class CurrentUserInfo {

	public String mUserName;

	public CurrentUserInfo(String userName) {
		this.mUserName = userName;
	}

	public String getUserName() {
		return mUserName;
	}
}
