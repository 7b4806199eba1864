// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): scenes (macros).
package com.gl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Scenes {

	static final int LIMIT = 64;

	private final Model m;
	private final Map<String, List<MacroFullInfo>> macros = new HashMap<>();
	private int nextMacro = 1;

	Scenes(Model m) {
		this.m = m;
	}

	private List<MacroFullInfo> of(String homeId) {
		List<MacroFullInfo> list = macros.get(homeId);
		if (list == null) {
			list = new ArrayList<>();
			macros.put(homeId, list);
		}
		return list;
	}

	private MacroFullInfo find(String homeId, int macroId) {
		for (MacroFullInfo f : of(homeId)) {
			if (f.mMacroId == macroId) {
				return f;
			}
		}
		return null;
	}

	static MacroFullInfo copy(MacroFullInfo f) {
		return new MacroFullInfo(f.mMacroId, f.mName, f.mIcon, f.mAutoOn, f.mPushOn, f.mMembers, new ArrayList<>(f.mTriggers),
				new ArrayList<>(f.mAdditions), new ArrayList<>(f.mActions), f.mOrder, f.mSecurityType);
	}

	ArrayList<MacroInfo> list(String homeId) {
		ArrayList<MacroInfo> list = new ArrayList<>();
		if (m.core.home(homeId) != null) {
			for (MacroFullInfo f : of(homeId)) {
				list.add(new MacroInfo(f.mMacroId, f.mName, f.mIcon, f.mAutoOn, f.mPushOn, new ArrayList<>(f.mTriggers)));
			}
		}
		return list;
	}

	void get(final String homeId) {
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.macro.macroGetResp(type, homeId));
	}

	void detail(final String homeId, int macroId) {
		MacroFullInfo f = m.core.home(homeId) == null ? null : find(homeId, macroId);
		final StateType type = f == null ? StateType.FAILED : StateType.OK;
		final MacroFullInfo back = f == null ? null : copy(f);
		m.post(() -> m.macro.macroDetailResp(type, homeId, back));
	}

	void set(final String homeId, final ActionFullType action, MacroFullInfo info) {
		StateType type = StateType.OK;
		MacroFullInfo done = null;
		MacroFullInfo old = find(homeId, info.mMacroId);
		if (m.core.home(homeId) == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.INSERT) {
			if (of(homeId).size() >= LIMIT) {
				type = StateType.FULL_ERROR;
			} else {
				done = copy(info);
				done.mMacroId = nextMacro++;
				done.mOrder = of(homeId).size();
				of(homeId).add(done);
			}
		} else if (old == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.DELETE) {
			of(homeId).remove(old);
			done = old;
		} else {
			done = copy(info);
			done.mOrder = old.mOrder;
			of(homeId).set(of(homeId).indexOf(old), done);
		}
		final StateType t = type;
		final MacroFullInfo back = done == null ? info : copy(done);
		m.post(() -> m.macro.macroSetResp(t, homeId, action, back));
	}

	void deleteSimple(String homeId, MacroInfo info) {
		MacroFullInfo f = find(homeId, info.mMacroId);
		set(homeId, ActionFullType.DELETE, f != null ? f : new MacroFullInfo(info.mMacroId, info.mName, info.mIcon, info.mAutoOn,
				info.mPushOn, "", info.mTriggers, new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE));
	}

	void order(final String homeId, List<OrderInfo> orders) {
		for (OrderInfo o : orders) {
			MacroFullInfo f = find(homeId, o.mId);
			if (f != null) {
				f.mOrder = o.mOrder;
			}
		}
		Collections.sort(of(homeId), (a, b) -> a.mOrder - b.mOrder);
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.macro.macroOrderResp(type, homeId));
	}

	void execute(final String homeId, final int macroId) {
		MacroFullInfo f = m.core.home(homeId) == null ? null : find(homeId, macroId);
		final StateType type = f == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.macro.macroExecuteResp(type, homeId, macroId));
		if (f != null) {
			run(homeId, f, 0);
			m.records.add(homeId, 0, m.core.username() + ": " + f.mName);
		}
	}

	// Applies each action of a scene to the device it names; a scene may start other scenes.
	private void run(String homeId, MacroFullInfo f, int depth) {
		Core.Home h = m.core.home(homeId);
		for (ActionInfo a : f.mActions) {
			if (a.mType == MacroActionType.MACRO) {
				MacroFullInfo next = find(homeId, a.mCtrlMacro);
				if (next != null && depth < 8) {
					run(homeId, next, depth + 1);
				}
			} else if (a.mType == MacroActionType.DEVICE) {
				for (DeviceInfo d : h.devices) {
					if (d.mMd5.equalsIgnoreCase(a.mMd5) && d.mSubId == a.mSubId) {
						Core.Dev s = h.states.get(d.mDeviceId);
						if (s != null && ActionUtil.apply(s, a.mValue)) {
							m.core.changed(homeId, d.mDeviceId);
						}
					}
				}
			}
		}
	}

	// A removed device leaves the scenes that name it.
	void deviceRemoved(String homeId, DeviceInfo d) {
		for (MacroFullInfo f : of(homeId)) {
			for (Iterator<ActionInfo> it = f.mActions.iterator(); it.hasNext(); ) {
				ActionInfo a = it.next();
				if (a.mType == MacroActionType.DEVICE && a.mMd5.equalsIgnoreCase(d.mMd5) && a.mSubId == d.mSubId) {
					it.remove();
				}
			}
		}
	}
}
