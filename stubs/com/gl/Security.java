// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): security modes and rules.
package com.gl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class Security {

	private static final class Home {
		SecurityModeType mode = SecurityModeType.DISARM;
		final Map<SecurityModeType, SecurityModeInfo> modes = new HashMap<>();
		final ArrayList<AutoRuleInfo> rules = new ArrayList<>();
	}

	private final Model m;
	private final Map<String, Home> homes = new HashMap<>();

	Security(Model m) {
		this.m = m;
	}

	private Home of(String homeId) {
		Home h = homes.get(homeId);
		if (h == null) {
			h = new Home();
			homes.put(homeId, h);
		}
		return h;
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
			of(homeId).mode = mode;
			m.records.add(homeId, 0, m.core.username() + ": " + mode.name());
		}
		final StateType t = type;
		final SecurityModeType now = of(homeId).mode;
		m.post(() -> m.security.securityModeResp(t, homeId, now));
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
				of(homeId).rules.add(new AutoRuleInfo(r.mTime, r.mWeek, r.mMode));
			}
		}
		final ArrayList<AutoRuleInfo> list = rules(homeId);
		m.post(() -> m.security.securityAutoRuleResp(type, homeId, "set", list));
	}

	private ArrayList<AutoRuleInfo> rules(String homeId) {
		ArrayList<AutoRuleInfo> list = new ArrayList<>();
		for (AutoRuleInfo r : of(homeId).rules) {
			list.add(new AutoRuleInfo(r.mTime, r.mWeek, r.mMode));
		}
		return list;
	}
}
