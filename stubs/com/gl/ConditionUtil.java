// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): scene condition values.
package com.gl;

// A condition value is "kind:n1,n2,..." like an action value; each getter reads back what its encoder wrote. Switch and
// panel-key values are plain decimal numbers, as the app reads them: a pressed key's road below 1000, a switch's roads
// from 1000 on (1000 plus one bit per flag of SwitchCtrlInfo).
public final class ConditionUtil {

	private static final int SWITCHES = 1000;

	private static int[] dec(String value, String kind, int n) {
		return ActionUtil.dec(value, kind, n);
	}

	private static String enc(String kind, int... v) {
		return ActionUtil.enc(kind, v);
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	// Whether a device's state meets the value of a device condition; key presses on panels are events, never states.
	static boolean holds(Core.Dev s, String value) {
		String kind = ActionUtil.kind(value);
		int[] v = dec(value, kind, 11);
		switch (kind) {
			case "door":
				return s.sensor == (v[0] != 0);
			case "":
				return number(value) >= SWITCHES && roads(s, ActionUtil.flags(switches(value)), 1);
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
		return switches(value);
	}

	private static SwitchCtrlInfo switches(String value) {
		int n = number(value) - SWITCHES;
		boolean[] f = new boolean[9];
		for (int i = 0; i < f.length; i++) {
			f[i] = n >= 0 && (n >> i & 1) != 0;
		}
		return new SwitchCtrlInfo(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]);
	}

	public String getFBSConditionValue(SwitchCtrlInfo info) {
		int[] f = ActionUtil.flags(info);
		int n = 0;
		for (int i = 0; i < f.length; i++) {
			n |= f[i] << i;
		}
		return String.valueOf(SWITCHES + n);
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
		return (byte) number(value);
	}

	public String getMacroBoradValueString(byte road) {
		return String.valueOf(road);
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
