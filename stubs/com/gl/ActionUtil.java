// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): scene action values.
package com.gl;

import java.util.ArrayList;

// An action value is "kind:n1,n2,..."; each getter reads back what its encoder wrote.
public final class ActionUtil {

	static String enc(String kind, int... v) {
		StringBuilder b = new StringBuilder(kind).append(':');
		for (int i = 0; i < v.length; i++) {
			b.append(i == 0 ? "" : ",").append(v[i]);
		}
		return b.toString();
	}

	// The numbers of a value of the given kind; missing ones read as 0.
	static int[] dec(String value, String kind, int n) {
		int[] v = new int[n];
		if (value != null && value.startsWith(kind + ":")) {
			String[] parts = value.substring(kind.length() + 1).split(",");
			for (int i = 0; i < n && i < parts.length; i++) {
				try {
					v[i] = Integer.parseInt(parts[i].trim());
				} catch (NumberFormatException e) {
					v[i] = 0;
				}
			}
		}
		return v;
	}

	static String kind(String value) {
		int i = value == null ? -1 : value.indexOf(':');
		return i < 0 ? "" : value.substring(0, i);
	}

	static int b(boolean x) {
		return x ? 1 : 0;
	}

	static int[] flags(SwitchCtrlInfo i) {
		return new int[]{b(i.mRockBack), b(i.mACtrl), b(i.mBCtrl), b(i.mCCtrl), b(i.mDCtrl), b(i.mAOn), b(i.mBOn), b(i.mCOn), b(i.mDOn)};
	}

	static SwitchCtrlInfo switches(String value, String kind) {
		int[] v = dec(value, kind, 9);
		return new SwitchCtrlInfo(v[0] != 0, v[1] != 0, v[2] != 0, v[3] != 0, v[4] != 0, v[5] != 0, v[6] != 0, v[7] != 0, v[8] != 0);
	}

	static String switches(String kind, SwitchCtrlInfo info) {
		return enc(kind, flags(info));
	}

	public AcPanelStateInfo acPanelState(String value) {
		int[] v = dec(value, "panel", 5);
		return new AcPanelStateInfo(v[0] != 0, v[1], v[2], v[3], v[4]);
	}

	public String acPanelValue(AcPanelStateInfo s) {
		return enc("panel", b(s.mPower), s.mMode, s.mSpeed, s.mTemperature, s.mRoomTemperature);
	}

	public AcManageCtrlInfo getAcManageActionInfo(String value) {
		int[] v = dec(value, "acm", 7);
		return new AcManageCtrlInfo(AcManageCtrlType.values()[v[0] % AcManageCtrlType.values().length], v[1] != 0,
				AirConModeType.values()[v[2] % AirConModeType.values().length], AirConSpeedType.values()[v[3] % AirConSpeedType.values().length],
				v[4], FreshModeType.values()[v[5] % FreshModeType.values().length], v[6] != 0);
	}

	public String getAcManageActionValue(AcManageCtrlInfo i) {
		return enc("acm", i.mCtrlType.ordinal(), b(i.mPower), i.mAirConMode.ordinal(), i.mSpeed.ordinal(), i.mTemperature,
				i.mFreshMode.ordinal(), b(i.mFrostProtection));
	}

	public ColorBulbState getColorBulbActionInfo(String value) {
		int[] v = dec(value, "bulb", 7);
		return new ColorBulbState(v[0] != 0, v[1], v[2], v[3], v[4], v[5], v[6]);
	}

	public String getColorBulbActionValue(ColorBulbState s) {
		return enc("bulb", b(s.mOnOff), s.mMode, s.mWhite, s.mRed, s.mGreen, s.mBlue, s.mBrightness);
	}

	public byte getCurtainState(String value) {
		return (byte) dec(value, "curtain", 1)[0];
	}

	public String getCurtainActionValue(byte position) {
		return enc("curtain", position);
	}

	public DbAcCtrlInfo getDBACValue(String value) {
		int[] v = dec(value, "dbac", 5);
		return new DbAcCtrlInfo(v[0], v[1], v[2], v[3], v[4]);
	}

	public String getDBACValueString(DbAcCtrlInfo i) {
		return enc("dbac", i.mPowerState, i.mMode, i.mTemperature, i.mSpeed, i.mDirection);
	}

	public FeedbackSwicthActionInfo getFeedbackSwicthActionInfo(String value) {
		int[] v = dec(value, "fbs", 9);
		return new FeedbackSwicthActionInfo(v[0] != 0, v[1] != 0, v[2] != 0, v[3] != 0, v[4] != 0, v[5] != 0, v[6] != 0, v[7] != 0, v[8] != 0);
	}

