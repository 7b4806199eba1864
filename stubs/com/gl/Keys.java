// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): remote keys, quick keys, channels.
package com.gl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Keys {

	private static final class Remote {
		final List<KeyInfo> keys = new ArrayList<>();
		final List<DeviceQuickInfo> quick = new ArrayList<>();
		final List<ChannelInfo> channels = new ArrayList<>();
	}

	static final int QUICK_LIMIT = 8;

	private final Model m;
	private final Map<String, Remote> remotes = new HashMap<>();

	Keys(Model m) {
		this.m = m;
	}

	private Remote of(String homeId, int deviceId) {
		return remotes.computeIfAbsent(homeId + "/" + deviceId, k -> new Remote());
	}

	void deviceRemoved(String homeId, int deviceId) {
		remotes.remove(homeId + "/" + deviceId);
	}

	static KeyInfo copy(KeyInfo k) {
		return new KeyInfo(k.mKeyId, k.mStudyType, k.mIconIndex, k.mIcon, k.mName);
	}

	ArrayList<KeyInfo> keys(String homeId, int deviceId) {
		ArrayList<KeyInfo> list = new ArrayList<>();
		if (m.core.device(homeId, deviceId) != null) {
			for (KeyInfo k : of(homeId, deviceId).keys) {
				list.add(copy(k));
			}
		}
		return list;
	}

	private static KeyInfo key(Remote r, int keyId) {
		for (KeyInfo k : r.keys) {
			if (k.mKeyId == keyId) {
				return k;
			}
		}
		return null;
	}

	void keyGet(final String homeId, final int deviceId) {
		final StateType type = m.core.device(homeId, deviceId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.rc.thinkerKeyGetResp(type, homeId, deviceId));
	}

	// Learned keys keep their id (key type + 1); keys added without an id get the next free one.
	void keySet(final String homeId, final int deviceId, final ActionFullType action, KeyInfo info) {
		Remote r = of(homeId, deviceId);
		KeyInfo old = key(r, info.mKeyId);
		StateType type = StateType.OK;
		final KeyInfo k = copy(info);
		if (m.core.device(homeId, deviceId) == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.INSERT) {
			if (k.mKeyId == 0) {
				k.mKeyId = KeyType.values().length + 1;
				while (key(r, k.mKeyId) != null) {
					k.mKeyId++;
				}
			}
			if (key(r, k.mKeyId) != null) {
				type = StateType.REPEAT_ERROR;
			} else if (k.mKeyId > 127) {
				type = StateType.FULL_ERROR;
			} else {
				r.keys.add(k);
			}
		} else if (old == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.DELETE) {
			r.keys.remove(old);
			for (int i = r.quick.size() - 1; i >= 0; i--) {
				if (r.quick.get(i).mKey == old.mKeyId) {
					r.quick.remove(i);
				}
			}
		} else {
			r.keys.set(r.keys.indexOf(old), k);
		}
		final StateType t = type;
		m.post(() -> m.rc.thinkerKeySetResp(t, homeId, deviceId, action, copy(k)));
	}

	void keyOrder(final String homeId, final int deviceId, List<OrderInfo> orders) {
		final Remote r = of(homeId, deviceId);
		final Map<Integer, Integer> pos = new HashMap<>();
		for (OrderInfo o : orders) {
			pos.put(o.mId, o.mOrder);
		}
		Collections.sort(r.keys, (a, b) -> order(pos, a) - order(pos, b));
		final StateType type = m.core.device(homeId, deviceId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.rc.thinkerKeyGetResp(type, homeId, deviceId));
	}

	private static int order(Map<Integer, Integer> pos, KeyInfo k) {
		Integer p = pos.get(k.mKeyId);
		return p == null ? Integer.MAX_VALUE / 2 : p;
	}

	ArrayList<DeviceQuickInfo> quick(String homeId, int deviceId) {
		ArrayList<DeviceQuickInfo> list = new ArrayList<>();
		for (DeviceQuickInfo q : of(homeId, deviceId).quick) {
			list.add(new DeviceQuickInfo(q.mQuickId, q.mOrder, q.mKey));
		}
		return list;
	}

	// Quick keys are kept by their slot (order); a slot holds one key.
	void quickSet(final String homeId, final int deviceId, ActionFullType action, DeviceQuickInfo info) {
		List<DeviceQuickInfo> quick = of(homeId, deviceId).quick;
		DeviceQuickInfo old = null;
		for (DeviceQuickInfo q : quick) {
			if (q.mOrder == info.mOrder) {
				old = q;
			}
		}
		StateType type = StateType.OK;
		if (m.core.device(homeId, deviceId) == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.DELETE) {
			if (old == null) {
				type = StateType.FAILED;
			} else {
				quick.remove(old);
			}
		} else if (old != null) {
			old.mKey = info.mKey;
		} else if (quick.size() >= QUICK_LIMIT) {
			type = StateType.FULL_ERROR;
		} else {
			quick.add(new DeviceQuickInfo(quick.size() + 1, info.mOrder, info.mKey));
			Collections.sort(quick, (a, b) -> a.mOrder - b.mOrder);
		}
		final StateType t = type;
		m.post(() -> m.device.deviceStateChangeResp(t, homeId, deviceId));
	}

	ArrayList<ChannelInfo> channels(String homeId, int deviceId) {
		ArrayList<ChannelInfo> list = new ArrayList<>();
		for (ChannelInfo c : of(homeId, deviceId).channels) {
			list.add(new ChannelInfo(c.mName, c.mChannel, c.mCommon));
		}
		return list;
	}

	void channelsSet(String homeId, int deviceId, List<ChannelInfo> list) {
		List<ChannelInfo> channels = of(homeId, deviceId).channels;
		channels.clear();
		for (ChannelInfo c : list) {
			channels.add(new ChannelInfo(c.mName, c.mChannel, c.mCommon));
		}
	}

	// Sending keys or channel codes through a host: the host must be there and online.
	void send(final String homeId, final int deviceId, boolean channel, String what) {
		Core.Home h = m.core.home(homeId);
		Core.Dev s = h == null ? null : h.states.get(deviceId);
		final StateType type = s == null || m.core.online(h, s) == DevConnectState.OFFLINE ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK) {
			m.records.add(homeId, deviceId, Core.device(h, deviceId).mName + " " + what);
		}
		if (channel) {
			m.post(() -> m.rc.thinkerChannelCtrlResp(type, homeId, deviceId));
		} else {
			m.post(() -> m.device.deviceStateCtrlResp(type, homeId, deviceId));
		}
	}

	// Learning: the host records the next code that a remote sends it.
	void study(final String homeId, final int hostId, boolean start) {
		final int state = start ? 0 : 1;
		final String data = start ? String.format("%016X", m.random.nextLong()) : "";
		m.post(() -> m.thinker.onThinkerStudyResponse(homeId, hostId, state, 0, data));
	}

	String newCode(CodeCreateType type) {
		return type.name() + String.format("%08X", m.random.nextInt());
	}
}
