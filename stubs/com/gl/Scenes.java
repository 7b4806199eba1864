// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): scenes (macros).
package com.gl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

final class Scenes {

	static final int LIMIT = 64;

	private final Model m;
	private final Map<String, List<MacroFullInfo>> macros = new HashMap<>();
	// Whether each trigger held when last looked at: a trigger fires when it comes true.
	private final Map<ConditionInfo, Boolean> held = new WeakHashMap<>();
	private int nextMacro = 1;
	private int depth;

	Scenes(Model m) {
		this.m = m;
	}

	private List<MacroFullInfo> of(String homeId) {
		return macros.computeIfAbsent(homeId, k -> new ArrayList<>());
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
		ArrayList<ActionInfo> actions = new ArrayList<>();
		for (ActionInfo a : f.mActions) {
			actions.add(new ActionInfo(a.mMd5, a.mSubId, a.mValue, a.mDelay, a.mType, a.mJdPlay, a.mVoice, a.mUid, a.mRcData,
					a.mSubIdList == null ? null : new ArrayList<>(a.mSubIdList), a.mCtrlMacro));
		}
		return new MacroFullInfo(f.mMacroId, f.mName, f.mIcon, f.mAutoOn, f.mPushOn, f.mMembers, copy(f.mTriggers), copy(f.mAdditions),
				actions, f.mOrder, f.mSecurityType);
	}

	private static ArrayList<ConditionInfo> copy(List<ConditionInfo> list) {
		ArrayList<ConditionInfo> back = new ArrayList<>();
		for (ConditionInfo c : list) {
			back.add(new ConditionInfo(c.mType, c.mMd5, c.mSubId, c.mValue, c.mTime, c.mWeek, c.mBegin, c.mEnd, c.mDuration, c.mUnlockPWDID,
					c.mSecurityType));
		}
		return back;
	}

