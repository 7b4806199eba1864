// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SecurityDevInfo {

	public String mMd5;
	public int mSubId;

	public SecurityDevInfo(String md5, int subId) {
		this.mMd5 = md5;
		this.mSubId = subId;
	}
}
