// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class RecordInfo {

	public String mMessage;
	public int mTime;

	public RecordInfo(String message, int time) {
		this.mMessage = message;
		this.mTime = time;
	}
}
