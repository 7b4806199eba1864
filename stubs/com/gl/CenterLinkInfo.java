// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class CenterLinkInfo {

	public String mMd5;
	public String mUID;
	public String mIp;

	public CenterLinkInfo(String md5, String uID, String ip) {
		this.mMd5 = md5;
		this.mUID = uID;
		this.mIp = ip;
	}
}
