// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): the model's root.
package com.gl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// One in-memory cloud server with its gateways. A request changes the domains below at once; its observer
// callbacks are posted on the app's event loop, never run inside the request.
final class Model {

	final EventLoop loop;
	ServerInfo server;
	final Random random = new Random();
	private final List<Runnable> held = new ArrayList<>();
	private boolean stopped;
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
	// bound, though no request answers through them
	SlaveHandleObserver slaveObserver;
	SingleHandleObserver singleObserver;
	AirConHandleObserver airConObserver;
	DebugHandleObserver debugObserver;
	SlaveControlObserver slaveControlObserver;
	WifiPirHandleObserver wifiPir;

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

	void trace(String what) {
		if (log) {
			Log.i("Sylarex", what);
		}
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}
}
