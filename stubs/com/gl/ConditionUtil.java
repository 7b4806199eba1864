// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): scene condition values.
package com.gl;

// A condition value is "kind:n1,n2,..." like an action value; each getter reads back what its encoder wrote.
public final class ConditionUtil {

	private static int[] dec(String value, String kind, int n) {
		return ActionUtil.dec(value, kind, n);
	}

	private static String enc(String kind, int... v) {
		return ActionUtil.enc(kind, v);
	}

	// Whether a device's state meets the value of a device condition; key presses on panels are events, never states.
	static boolean holds(Core.Dev s, String value) {
		String kind = ActionUtil.kind(value);
		int[] v = dec(value, kind, 11);
		switch (kind) {
			case "door":
				return s.sensor == (v[0] != 0);
			case "fbsc":
				return roads(s, v, 1);
			case "plugc":
				return v[0] != 0 ? Core.watts(s) > 0 == (v[1] != 0) : roads(s, v, 3);
			case "module":
				for (int i = 0; i < 8; i++) {
					if (v[i] == SwitchActionType.ON.ordinal() && !s.on[i] || v[i] == SwitchActionType.OFF.ordinal() && s.on[i]) {
						return false;
					}
				}
				return true;
			default:
				return false;
		}
	}

	// Four road flags from index at, then their four states: each flagged road must be in its state.
	private static boolean roads(Core.Dev s, int[] v, int at) {
		for (int r = 0; r < 4; r++) {
			if (v[at + r] != 0 && s.on[r] != (v[at + 4 + r] != 0)) {
				return false;
			}
		}
		return true;
	}

	public ConnectModuleConditionInfo getConnectModuleInfo(String value) {
		int[] v = dec(value, "module", 8);
		SwitchActionType[] t = new SwitchActionType[8];
		for (int i = 0; i < 8; i++) {
			t[i] = SwitchActionType.values()[v[i] % SwitchActionType.values().length];
		}
		return new ConnectModuleConditionInfo(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7]);
	}

	public String getConnectModuleValue(ConnectModuleConditionInfo i) {
		return enc("module", i.mA.ordinal(), i.mB.ordinal(), i.mC.ordinal(), i.mD.ordinal(), i.mE.ordinal(), i.mF.ordinal(), i.mG.ordinal(),
				i.mH.ordinal());
	}

	public boolean getDoorMotionState(String value) {
		return dec(value, "door", 1)[0] != 0;
	}

	public String getDoorMotionValueString(boolean state) {
		return enc("door", ActionUtil.b(state));
	}

	public SwitchCtrlInfo getFBSConditionInfo(String value) {
		return ActionUtil.switches(value, "fbsc");
	}

	public String getFBSConditionValue(SwitchCtrlInfo info) {
		return ActionUtil.switches("fbsc", info);
	}

	public boolean getIlluminanceBigger(String value) {
		return dec(value, "lux", 2)[1] != 0;
	}

	public int getIlluminanceValue(String value) {
		return dec(value, "lux", 2)[0];
	}

	public String getIlluminanceValueString(int value, boolean bigger) {
		return enc("lux", value, ActionUtil.b(bigger));
	}

	public boolean getLocationEvent(String value) {
		return dec(value, "loc", 2)[1] != 0;
	}

	public byte getLocationType(String value) {
		return (byte) dec(value, "loc", 2)[0];
	}

	public String getLocationValueString(byte type, boolean event) {
		return enc("loc", type, ActionUtil.b(event));
	}

	public byte getMacroBoradRoad(String value) {
		return (byte) dec(value, "board", 1)[0];
	}

	public String getMacroBoradValueString(byte road) {
		return enc("board", road);
	}

	public boolean getTempHumBigger(String value) {
		return dec(value, "th", 2)[1] != 0;
	}

	public int getTempHumValue(String value) {
		return dec(value, "th", 2)[0];
	}

	public String getTempHumValueString(byte value, boolean bigger) {
		return enc("th", value, ActionUtil.b(bigger));
	}

	public PlugConditionInfo getWiFiSocketConditionInfo(String value) {
		int[] v = dec(value, "plugc", 11);
		return new PlugConditionInfo(v[0] != 0, v[1] != 0, new SwitchCtrlInfo(v[2] != 0, v[3] != 0, v[4] != 0, v[5] != 0, v[6] != 0,
				v[7] != 0, v[8] != 0, v[9] != 0, v[10] != 0));
	}

	public String getWiFiSocketConditionValue(PlugConditionInfo p) {
		SwitchCtrlInfo i = p.mSwitchCtrlInfo;
		return enc("plugc", ActionUtil.b(p.mIsPowerMode), ActionUtil.b(p.mIsPowerStart), ActionUtil.b(i.mRockBack), ActionUtil.b(i.mACtrl),
				ActionUtil.b(i.mBCtrl), ActionUtil.b(i.mCCtrl), ActionUtil.b(i.mDCtrl), ActionUtil.b(i.mAOn), ActionUtil.b(i.mBOn),
				ActionUtil.b(i.mCOn), ActionUtil.b(i.mDOn));
	}
}
