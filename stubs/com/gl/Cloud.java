// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): the cloud server's side
// that the cloud stand-in's HTTP interfaces (cloud.WidgetApi, cloud.ServerInfoApi's changelog) reach.
package com.gl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

// The server reads the homes of the account signed in to the model and has the gateways carry out controls; the app
// hears of a change as a gateway's report (deviceStateChangeResp), as it does of any change it did not ask for.
public final class Cloud {

	// The model the SDK built last (one per Api).
	static volatile Model model;

	private Cloud() {
	}

	// Runs the work on the model's event loop, where the SDK's requests and answers run, and waits for its result.
	// The loop must be free to run it: the widget's requests wait for their answers on a thread of their own.
	public static <T> T call(Callable<T> work) throws Exception {
		Model m = model;
		if (m == null) {
			throw new IllegalStateException("no device SDK");
		}
		FutureTask<T> task = new FutureTask<>(work);
		m.loop.post(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	// The devices of a home of the signed-in account, or null when the account has no such home.
	public static ArrayList<DeviceInfo> devices(String homeId) {
		return model.core.home(homeId) == null ? null : model.core.devices(homeId, null);
	}

	public static String center(String homeId) {
		Core.Home h = model.core.home(homeId);
		return h == null ? "" : h.info.mCtrlCenter;
	}

	public static SecurityModeType securityMode(String homeId) {
		return model.securities.mode(homeId);
	}

	public static boolean online(String homeId, int deviceId) {
		Core.Home h = model.core.home(homeId);
		Core.Dev s = h == null ? null : h.states.get(deviceId);
		return s != null && model.core.online(h, s) != DevConnectState.OFFLINE;
	}

	// The switched roads (outlets, gangs) from the first, on or off.
	public static boolean[] roads(String homeId, int deviceId) {
		Core.Dev s = model.core.dev(homeId, deviceId);
		return s == null ? new boolean[8] : s.on.clone();
	}

	// A curtain's opening, 0 (closed) to 100.
	public static int level(String homeId, int deviceId) {
		return model.core.level(homeId, deviceId);
	}

	public static boolean manipulator(String homeId, int deviceId) {
		Core.Dev s = model.core.dev(homeId, deviceId);
		return s != null && s.manipulator;
	}

	public static ArrayList<String> notes(String homeId, int deviceId) {
		return model.core.notes(homeId, deviceId);
	}

	public static ColorBulbState bulb(String homeId, int deviceId) {
		return model.core.bulbState(homeId, deviceId);
	}

	public static AcPanelStateInfo panel(String homeId, int deviceId) {
		return model.core.panelState(homeId, deviceId);
	}

	public static RcStateInfo rc(String homeId, int deviceId) {
		return model.core.rcState(homeId, deviceId);
	}

	// Controls: false when the account has no such device or its gateway is offline.

	public static boolean road(String homeId, int deviceId, int road, boolean on) {
		return change(homeId, deviceId, road + (on ? " on" : " off"), s -> Devices.road(s, road, on));
	}

	// A curtain goes to the position; null stops it where it is.
	public static boolean curtain(String homeId, int deviceId, Integer position) {
		return change(homeId, deviceId, position == null ? "curtain stop" : "curtain " + position, s -> s.level = position == null ? s.level : position);
	}

	public static boolean bulb(String homeId, int deviceId, ColorBulbState b) {
		return change(homeId, deviceId, "colour", s -> s.bulb = new ColorBulbState(b.mOnOff, b.mMode, b.mWhite, b.mRed, b.mGreen, b.mBlue, b.mBrightness));
	}

	public static boolean panel(String homeId, int deviceId, AcPanelStateInfo p) {
		return change(homeId, deviceId, "ac", s -> s.panel = new AcPanelStateInfo(p.mPower, p.mMode, p.mSpeed, p.mTemperature, p.mRoomTemperature));
	}

	public static boolean ac(String homeId, int deviceId, DbAcCtrlInfo info) {
		return change(homeId, deviceId, "ac", s -> Devices.dbAc(s, info));
	}

	public static boolean manipulator(String homeId, int deviceId, boolean forward) {
		return change(homeId, deviceId, forward ? "forward" : "back", s -> s.manipulator = forward);
	}

	// A remote's key, sent by its host; the device's state stays as it is.
	public static boolean key(String homeId, int deviceId, int key) {
		return change(homeId, deviceId, "key " + key, s -> { });
	}

	private static boolean change(String homeId, int deviceId, String what, Consumer<Core.Dev> change) {
		Core.Home h = model.core.home(homeId);
		return h != null && model.core.apply(h, deviceId, model.core.user, SubRecordSource.SERVER, what, change) != null;
	}

	// The firmware versions that the hosts (gateways) of a sub type run or are offered, each
	// with the names of those hosts, in every home of the model.
	public static Map<String, List<String>> hostVersions(int subType) {
		Map<String, List<String>> versions = new HashMap<>();
		for (Core.Home h : model.core.homes.values()) {
			for (DeviceInfo d : h.devices) {
				Core.Dev s = h.states.get(d.mDeviceId);
				if (d.mSylarexTypeInfo.mHost && d.mSubType == subType) {
					for (String ver : new LinkedHashSet<>(Arrays.asList(s.curVer, s.latestVer))) {
						versions.computeIfAbsent(ver, v -> new ArrayList<>()).add(d.mName);
					}
				}
			}
		}
		return versions;
	}
}
