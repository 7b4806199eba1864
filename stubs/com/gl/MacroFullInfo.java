// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.List;

public final class MacroFullInfo {

	public int mMacroId;
	public String mName;
	public int mIcon;
	public boolean mAutoOn;
	public boolean mPushOn;
	public String mMembers;
	public List<ConditionInfo> mTriggers;
	public List<ConditionInfo> mAdditions;
	public List<ActionInfo> mActions;
	public int mOrder;
	public SecurityModeType mSecurityType;

	public MacroFullInfo(int macroId, String name, int icon, boolean autoOn, boolean pushOn, String members, List<ConditionInfo> triggers, List<ConditionInfo> additions, List<ActionInfo> actions, int order, SecurityModeType securityType) {
		this.mMacroId = macroId;
		this.mName = name;
		this.mIcon = icon;
		this.mAutoOn = autoOn;
		this.mPushOn = pushOn;
		this.mMembers = members;
		this.mTriggers = triggers;
		this.mAdditions = additions;
		this.mActions = actions;
		this.mOrder = order;
		this.mSecurityType = securityType;
	}
}
