// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class DoorLockTempPasswordSet {

	public int mPasswordId;
	public String mName;
	public String mPassword;
	public ArrayList<Integer> mTypes;
	public int mBegin;
	public int mEnd;
	public int mWeek;
	public long mDeadline;
	public int mCountTime;

	public DoorLockTempPasswordSet(int passwordId, String name, String password, ArrayList<Integer> types, int begin, int end, int week, long deadline, int countTime) {
		this.mPasswordId = passwordId;
		this.mName = name;
		this.mPassword = password;
		this.mTypes = types;
		this.mBegin = begin;
		this.mEnd = end;
		this.mWeek = week;
		this.mDeadline = deadline;
		this.mCountTime = countTime;
	}
}
