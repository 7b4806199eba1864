// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): plug and Pi timers, cycles, delays, time zones.
package com.gl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

final class Timers {

	static final int TIMER_LIMIT = 16;
	static final int CYCLE_LIMIT = 4;

	private static final class Plug {
		final List<PlugTimerInfo> timers = new ArrayList<>();
		final List<PlugCycleArmInfo> cycles = new ArrayList<>();
		final List<PlugDelayInfo> delays = new ArrayList<>();
		final List<SmartPiTimerSimple> piTimers = new ArrayList<>();
		final Map<Integer, ArrayList<SmartPiTimerAction>> piActions = new HashMap<>();
		final Map<PlugDelayInfo, Long> ends = new IdentityHashMap<>();
		short timezone = (short) (TimeZone.getDefault().getRawOffset() / 60000);
		int nextTimer = 1;

		TimeZone zone() {
			return new SimpleTimeZone(timezone * 60000, "device");
		}
	}

	private final Model m;
	private final Map<String, Plug> plugs = new HashMap<>();

	Timers(Model m) {
		this.m = m;
	}

	private Plug of(String homeId, int deviceId) {
		return plugs.computeIfAbsent(homeId + "/" + deviceId, k -> new Plug());
	}

	private static PlugTimerInfo copy(PlugTimerInfo t) {
		PlugCtrlState s = t.mTimerState;
		return new PlugTimerInfo(t.mTimerId, t.mTimerOrder, t.mTimerOnoff, new PlugCtrlState(s.mPlugCtrlOne, s.mPlugCtrlTwo, s.mPlugCtrlThree,
				s.mPlugCtrlFour, s.mPlugOneState, s.mPlugTwoState, s.mPlugThreeState, s.mPlugFourState), t.mTimerWeek, t.mTimerDelayOnoff,
				t.mTimerName, t.mTimerTime, t.mTimerDelayTime);
	}

	void timerList(final String homeId, final int deviceId) {
		final ArrayList<PlugTimerInfo> list = new ArrayList<>();
		for (PlugTimerInfo t : of(homeId, deviceId).timers) {
			list.add(copy(t));
		}
		m.post(() -> m.plug.onGetPlugTimerListResponse(homeId, deviceId, list));
	}

	int timerAction(final String homeId, final int deviceId, PlugTimerActionInfo info) {
		Plug p = of(homeId, deviceId);
		PlugTimerInfo t = copy(info.mTimerInfo);
		PlugTimerInfo old = null;
		for (PlugTimerInfo x : p.timers) {
			if (x.mTimerId == t.mTimerId) {
				old = x;
			}
		}
		StateType type = StateType.OK;
		PlugTimerActionStateAck ack = PlugTimerActionStateAck.TIMER_STATE_OK;
		if (m.core.device(homeId, deviceId) == null) {
			type = StateType.FAILED;
		} else if (info.mAction == PlugTimerAction.PLUG_TIMER_ACTION_ADD) {
			if (p.timers.size() >= TIMER_LIMIT) {
				type = StateType.FULL_ERROR;
				ack = PlugTimerActionStateAck.TIMER_STATE_FULL;
			} else {
				t.mTimerId = p.nextTimer++;
				t.mTimerOrder = (byte) p.timers.size();
				p.timers.add(t);
				plan(homeId, deviceId, p, t);
			}
		} else if (old == null) {
			type = StateType.FAILED;
		} else if (info.mAction == PlugTimerAction.PLUG_TIMER_ACTION_DEL) {
			p.timers.remove(old);
		} else {
			p.timers.set(p.timers.indexOf(old), t);
			plan(homeId, deviceId, p, t);
		}
		final StateType st = type;
		final PlugTimerActionAckInfo back = new PlugTimerActionAckInfo(info.mAction, ack, (byte) t.mTimerId);
		m.post(() -> m.plug.onPlugTimerActionResponse(st, homeId, deviceId, back));
		return st == StateType.FAILED ? -1 : 0;
	}

