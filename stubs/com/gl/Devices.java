// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): what a control does to a device.
package com.gl;

final class Devices {

	private Devices() {
	}

	static void light(Core.Dev s, LightSwitchState ls) {
		if (ls.mCtrlOnOff) {
			s.on[0] = ls.mOnOff;
		} else {
			s.on[0] = ls.mLight > 0;
		}
		s.level = s.on[0] ? Math.max(1, ls.mLight) : 0;
	}

	static void dbAc(Core.Dev s, DbAcCtrlInfo i) {
		if (s.rc == null) {
			return;
		}
		s.rc.mAcPowerState = i.mPowerState;
		s.rc.mAcMode = i.mMode;
		s.rc.mAcTemperature = i.mTemperature;
		s.rc.mAcSpeed = i.mSpeed;
		s.rc.mAcDirection = i.mDirection;
	}

	// v: control type, power, mode, speed, temperature, fresh mode, frost protection (the "acm" action value)
	static void acManage(AirConState a, int[] v) {
		switch (AcManageCtrlType.values()[v[0] % AcManageCtrlType.values().length]) {
			case AIR_CON_POWER:
			case FRESH_POWER:
			case HEATING_POWER:
				a.mPower = v[1] != 0;
				break;
			case AIR_CON_MODE:
				a.mAirConMode = AirConModeType.values()[v[2] % AirConModeType.values().length];
				break;
			case AIR_CON_SPEED:
				a.mAirConSpeed = AirConSpeedType.values()[v[3] % AirConSpeedType.values().length];
				break;
			case FRESH_SPEED:
				a.mFreshSpeed = AirConSpeedType.values()[v[3] % AirConSpeedType.values().length];
				break;
			case AIR_CON_TEMPERATURE:
				a.mAirConTemperature = v[4];
				break;
			case HEATING_TEMPERATURE:
				heating(a, v[4]);
				break;
			case FRESH_MODE:
				a.mFreshMode = FreshModeType.values()[v[5] % FreshModeType.values().length];
				break;
			default:
				a.mHeatingFrostProtection = v[6] != 0;
				break;
		}
	}

	static void gas(Core.Dev s, boolean handOn) {
		if (s.gas != null) {
			s.gas.mHandOn = handOn;
		}
	}

	static void heating(AirConState a, int temperature) {
		a.mHeatingTemperature = temperature;
		a.mHeatingDetectTemperature = temperature;
	}

	static void plug(Core.Dev s, PlugCtrlState p) {
		boolean[] ctrl = {p.mPlugCtrlOne, p.mPlugCtrlTwo, p.mPlugCtrlThree, p.mPlugCtrlFour};
		boolean[] on = {p.mPlugOneState, p.mPlugTwoState, p.mPlugThreeState, p.mPlugFourState};
		for (int r = 0; r < 4; r++) {
			if (ctrl[r]) {
				s.on[r] = on[r];
			}
		}
	}

	// Roads are counted from 1.
	static void road(Core.Dev s, int road, boolean on) {
		if (road >= 1 && road <= s.on.length) {
			s.on[road - 1] = on;
		}
	}
}
