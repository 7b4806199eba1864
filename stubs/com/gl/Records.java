// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): records of controls and scene runs.
package com.gl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Records {

	static final class Entry {
		final int deviceId;
		final int time = Model.now();
		final String account;
		final String message;
		final int state;

		Entry(int deviceId, String account, String message, int state) {
			this.deviceId = deviceId;
			this.account = account;
			this.message = message;
			this.state = state;
		}
	}

	private final Model m;
	private final Map<String, List<Entry>> homes = new HashMap<>();

	Records(Model m) {
		this.m = m;
	}

	List<Entry> of(String homeId) {
		List<Entry> list = homes.get(homeId);
		if (list == null) {
			list = new ArrayList<>();
			homes.put(homeId, list);
		}
		return list;
	}

	// A record keeps the device's switch state after the change, one bit per road.
	void add(String homeId, int deviceId, String message) {
		Core.Dev s = m.core.dev(homeId, deviceId);
		int state = 0;
		for (int i = 0; s != null && i < s.on.length; i++) {
			state |= s.on[i] ? 1 << i : 0;
		}
		of(homeId).add(new Entry(deviceId, m.core.username(), message, state));
	}

	// The newest records first, at most count of them.
	void homeGet(final String homeId, final int count) {
		final ArrayList<RecordInfo> list = new ArrayList<>();
		List<Entry> all = of(homeId);
		for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
			list.add(new RecordInfo(all.get(i).message, all.get(i).time));
		}
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeRecordGetResp(type, homeId, count, list));
	}

	List<Entry> device(String homeId, int deviceId) {
		List<Entry> list = new ArrayList<>();
		for (Entry e : of(homeId)) {
			if (e.deviceId == deviceId) {
				list.add(e);
			}
		}
		return list;
	}
}
