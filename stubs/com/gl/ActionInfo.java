// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class ActionInfo {

	public String mMd5;
	public int mSubId;
	public String mValue;
	public int mDelay;
	public MacroActionType mType;
	public String mJdPlay;
	public String mVoice;
	public String mUid;
	public String mRcData;
	public ArrayList<Integer> mSubIdList;
	public int mCtrlMacro;

	public ActionInfo(String md5, int subId, String value, int delay, MacroActionType type, String jdPlay, String voice, String uid, String rcData, ArrayList subIdList, int ctrlMacro) {
		this.mMd5 = md5;
		this.mSubId = subId;
		this.mValue = value;
		this.mDelay = delay;
		this.mType = type;
		this.mJdPlay = jdPlay;
		this.mVoice = voice;
		this.mUid = uid;
		this.mRcData = rcData;
		this.mSubIdList = subIdList;
		this.mCtrlMacro = ctrlMacro;
	}
}
