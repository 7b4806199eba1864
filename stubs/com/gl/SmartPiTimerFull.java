// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class SmartPiTimerFull {

	public int mTimerId;
	public String mName;
	public boolean mOnOff;
	public int mTime;
	public int mWeek;
	public ArrayList<SmartPiTimerAction> mActionList;

	public SmartPiTimerFull(int timerId, String name, boolean onOff, int time, int week, ArrayList<SmartPiTimerAction> actionList) {
		this.mTimerId = timerId;
		this.mName = name;
		this.mOnOff = onOff;
		this.mTime = time;
		this.mWeek = week;
		this.mActionList = actionList;
	}
}
