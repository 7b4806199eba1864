// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class PlugDelayBackInfo {

	public boolean mIsSuccess;
	public PlugDelayAction mPlugAction;
	public ArrayList<PlugDelayInfo> mPlugAllState;

	public PlugDelayBackInfo(boolean isSuccess, PlugDelayAction plugAction, ArrayList<PlugDelayInfo> plugAllState) {
		this.mIsSuccess = isSuccess;
		this.mPlugAction = plugAction;
		this.mPlugAllState = plugAllState;
	}
}
