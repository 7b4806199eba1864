// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class HomeInfo {

	public String mHomeId;
	public String mName;
	public int mImgId;
	public String mAdmin;
	public String mCtrlCenter;

	public HomeInfo(String homeId, String name, int imgId, String admin, String ctrlCenter) {
		this.mHomeId = homeId;
		this.mName = name;
		this.mImgId = imgId;
		this.mAdmin = admin;
		this.mCtrlCenter = ctrlCenter;
	}

	public String getHomeId() {
		return mHomeId;
	}

	public String getName() {
		return mName;
	}

	public String getAdmin() {
		return mAdmin;
	}
}
