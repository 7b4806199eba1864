// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ConditionInfo {

	public ConditionType mType;
	public String mMd5;
	public int mSubId;
	public String mValue;
	public int mTime;
	public int mWeek;
	public int mBegin;
	public int mEnd;
	public int mDuration;
	public int mUnlockPWDID;
	public SecurityModeType mSecurityType;

	public ConditionInfo(ConditionType type, String md5, int subId, String value, int time, int week, int begin, int end, int duration, int unlockPWDID, SecurityModeType securityType) {
		this.mType = type;
		this.mMd5 = md5;
		this.mSubId = subId;
		this.mValue = value;
		this.mTime = time;
		this.mWeek = week;
		this.mBegin = begin;
		this.mEnd = end;
		this.mDuration = duration;
		this.mUnlockPWDID = unlockPWDID;
		this.mSecurityType = securityType;
	}
}
