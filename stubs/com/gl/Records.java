// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): records of controls and scene runs.
package com.gl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Records {

	// A record keeps who or what acted and the device's switch state before and after (bit n road n + 1, bit 8 the
	// sensor); a door lock's opening also keeps how it was opened and by which password.
	static final class Entry {
		final int deviceId;
		final int time;
		final String account;
		final String message;
		final SubRecordSource source;
		final int before;
		final int after;
		DoorLockRecordType lock;
		int user;

		Entry(int deviceId, int time, String account, String message, SubRecordSource source, int before, int after) {
			this.deviceId = deviceId;
			this.time = time;
			this.account = account;
			this.message = message;
			this.source = source;
			this.before = before;
			this.after = after;
		}
	}

	private final Model m;
	private final Map<String, List<Entry>> homes = new HashMap<>();

	Records(Model m) {
		this.m = m;
	}

	List<Entry> of(String homeId) {
		return homes.computeIfAbsent(homeId, k -> new ArrayList<>());
	}

	Entry add(String homeId, int deviceId, String account, SubRecordSource source, String what, int before, int after) {
		Entry e = new Entry(deviceId, m.now(), account, account.isEmpty() ? what : account + ": " + what, source, before, after);
		of(homeId).add(e);
		return e;
	}

	// A record of the user's own doing, on a device whose state it leaves as it is.
	Entry add(String homeId, int deviceId, String what) {
		Core.Dev s = m.core.dev(homeId, deviceId);
		int state = s == null ? 0 : Core.mask(s);
		return add(homeId, deviceId, m.core.username(), SubRecordSource.APP, what, state, state);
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