	// A timer that is on switches the outlets it names at its minute of the day in the device's time zone, on its days
	// or once (then it turns itself off); with a delay set, the same outlets switch back that many seconds later.
	private void plan(String homeId, int deviceId, Plug p, PlugTimerInfo t) {
		long when = Model.next(m.millis(), p.zone(), t.mTimerTime, t.mTimerWeek & 0x7F);
		if (t.mTimerOnoff == 1 && when != Long.MAX_VALUE) {
			m.at(when, () -> {
				if (p.timers.contains(t) && t.mTimerOnoff == 1) {
					PlugCtrlState c = t.mTimerState;
					m.core.fire(homeId, deviceId, "timer " + t.mTimerName, s -> Devices.plug(s, c));
					if (t.mTimerDelayOnoff == 1) {
						PlugCtrlState back = new PlugCtrlState(c.mPlugCtrlOne, c.mPlugCtrlTwo, c.mPlugCtrlThree, c.mPlugCtrlFour,
								!c.mPlugOneState, !c.mPlugTwoState, !c.mPlugThreeState, !c.mPlugFourState);
						m.at(m.millis() + t.mTimerDelayTime * 1000L, () -> m.core.fire(homeId, deviceId, "timer " + t.mTimerName, s -> Devices.plug(s, back)));
					}
					if (t.mTimerWeek == 0) {
						t.mTimerOnoff = 0;
					} else {
						plan(homeId, deviceId, p, t);
					}
				}
			});
		}
	}

	private static PlugCycleArmInfo copy(PlugCycleArmInfo c) {
		return new PlugCycleArmInfo(c.mSwitchId, c.mOnOff, c.mOnTimer, c.mOffTimer, c.mFinalState, c.mWeek, c.mStartTime, c.mEndTime, c.mName);
	}

	void cycleList(final String homeId, final int deviceId) {
		final ArrayList<PlugCycleArmInfo> list = new ArrayList<>();
		for (PlugCycleArmInfo c : of(homeId, deviceId).cycles) {
			list.add(copy(c));
		}
		m.post(() -> m.plug.onPlugCycleArmListGet(homeId, deviceId, list));
	}

	// A cycle is kept per switch id; setting one replaces the cycle of that switch.
	int cycleSet(final String homeId, final int deviceId, PlugCycleArmInfo info) {
		List<PlugCycleArmInfo> cycles = of(homeId, deviceId).cycles;
		PlugCycleArmInfo old = null;
		for (PlugCycleArmInfo c : cycles) {
			if (c.mSwitchId == info.mSwitchId) {
				old = c;
			}
		}
		CycleArmSetAck ack = CycleArmSetAck.CYCLE_ARM_SET_SUCCEED;
		if (m.core.device(homeId, deviceId) == null) {
			ack = CycleArmSetAck.CYCLE_ARM_SET_FAIL;
		} else if (old == null && cycles.size() >= CYCLE_LIMIT) {
			ack = CycleArmSetAck.CYCLE_ARM_SET_FULL;
		} else {
			PlugCycleArmInfo c = copy(info);
			if (old != null) {
				cycles.set(cycles.indexOf(old), c);
			} else {
				cycles.add(c);
			}
			cycle(homeId, deviceId, of(homeId, deviceId), c);
		}
		final CycleArmSetAck back = ack;
		m.post(() -> m.plug.onPlugCycleArmSet(homeId, deviceId, back));
		return ack == CycleArmSetAck.CYCLE_ARM_SET_FAIL ? -1 : 0;
	}

