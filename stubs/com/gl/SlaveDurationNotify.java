// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SlaveDurationNotify {

	public int mNotifyId;
	public boolean mOnOff;
	public int mBegin;
	public int mEnd;
	public int mWeek;
	public int mDuration;
	public String mValue;

	public SlaveDurationNotify(int notifyId, boolean onOff, int begin, int end, int week, int duration, String value) {
		this.mNotifyId = notifyId;
		this.mOnOff = onOff;
		this.mBegin = begin;
		this.mEnd = end;
		this.mWeek = week;
		this.mDuration = duration;
		this.mValue = value;
	}
}
