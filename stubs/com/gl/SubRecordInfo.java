// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class SubRecordInfo {

	public SubRecordSource mSource;
	public int mTime;
	public int mPath;
	public int mValue;

	public SubRecordInfo(SubRecordSource source, int time, int path, int value) {
		this.mSource = source;
		this.mTime = time;
		this.mPath = path;
		this.mValue = value;
	}
}