	ArrayList<MacroInfo> list(String homeId) {
		ArrayList<MacroInfo> list = new ArrayList<>();
		if (m.core.home(homeId) != null) {
			for (MacroFullInfo f : of(homeId)) {
				list.add(new MacroInfo(f.mMacroId, f.mName, f.mIcon, f.mAutoOn, f.mPushOn, copy(f.mTriggers)));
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
		Core.Home h = m.core.home(homeId);
		if (h == null) {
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
		if (t == StateType.OK && action != ActionFullType.DELETE) {
			for (ConditionInfo c : done.mTriggers) {
				plan(homeId, done, c);
			}
			check(h);
		}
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
		Core.Home h = m.core.home(homeId);
		MacroFullInfo f = h == null ? null : find(homeId, macroId);
		final StateType type = f == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.macro.macroExecuteResp(type, homeId, macroId));
		if (f != null) {
			run(h, f, m.core.username());
		}
	}

	// Applies each action of a scene to the device it names; a scene may start other scenes.
	private void run(Core.Home h, MacroFullInfo f, String account) {
		if (depth < 8) {
			depth++;
			m.records.add(h.info.mHomeId, 0, account, SubRecordSource.SCENE, f.mName, 0, 0);
			actions(h, f.mActions, account);
			depth--;
		}
	}

	// Actions of scenes and alarms: each one, after its delay (seconds), goes to the device it names or starts a scene.
	void actions(Core.Home h, List<ActionInfo> list, String account) {
		for (ActionInfo a : list) {
			if (a.mDelay > 0) {
				m.at(m.millis() + a.mDelay * 1000L, () -> act(h, a, account));
			} else {
				act(h, a, account);
			}
		}
	}

	private void act(Core.Home h, ActionInfo a, String account) {
		MacroFullInfo next = a.mType == MacroActionType.MACRO ? find(h.info.mHomeId, a.mCtrlMacro) : null;
		if (next != null) {
			run(h, next, account);
		}
		for (DeviceInfo d : new ArrayList<>(h.devices)) {
			if ((a.mType == MacroActionType.DEVICE || a.mType == MacroActionType.MTS) && d.mMd5.equalsIgnoreCase(a.mMd5) && d.mSubId == a.mSubId) {
				m.core.apply(h, d.mDeviceId, account, SubRecordSource.SCENE, "scene", s -> ActionUtil.apply(s, a.mValue));
			}
		}
	}

	// The automatic scenes of a home whose trigger has just come true run if their additional conditions hold; a
	// trigger with a duration (seconds) must still hold when that time is up.
	void check(Core.Home h) {
		for (MacroFullInfo f : h == null ? new ArrayList<MacroFullInfo>() : new ArrayList<>(of(h.info.mHomeId))) {
			for (ConditionInfo c : f.mTriggers) {
				boolean now = c.mType != ConditionType.TIMER && c.mType != ConditionType.UNLOCK && holds(h, c);
				Boolean was = held.put(c, now);
				if (now && Boolean.FALSE.equals(was) && f.mAutoOn) {
					if (c.mDuration > 0) {
						m.at(m.millis() + c.mDuration * 1000L, () -> {
							if (holds(h, c)) {
								fire(h, f);
							}
						});
					} else {
						fire(h, f);
					}
				}
			}
		}
	}

	private void fire(Core.Home h, MacroFullInfo f) {
		for (ConditionInfo c : f.mAdditions) {
			if (!holds(h, c)) {
				return;
			}
		}
		if (of(h.info.mHomeId).contains(f)) {
			run(h, f, "");
		}
	}

	// A timer trigger runs its scene at its minute of the day, on its days or once.
	private void plan(String homeId, MacroFullInfo f, ConditionInfo c) {
		long when = c.mType == ConditionType.TIMER ? Model.next(m.millis(), TimeZone.getDefault(), c.mTime, c.mWeek) : Long.MAX_VALUE;
		if (when != Long.MAX_VALUE) {
			m.at(when, () -> {
				Core.Home h = m.core.homes.get(homeId);
				if (h != null && of(homeId).contains(f) && f.mAutoOn) {
					fire(h, f);
					if (c.mWeek != 0) {
						plan(homeId, f, c);
					}
				}
			});
		}
	}

	// A lock opened with a stored password runs the scenes triggered by that password.
	void unlocked(Core.Home h, DeviceInfo lock, int passwordId) {
		for (MacroFullInfo f : new ArrayList<>(of(h.info.mHomeId))) {
			for (ConditionInfo c : f.mTriggers) {
				if (f.mAutoOn && c.mType == ConditionType.UNLOCK && c.mUnlockPWDID == passwordId && lock.mMd5.equalsIgnoreCase(c.mMd5)
						&& lock.mSubId == c.mSubId) {
					fire(h, f);
				}
			}
		}
	}

	boolean holds(Core.Home h, ConditionInfo c) {
		Calendar cal = Model.calendar(m.millis(), TimeZone.getDefault());
		int minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		boolean today = c.mWeek == 0 || (c.mWeek >> Model.weekday(cal) & 1) != 0;
		switch (c.mType) {
			case VALID_TIME:
				return today && (c.mBegin <= c.mEnd ? minute >= c.mBegin && minute < c.mEnd : minute >= c.mBegin || minute < c.mEnd);
			case TIMER:
				return today && minute == c.mTime;
			case SECURITY_MODE:
				return m.securities.mode(h.info.mHomeId) == c.mSecurityType;
			case UNLOCK:
				return false;
			case LOCATION:
				// Location parts (at home or away): one named part (type 2), all of them (type 3) or any of them.
				int type = ActionUtil.dec(c.mValue, "loc", 2)[0];
				boolean in = ActionUtil.dec(c.mValue, "loc", 2)[1] != 0;
				int n = 0;
				int home = 0;
				for (DeviceInfo d : h.devices) {
					if (d.mSylarexType == SylarexType.ACCESSORY && (type != 2 || d.mMd5.equalsIgnoreCase(c.mMd5))) {
						n++;
						home += h.states.get(d.mDeviceId).on[0] ? 1 : 0;
					}
				}
				return n > 0 && (type == 3 ? home == (in ? n : 0) : in ? home > 0 : home < n);
			default:
				break;
		}
		for (DeviceInfo d : h.devices) {
			if (d.mMd5.equalsIgnoreCase(c.mMd5) && d.mSubId == c.mSubId) {
				if (c.mType == ConditionType.DEVICE) {
					return ConditionUtil.holds(h.states.get(d.mDeviceId), c.mValue);
				}
				int[] r = m.core.reading(h, d);
				int[] v = ActionUtil.dec(c.mValue, ActionUtil.kind(c.mValue), 2);
				int at = c.mType == ConditionType.TEMPERATURE ? r[0] / 10 : c.mType == ConditionType.HUMIDITY ? r[1] : r[2];
				return v[1] != 0 ? at > v[0] : at < v[0];
			}
		}
		return false;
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