	public String getFeedbackSwicthActionValue(SwitchCtrlInfo info) {
		return switches("fbs", info);
	}

	public LightSwitchState getLightSwitchActionInfo(String value) {
		int[] v = dec(value, "light", 3);
		return new LightSwitchState(v[0] != 0, v[1] != 0, v[2]);
	}

	public String getLightSwitchActionValue(LightSwitchState s) {
		return enc("light", b(s.mCtrlOnOff), b(s.mOnOff), s.mLight);
	}

	public boolean getManipulatorActionOnOff(String value) {
		return dec(value, "mani", 1)[0] != 0;
	}

	public String getManipulatorActionValue(boolean forward) {
		return enc("mani", b(forward));
	}

	public boolean getMTSActionInfoIsOn(String value) {
		return dec(value, "mts", 1)[0] != 0;
	}

	public ArrayList<Integer> getMTSActionInfoRoadList(String value) {
		ArrayList<Integer> roads = new ArrayList<>();
		String[] parts = value == null || !value.startsWith("mts:") ? new String[0] : value.substring(4).split(",");
		for (int i = 1; i < parts.length; i++) {
			roads.add(Integer.parseInt(parts[i].trim()));
		}
		return roads;
	}

	public String getMTSActionValue(boolean on, ArrayList<Integer> roads) {
		StringBuilder b = new StringBuilder(enc("mts", b(on)));
		for (Integer r : roads) {
			b.append(',').append(r);
		}
		return b.toString();
	}

	public byte getRCKey(String value) {
		return (byte) dec(value, "rc", 1)[0];
	}

	public String getRCValueString(byte key) {
		return enc("rc", key);
	}

	public short getSirenSecond(String value) {
		return (short) dec(value, "siren", 1)[0];
	}

	public String getSirenValueString(short second) {
		return enc("siren", second);
	}

	public SwitchCtrlInfo getWiFiSocketActionInfo(String value) {
		return switches(value, "plug");
	}

	public String getWiFiSocketActionValue(SwitchCtrlInfo info) {
		return switches("plug", info);
	}

	// A scene action on a device's state; false for actions that change no kept state (keys sent).
	static boolean apply(Core.Dev s, String value) {
		String kind = kind(value);
		if (kind.equals("plug") || kind.equals("fbs")) {
			SwitchCtrlInfo i = switches(value, kind);
			boolean[] ctrl = {i.mACtrl, i.mBCtrl, i.mCCtrl, i.mDCtrl};
			boolean[] on = {i.mAOn, i.mBOn, i.mCOn, i.mDOn};
			for (int r = 0; r < 4; r++) {
				if (ctrl[r]) {
					// A rock-back switch action toggles the road instead of setting it.
					s.on[r] = i.mRockBack ? !s.on[r] : on[r];
				}
			}
		} else if (kind.equals("mani")) {
			s.manipulator = dec(value, kind, 1)[0] != 0;
		} else if (kind.equals("bulb")) {
			int[] v = dec(value, kind, 7);
			s.bulb = new ColorBulbState(v[0] != 0, v[1], v[2], v[3], v[4], v[5], v[6]);
		} else if (kind.equals("light")) {
			int[] v = dec(value, kind, 3);
			Devices.light(s, new LightSwitchState(v[0] != 0, v[1] != 0, v[2]));
		} else if (kind.equals("curtain")) {
			s.level = dec(value, kind, 1)[0];
		} else if (kind.equals("siren")) {
			s.on[0] = dec(value, kind, 1)[0] > 0;
		} else if (kind.equals("panel") && s.panel != null) {
			int[] v = dec(value, kind, 5);
			s.panel = new AcPanelStateInfo(v[0] != 0, v[1], v[2], v[3], s.panel.mRoomTemperature);
		} else if (kind.equals("dbac") && s.rc != null) {
			int[] v = dec(value, kind, 5);
			Devices.dbAc(s, new DbAcCtrlInfo(v[0], v[1], v[2], v[3], v[4]));
		} else if (kind.equals("acm") && s.air != null) {
			int[] v = dec(value, kind, 7);
			Devices.acManage(s.air, v);
		} else if (kind.equals("mts")) {
			boolean on = dec(value, kind, 1)[0] != 0;
			String[] parts = value.substring(4).split(",");
			for (int p = 1; p < parts.length; p++) {
				int road = Integer.parseInt(parts[p].trim()) - 1;
				if (road >= 0 && road < s.on.length) {
					s.on[road] = on;
				}
			}
		} else {
			return false;
		}
		return true;
	}
}
