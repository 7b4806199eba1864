// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): the model's root.
package com.gl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

// One in-memory cloud server with its gateways. A request changes the domains below at once; its observer
// callbacks are posted on the app's event loop, never run inside the request.
final class Model {

	final EventLoop loop;
	ServerInfo server;
	final Random random = new Random();
	private final List<Runnable> held = new ArrayList<>();
	private boolean stopped;
	// The clock is the event loop's: wall time at the start plus the loop's uptime since, so work that falls due
	// (timers, delays, rules, scene timers) runs when the loop's clock reaches it.
	private final long start = System.currentTimeMillis() - SystemClock.uptimeMillis();
	private final Handler wake = new Handler(Looper.getMainLooper());
	boolean log;

	UserHandleObserver user;
	HomeHandleObserver home;
	RoomHandleObserver room;
	DeviceHandleObserver device;
	GuideHandleObserver guide;
	ThinkerHandleObserver thinker;
	RcHandleObserver rc;
	PlugHandleObserver plug;
	MacroHandleObserver macro;
	SecurityHandleObserver security;
	CenterHandleObserver center;
	SmartPiHandleObserver smartPi;
	MTHandleObserver mt;
	SlaveDoorLockObserver doorLock;

	final Core core = new Core(this);
	final Scenes scenes = new Scenes(this);
	final Security securities = new Security(this);
	final Timers timers = new Timers(this);
	final Records records = new Records(this);
	final Keys keys = new Keys(this);
	final Extras extras = new Extras(this);

	Model(EventLoop loop, ApiConfigure cfg) {
		this.loop = loop;
		this.server = cfg.mServerInfo;
		Cloud.model = this;
	}

	// While the app has stopped the network, answers wait and go out in order when it continues.
	synchronized void post(Runnable task) {
		if (stopped) {
			held.add(task);
		} else {
			loop.post(task);
		}
	}

	synchronized void network(boolean on) {
		stopped = !on;
		if (on) {
			for (Runnable task : held) {
				loop.post(task);
			}
			held.clear();
		}
	}

	long millis() {
		return start + SystemClock.uptimeMillis();
	}

	int now() {
		return (int) (millis() / 1000);
	}

	// Runs the task on the loop when the clock reaches the given time (ms).
	void at(long when, Runnable task) {
		wake.postAtTime(task, when - start);
	}

	// The next moment after now at the given minute of the day in the zone, on a day of the week mask (bit 0 Monday
	// .. bit 6 Sunday; 0 means the next such moment on any day), or Long.MAX_VALUE when the mask names no day.
	static long next(long now, TimeZone zone, int minute, int week) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(now);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < 8; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			if (c.getTimeInMillis() > now && (week == 0 || (week >> weekday(c) & 1) != 0)) {
				return c.getTimeInMillis();
			}
		}
		return Long.MAX_VALUE;
	}

	static int weekday(Calendar c) {
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	static Calendar calendar(long millis, TimeZone zone) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(millis);
		return c;
	}

	// Addresses on the phone's LAN (first byte lowest): its network part with the given host number.
	int lanAddress(int host) {
		return (device == null ? 0 : device.getPhoneLanIp()) & 0xFFFFFF | host << 24;
	}

	String lanIp(int host) {
		int ip = lanAddress(host);
		return (ip & 255) + "." + (ip >> 8 & 255) + "." + (ip >> 16 & 255) + "." + (ip >>> 24);
	}

	void trace(String what) {
		if (log) {
			Log.i("Sylarex", what);
		}
	}
}
