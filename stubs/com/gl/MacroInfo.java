// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class MacroInfo {

	public int mMacroId;
	public String mName;
	public int mIcon;
	public boolean mAutoOn;
	public boolean mPushOn;
	public ArrayList<ConditionInfo> mTriggers;

	public MacroInfo(int macroId, String name, int icon, boolean autoOn, boolean pushOn, ArrayList<ConditionInfo> triggers) {
		this.mMacroId = macroId;
		this.mName = name;
		this.mIcon = icon;
		this.mAutoOn = autoOn;
		this.mPushOn = pushOn;
		this.mTriggers = triggers;
	}

	public int getMacroId() {
		return mMacroId;
	}
}
