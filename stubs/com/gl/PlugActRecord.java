// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class PlugActRecord {

	public int mActTime;
	public int mActNum;
	public int mCtrlType;
	public String mCtrlUser;
	public int mPlugState;

	public PlugActRecord(int actTime, int actNum, int ctrlType, String ctrlUser, int plugState) {
		this.mActTime = actTime;
		this.mActNum = actNum;
		this.mCtrlType = ctrlType;
		this.mCtrlUser = ctrlUser;
		this.mPlugState = plugState;
	}

	public int getActTime() {
		return mActTime;
	}

	public int getActNum() {
		return mActNum;
	}

	public int getCtrlType() {
		return mCtrlType;
	}

	public String getCtrlUser() {
		return mCtrlUser;
	}

	public int getPlugState() {
		return mPlugState;
	}
}