	// A cycle that is on works within its window (minutes of the day) on its days, or once: its outlet is on for
	// mOnTimer minutes and off for mOffTimer minutes in turn, and takes the final state when the window ends.
	private void cycle(String homeId, int deviceId, Plug p, PlugCycleArmInfo c) {
		long now = m.millis();
		int len = ((c.mEndTime - c.mStartTime) % 1440 + 1440) % 1440;
		len = len == 0 ? 1440 : len;
		long begin = Model.next(now - len * 60000L, p.zone(), c.mStartTime, c.mWeek & 0x7F);
		if (!p.cycles.contains(c) || c.mOnOff != 1 || begin == Long.MAX_VALUE) {
			return;
		}
		if (begin > now) {
			m.at(begin, () -> cycle(homeId, deviceId, p, c));
			return;
		}
		long end = begin + len * 60000L;
		int period = c.mOnTimer + c.mOffTimer;
		long into = (now - begin) / 60000;
		boolean on = period == 0 || into % period < c.mOnTimer;
		long edge = period == 0 ? end : begin + (into - into % period + (on ? c.mOnTimer : period)) * 60000L;
		m.core.fire(homeId, deviceId, "cycle " + c.mName, s -> Devices.road(s, Math.max(1, c.mSwitchId), on));
		if (edge < end) {
			m.at(edge, () -> cycle(homeId, deviceId, p, c));
		} else {
			m.at(end, () -> {
				if (p.cycles.contains(c) && c.mOnOff == 1) {
					m.core.fire(homeId, deviceId, "cycle " + c.mName, s -> Devices.road(s, Math.max(1, c.mSwitchId), c.mFinalState != 0));
					if (c.mWeek == 0) {
						c.mOnOff = 0;
					}
					cycle(homeId, deviceId, p, c);
				}
			});
		}
	}

	// A delay is kept per outlet: when it runs out the outlet takes the state after the delay; a check answers the
	// delays still running with the seconds they have left.
	void delay(final String homeId, final int deviceId, final PlugDelayAction action, PlugDelayInfo info) {
		Plug p = of(homeId, deviceId);
		List<PlugDelayInfo> delays = p.delays;
		boolean ok = m.core.device(homeId, deviceId) != null;
		if (ok && action == PlugDelayAction.PLUG_DELAY_SET) {
			for (int i = delays.size() - 1; i >= 0; i--) {
				if (delays.get(i).mPlugId == info.mPlugId) {
					p.ends.remove(delays.remove(i));
				}
			}
			if (info.mPlugDelayOnOff) {
				PlugDelayInfo d = new PlugDelayInfo(info.mPlugId, true, info.mPlugDelay, info.mPlugStateAfterDelay);
				delays.add(d);
				p.ends.put(d, m.millis() + info.mPlugDelay * 1000L);
				m.at(m.millis() + info.mPlugDelay * 1000L, () -> {
					if (delays.remove(d)) {
						p.ends.remove(d);
						m.core.fire(homeId, deviceId, "delay", s -> Devices.road(s, Math.max(1, d.mPlugId), d.mPlugStateAfterDelay));
					}
				});
			}
		}
		ArrayList<PlugDelayInfo> list = new ArrayList<>();
		for (PlugDelayInfo d : delays) {
			int left = (int) Math.max(0, (p.ends.get(d) - m.millis() + 999) / 1000);
			list.add(new PlugDelayInfo(d.mPlugId, true, left, d.mPlugStateAfterDelay));
		}
		final PlugDelayBackInfo back = new PlugDelayBackInfo(ok, action, list);
		m.post(() -> m.plug.onPlugDelayResponse(homeId, deviceId, back));
	}

	// The delay running on a device: its length and the seconds it has left.
	int[] run(String homeId, int deviceId) {
		Plug p = of(homeId, deviceId);
		PlugDelayInfo d = p.delays.isEmpty() ? null : p.delays.get(0);
		return d == null ? new int[]{0, 0} : new int[]{d.mPlugDelay, (int) Math.max(0, (p.ends.get(d) - m.millis()) / 1000)};
	}

	void timezone(final TimezoneActionInfo info) {
		Plug p = of(info.mHomeId, info.mDeviceId);
		if (info.mAction == TimezoneAction.TIMEZONE_ACTION_SET && m.core.device(info.mHomeId, info.mDeviceId) != null) {
			p.timezone = info.mTimezone;
		}
		final TimezoneActionInfo back = new TimezoneActionInfo(info.mHomeId, info.mDeviceId, info.mAction, p.timezone, info.mSummerTime);
		m.post(() -> m.device.onDevTimezoneAction(back));
	}

