// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): security modes, rules and alarms.
package com.gl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Security {

	// An armed mode with its entry delay on gives the household this long (ms) before a tripped sensor alarms.
	static final long ENTRY_DELAY = 30000;

	private static final class Home {
		SecurityModeType mode = SecurityModeType.DISARM;
		final Map<SecurityModeType, SecurityModeInfo> modes = new HashMap<>();
		final ArrayList<AutoRuleInfo> rules = new ArrayList<>();
		final Set<Integer> alarms = new HashSet<>();
	}

	private final Model m;
	private final Map<String, Home> homes = new HashMap<>();

	Security(Model m) {
		this.m = m;
	}

	private Home of(String homeId) {
		return homes.computeIfAbsent(homeId, k -> new Home());
	}

	SecurityModeType mode(String homeId) {
		return of(homeId).mode;
	}

	void modeGet(final String homeId) {
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		final SecurityModeType mode = of(homeId).mode;
		m.post(() -> m.security.securityModeResp(type, homeId, mode));
	}

	void modeSet(final String homeId, final SecurityModeType mode) {
		StateType type = m.core.home(homeId) == null || mode == SecurityModeType.NONE ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK) {
			change(homeId, mode, m.core.username(), SubRecordSource.APP);
		}
		final StateType t = type;
		final SecurityModeType now = of(homeId).mode;
		m.post(() -> m.security.securityModeResp(t, homeId, now));
	}

	// A new mode is recorded and the scenes it triggers run.
	private void change(String homeId, SecurityModeType mode, String account, SubRecordSource source) {
		of(homeId).mode = mode;
		m.records.add(homeId, 0, account, source, mode.name(), 0, 0);
		m.scenes.check(m.core.homes.get(homeId));
	}

	// The home itself changes its mode (a rule falls due, everyone has left): the app hears it unasked.
	void modeBy(final String homeId, final SecurityModeType mode) {
		if (of(homeId).mode != mode) {
			change(homeId, mode, "", SubRecordSource.SERVER);
			m.post(() -> m.security.securityModeResp(StateType.OK, homeId, mode));
		}
	}

	private static SecurityModeInfo copy(SecurityModeInfo i) {
		return new SecurityModeInfo(i.mMode, new ArrayList<>(i.mDevs), new ArrayList<>(i.mActions), i.mPushOn, i.mSirenOn, i.mCallOn, i.mDelayOn);
	}

	void infoGet(final String homeId, SecurityModeType mode) {
		SecurityModeInfo i = of(homeId).modes.get(mode);
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		final SecurityModeInfo back = i != null ? copy(i) : new SecurityModeInfo(mode, new ArrayList<>(), new ArrayList<>(), true, true, true, false);
		m.post(() -> m.security.securityModeInfoResp(type, homeId, back));
	}

	void infoSet(final String homeId, SecurityModeInfo info) {
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK) {
			of(homeId).modes.put(info.mMode, copy(info));
		}
		final SecurityModeInfo back = copy(info);
		m.post(() -> m.security.securityModeInfoResp(type, homeId, back));
	}

	void rulesGet(final String homeId) {
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		final ArrayList<AutoRuleInfo> list = rules(homeId);
		m.post(() -> m.security.securityAutoRuleResp(type, homeId, "get", list));
	}

	void rulesSet(final String homeId, ArrayList<AutoRuleInfo> rules) {
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK) {
			of(homeId).rules.clear();
			for (AutoRuleInfo r : rules) {
				AutoRuleInfo rule = new AutoRuleInfo(r.mTime, r.mWeek, r.mMode);
				of(homeId).rules.add(rule);
				plan(homeId, rule);
			}
		}
		final ArrayList<AutoRuleInfo> list = rules(homeId);
		m.post(() -> m.security.securityAutoRuleResp(type, homeId, "set", list));
	}

	// A rule sets its mode at its minute of the day, on its days or once.
	private void plan(String homeId, AutoRuleInfo rule) {
		long when = Model.next(m.millis(), TimeZone.getDefault(), rule.mTime, rule.mWeek & 0x7F);
		if (when != Long.MAX_VALUE) {
			m.at(when, () -> {
				if (of(homeId).rules.contains(rule) && m.core.homes.containsKey(homeId)) {
					modeBy(homeId, rule.mMode);
					if (rule.mWeek != 0) {
						plan(homeId, rule);
					}
				}
			});
		}
	}

	private ArrayList<AutoRuleInfo> rules(String homeId) {
		ArrayList<AutoRuleInfo> list = new ArrayList<>();
		for (AutoRuleInfo r : of(homeId).rules) {
			list.add(new AutoRuleInfo(r.mTime, r.mWeek, r.mMode));
		}
		return list;
	}

	// A sensor that trips while the mode watches it raises an alarm, after the entry delay if the mode has one and is
	// still the same then.
	void tripped(Core.Home h, DeviceInfo d) {
		final String homeId = h.info.mHomeId;
		final SecurityModeType mode = of(homeId).mode;
		final SecurityModeInfo info = of(homeId).modes.get(mode);
		boolean sensor = d.mSlaveTypeInfo.mSensor || d.mSylarexTypeInfo.mSensor || d.mMainType == DeviceMainType.RF315M;
		boolean watched = false;
		for (int i = 0; info != null && mode != SecurityModeType.DISARM && i < info.mDevs.size(); i++) {
			SecurityDevInfo w = (SecurityDevInfo) info.mDevs.get(i);
			watched |= w.mMd5.equalsIgnoreCase(d.mMd5) && w.mSubId == d.mSubId;
		}
		if (sensor && watched && info.mDelayOn) {
			m.at(m.millis() + ENTRY_DELAY, () -> {
				if (of(homeId).mode == mode) {
					alarm(h, d, info);
				}
			});
		} else if (sensor && watched) {
			alarm(h, d, info);
		}
	}

	// The alarm is recorded, the sirens sound if the mode says so, the mode's actions run and the app is told.
	private void alarm(Core.Home h, final DeviceInfo d, SecurityModeInfo info) {
		final String homeId = h.info.mHomeId;
		of(homeId).alarms.add(d.mDeviceId);
		int state = Core.mask(h.states.get(d.mDeviceId));
		m.records.add(homeId, d.mDeviceId, "", SubRecordSource.SERVER, d.mName + " alarm", state, state);
		for (DeviceInfo siren : new ArrayList<>(h.devices)) {
			if (info.mSirenOn && siren.mSlaveType == SlaveType.SIREN) {
				m.core.apply(h, siren.mDeviceId, "", SubRecordSource.SERVER, "alarm", s -> s.on[0] = true);
			}
		}
		m.scenes.actions(h, info.mActions, "");
		m.post(() -> m.center.deviceAlarmResp(homeId, d.mDeviceId));
	}

	// Closing an alarm silences the home's sirens.
	void close(final String homeId, final int deviceId) {
		Core.Home h = m.core.home(homeId);
		final StateType type = h == null || Core.device(h, deviceId) == null ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK && of(homeId).alarms.remove(deviceId)) {
			for (DeviceInfo siren : new ArrayList<>(h.devices)) {
				if (siren.mSlaveType == SlaveType.SIREN && h.states.get(siren.mDeviceId).on[0]) {
					m.core.apply(h, siren.mDeviceId, m.core.username(), SubRecordSource.APP, "alarm off", s -> s.on[0] = false);
				}
			}
		}
		m.post(() -> m.center.deviceCloseAlarmResp(type, homeId, deviceId));
	}
}
