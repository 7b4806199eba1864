// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class KeyInfo {

	public int mKeyId;
	public int mStudyType;
	public int mIconIndex;
	public KeyType mIcon;
	public String mName;

	public KeyInfo(int keyId, int studyType, int iconIndex, KeyType icon, String name) {
		this.mKeyId = keyId;
		this.mStudyType = studyType;
		this.mIconIndex = iconIndex;
		this.mIcon = icon;
		this.mName = name;
	}

	public int getKeyId() {
		return mKeyId;
	}
}
