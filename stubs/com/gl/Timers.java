// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): plug and Pi timers, cycles, delays, time zones.
package com.gl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Timers {

	static final int TIMER_LIMIT = 16;
	static final int CYCLE_LIMIT = 4;

	private static final class Plug {
		final List<PlugTimerInfo> timers = new ArrayList<>();
		final List<PlugCycleArmInfo> cycles = new ArrayList<>();
		final List<PlugDelayInfo> delays = new ArrayList<>();
		final List<SmartPiTimerSimple> piTimers = new ArrayList<>();
		short timezone = (short) (TimeZone.getDefault().getRawOffset() / 60000);
		int nextTimer = 1;
	}

	private final Model m;
	private final Map<String, Plug> plugs = new HashMap<>();

	Timers(Model m) {
		this.m = m;
	}

	private Plug of(String homeId, int deviceId) {
		String id = homeId + "/" + deviceId;
		Plug p = plugs.get(id);
		if (p == null) {
			p = new Plug();
			plugs.put(id, p);
		}
		return p;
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
			}
		} else if (old == null) {
			type = StateType.FAILED;
		} else if (info.mAction == PlugTimerAction.PLUG_TIMER_ACTION_DEL) {
			p.timers.remove(old);
		} else {
			p.timers.set(p.timers.indexOf(old), t);
		}
		final StateType st = type;
		final PlugTimerActionAckInfo back = new PlugTimerActionAckInfo(info.mAction, ack, (byte) t.mTimerId);
		m.post(() -> m.plug.onPlugTimerActionResponse(st, homeId, deviceId, back));
		return st == StateType.FAILED ? -1 : 0;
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
		} else if (old != null) {
			cycles.set(cycles.indexOf(old), copy(info));
		} else if (cycles.size() >= CYCLE_LIMIT) {
			ack = CycleArmSetAck.CYCLE_ARM_SET_FULL;
		} else {
			cycles.add(copy(info));
		}
		final CycleArmSetAck back = ack;
		m.post(() -> m.plug.onPlugCycleArmSet(homeId, deviceId, back));
		return ack == CycleArmSetAck.CYCLE_ARM_SET_FAIL ? -1 : 0;
	}

	// A delay is kept per outlet; a check answers the delays that are set.
	void delay(final String homeId, final int deviceId, final PlugDelayAction action, PlugDelayInfo info) {
		List<PlugDelayInfo> delays = of(homeId, deviceId).delays;
		boolean ok = m.core.device(homeId, deviceId) != null;
		if (ok && action == PlugDelayAction.PLUG_DELAY_SET) {
			for (int i = delays.size() - 1; i >= 0; i--) {
				if (delays.get(i).mPlugId == info.mPlugId) {
					delays.remove(i);
				}
			}
			delays.add(new PlugDelayInfo(info.mPlugId, info.mPlugDelayOnOff, info.mPlugDelay, info.mPlugStateAfterDelay));
		}
		ArrayList<PlugDelayInfo> list = new ArrayList<>();
		for (PlugDelayInfo d : delays) {
			list.add(new PlugDelayInfo(d.mPlugId, d.mPlugDelayOnOff, d.mPlugDelay, d.mPlugStateAfterDelay));
		}
		final PlugDelayBackInfo back = new PlugDelayBackInfo(ok, action, list);
		m.post(() -> m.plug.onPlugDelayResponse(homeId, deviceId, back));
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

	void piSet(final String homeId, final int deviceId, SingleTimerActionType action, SmartPiTimerSimple timer) {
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
				timers.add(new SmartPiTimerSimple(timer.mTimerId, timer.mName, timer.mOnOff, timer.mTime, timer.mWeek));
			} else if (old == null) {
				type = StateType.FAILED;
			}
		}
		final StateType t = type;
		m.post(() -> m.smartPi.smartPiTimerSetResp(t, homeId, deviceId));
	}
}