	void piList(final String homeId, final int deviceId) {
		final ArrayList<SmartPiTimerSimple> list = new ArrayList<>();
		for (SmartPiTimerSimple t : of(homeId, deviceId).piTimers) {
			list.add(new SmartPiTimerSimple(t.mTimerId, t.mName, t.mOnOff, t.mTime, t.mWeek));
		}
		final StateType type = m.core.device(homeId, deviceId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.smartPi.smartPiTimerListGetResp(type, homeId, deviceId, list));
	}

	// A full timer is the simple one plus the keys it sends.
	void piGetFull(final String homeId, final int deviceId, int timerId) {
		SmartPiTimerFull full = null;
		for (SmartPiTimerSimple t : of(homeId, deviceId).piTimers) {
			if (t.mTimerId == timerId) {
				full = new SmartPiTimerFull(t.mTimerId, t.mName, t.mOnOff, t.mTime, t.mWeek,
						new ArrayList<>(of(homeId, deviceId).piActions.getOrDefault(timerId, new ArrayList<>())));
			}
		}
		final SmartPiTimerFull back = full;
		m.post(() -> m.smartPi.smartPiTimerFullGetResp(back == null ? StateType.FAILED : StateType.OK, homeId, deviceId, back));
	}

	void piSetFull(String homeId, int deviceId, SingleTimerActionType action, SmartPiTimerFull timer) {
		int id = piSet(homeId, deviceId, action, new SmartPiTimerSimple(timer.mTimerId, timer.mName, timer.mOnOff, timer.mTime, timer.mWeek));
		if (id > 0) {
			of(homeId, deviceId).piActions.put(id, new ArrayList<>(timer.mActionList));
		} else {
			of(homeId, deviceId).piActions.remove(timer.mTimerId);
		}
	}

	// Returns the id of the stored timer, or 0 when none is stored.
	int piSet(final String homeId, final int deviceId, SingleTimerActionType action, SmartPiTimerSimple timer) {
		int stored = 0;
		List<SmartPiTimerSimple> timers = of(homeId, deviceId).piTimers;
		SmartPiTimerSimple old = null;
		for (SmartPiTimerSimple t : timers) {
			if (t.mTimerId == timer.mTimerId) {
				old = t;
			}
		}
		StateType type = m.core.device(homeId, deviceId) == null ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK) {
			if (old != null) {
				timers.remove(old);
			}
			if (action == SingleTimerActionType.UPDATE) {
				int id = timer.mTimerId == 0 ? of(homeId, deviceId).nextTimer++ : timer.mTimerId;
				SmartPiTimerSimple t = new SmartPiTimerSimple(id, timer.mName, timer.mOnOff, timer.mTime, timer.mWeek);
				timers.add(t);
				pi(homeId, deviceId, of(homeId, deviceId), t);
				stored = id;
			} else if (old == null) {
				type = StateType.FAILED;
			}
		}
		final StateType t = type;
		m.post(() -> m.smartPi.smartPiTimerSetResp(t, homeId, deviceId));
		return stored;
	}

	// A Pi timer that is on sends its keys at its minute of the day, on its days or once (then it turns itself off).
	private void pi(String homeId, int deviceId, Plug p, SmartPiTimerSimple t) {
		long when = Model.next(m.millis(), p.zone(), t.mTime, t.mWeek & 0x7F);
		if (t.mOnOff && when != Long.MAX_VALUE) {
			m.at(when, () -> {
				if (p.piTimers.contains(t) && t.mOnOff) {
					m.core.fire(homeId, deviceId, "timer " + t.mName, s -> { });
					if (t.mWeek == 0) {
						t.mOnOff = false;
					} else {
						pi(homeId, deviceId, p, t);
					}
				}
			});
		}
	}
}
