// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class LightMultCtrlInfo {

	public int mId;
	public String mName;
	public ArrayList<LightCtrlInfo> mLightCtrls;

	public LightMultCtrlInfo(int id, String name, ArrayList<LightCtrlInfo> lightCtrls) {
		this.mId = id;
		this.mName = name;
		this.mLightCtrls = lightCtrls;
	}
}
