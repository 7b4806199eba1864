// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): door locks, GSM, sirens, panels and other device settings.
package com.gl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Extras {

	// Settings a device keeps beyond its switching state.
	private static final class Box {
		final List<DoorLockAppPassword> appPasswords = new ArrayList<>();
		final List<DoorLockPhysicalPassword> physical = new ArrayList<>();
		final List<DoorLockTempPasswordSet> temp = new ArrayList<>();
		final List<SirenInfo> sirens = new ArrayList<>();
		final List<MacroPanelInfo> panels = new ArrayList<>();
		final List<SlaveDurationNotify> notifies = new ArrayList<>();
		final List<LightMultCtrlInfo> multCtrls = new ArrayList<>();
		GSMModelInfo gsm = new GSMModelInfo("", GSMModelState.NO_SIM, "", false, new ArrayList<>(), LanguageType.ENGLISH, GSMModelModel.NORMAL);
		TempHumInfo offset = new TempHumInfo(0, 0);
		boolean childLock;
		boolean remoteAssist;
		// The host's router: its own Wi-Fi network, and its way out as the app last set it (proto dhcp, static or sta).
		String ssid;
		String key = "";
		boolean wifiOff;
		boolean hidden;
		JSONObject wan;
		boolean push = true;
		int nextId = 1;
		// The port the cloud opens for reaching this host while remote assist is on.
		int port;
	}

	private final Model m;
	private final Map<String, Box> boxes = new HashMap<>();
	private final Map<String, List<String>> phones = new HashMap<>();
	private final Map<String, Boolean> phoneAlarm = new HashMap<>();
	private final Map<String, Boolean> autoAlarm = new HashMap<>();
	private final List<String[]> mtLan = new ArrayList<>();
	private final List<String> mtSeen = new ArrayList<>();
	private final List<String> ssids = new ArrayList<>();
	private int nextPort = 20001;

	Extras(Model m) {
		this.m = m;
	}

	private Box of(String homeId, int deviceId) {
		return boxes.computeIfAbsent(homeId + "/" + deviceId, k -> new Box());
	}

	// How long (ms) a lock stays open before it shuts again.
	static final long LOCK_OPEN = 5000;

	private StateType known(String homeId, int deviceId) {
		return m.core.device(homeId, deviceId) == null ? StateType.FAILED : StateType.OK;
	}

	// ---- door locks

	void appPwdGet(final String homeId, final int deviceId) {
		final ArrayList<DoorLockAppPassword> list = new ArrayList<>();
		for (DoorLockAppPassword p : of(homeId, deviceId).appPasswords) {
			list.add(new DoorLockAppPassword(p.mPasswordId, p.mAccount, p.mPassword));
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.doorLock.fromDeviceDoorLockAppPwdGet(type, homeId, deviceId, list));
	}

	void appPwdSet(final String homeId, final int deviceId, final ActionFullType action, DoorLockAppPassword pwd) {
		List<DoorLockAppPassword> list = of(homeId, deviceId).appPasswords;
		DoorLockAppPassword old = null;
		for (DoorLockAppPassword p : list) {
			if (p.mPasswordId == pwd.mPasswordId && pwd.mPasswordId != 0 || p.mAccount.equals(pwd.mAccount)) {
				old = p;
			}
		}
		StateType type = known(homeId, deviceId);
		if (type == StateType.OK) {
			if (old != null) {
				list.remove(old);
			}
			if (action != ActionFullType.DELETE) {
				list.add(new DoorLockAppPassword(old != null ? old.mPasswordId : of(homeId, deviceId).nextId++, pwd.mAccount, pwd.mPassword));
			} else if (old == null) {
				type = StateType.FAILED;
			}
		}
		final StateType t = type;
		m.post(() -> m.doorLock.fromDeviceDoorLockAppPwdSet(t, homeId, deviceId, action));
	}

	// Checking the account's app password: it must be set and match; the lock stays as it is.
	void appPwdVer(final String homeId, final int deviceId, String password) {
		DoorLockAppPassword mine = null;
		for (DoorLockAppPassword p : of(homeId, deviceId).appPasswords) {
			if (p.mAccount.equals(m.core.username())) {
				mine = p;
			}
		}
		StateType type = known(homeId, deviceId);
		if (type == StateType.OK) {
			type = mine == null ? StateType.PASSWORD_NO_SET : mine.mPassword.equals(password) ? StateType.OK : StateType.PASSWORD_ERROR;
		}
		final StateType t = type;
		m.post(() -> m.doorLock.deviceDoorLockAppPwdVerResp(t, homeId, deviceId));
	}

	// Opening by a password typed in the app: a temporary password valid now, or the user's app password.
	void lockOpen(final String homeId, final int deviceId, String password) {
		DoorLockTempPasswordSet temp = null;
		for (DoorLockTempPasswordSet p : of(homeId, deviceId).temp) {
			temp = p.mPassword.equals(password) && valid(p) ? p : temp;
		}
		DoorLockAppPassword mine = null;
		for (DoorLockAppPassword p : of(homeId, deviceId).appPasswords) {
			mine = p.mAccount.equals(m.core.username()) ? p : mine;
		}
		StateType type = known(homeId, deviceId);
		if (type == StateType.OK && temp == null) {
			type = mine != null && mine.mPassword.equals(password) ? StateType.OK
					: mine == null && of(homeId, deviceId).temp.isEmpty() ? StateType.PASSWORD_NO_SET : StateType.PASSWORD_ERROR;
		}
		final StateType t = type;
		m.post(() -> m.device.deviceStateCtrlResp(t, homeId, deviceId));
		if (t == StateType.OK && temp != null) {
			temp.mCountTime -= temp.mCountTime > 0 ? 1 : 0;
			opened(m.core.home(homeId), m.core.device(homeId, deviceId), m.core.username(), DoorLockRecordType.TEMP, temp.mPasswordId);
		} else if (t == StateType.OK) {
			opened(m.core.home(homeId), m.core.device(homeId, deviceId), m.core.username(), DoorLockRecordType.APP, mine.mPasswordId);
		}
	}

	// A temporary password holds within its minutes of the day, on its days, before its deadline (seconds) and while
	// uses are left, as far as each of these is set.
	private boolean valid(DoorLockTempPasswordSet p) {
		Calendar c = Model.calendar(m.millis(), TimeZone.getDefault());
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		List<Integer> types = p.mTypes == null ? new ArrayList<>() : p.mTypes;
		return !(types.contains(DoorLockTempPasswordType.TIME.ordinal()) && (minute < p.mBegin || minute > p.mEnd)
				|| types.contains(DoorLockTempPasswordType.CYCLE.ordinal()) && (p.mWeek >> Model.weekday(c) & 1) == 0
				|| types.contains(DoorLockTempPasswordType.LIMITED.ordinal()) && m.now() >= p.mDeadline
				|| types.contains(DoorLockTempPasswordType.COUNT_TIME.ordinal()) && p.mCountTime <= 0);
	}

	// The lock opens, keeps how and by whom, runs the scenes this unlocking triggers and shuts again after a while.
	void opened(Core.Home h, DeviceInfo d, String account, DoorLockRecordType how, int user) {
		Records.Entry e = m.core.apply(h, d.mDeviceId, account, how == DoorLockRecordType.APP || how == DoorLockRecordType.TEMP
				? SubRecordSource.APP : SubRecordSource.PHY, "open", s -> s.sensor = true);
		if (e != null) {
			e.lock = how;
			e.user = user;
			m.scenes.unlocked(h, d, user);
			m.at(m.millis() + LOCK_OPEN, () -> m.core.apply(h, d.mDeviceId, "", SubRecordSource.PHY, "shut", s -> s.sensor = false));
		}
	}

	ArrayList<DoorLockPhysicalPassword> physical(String homeId, int deviceId) {
		ArrayList<DoorLockPhysicalPassword> list = new ArrayList<>();
		for (DoorLockPhysicalPassword p : of(homeId, deviceId).physical) {
			list.add(new DoorLockPhysicalPassword(p.mPasswordId, p.mType, p.mNote));
		}
		return list;
	}

	void physicalGet(final String homeId, final int deviceId) {
		final ArrayList<DoorLockPhysicalPassword> list = physical(homeId, deviceId);
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.doorLock.fromDeviceDoorLockPhysicalPwdGet(type, homeId, deviceId, list));
	}

	// Passwords are entered on the lock itself; the app names them.
	void physicalSet(final String homeId, final int deviceId, DoorLockPhysicalPassword pwd) {
		List<DoorLockPhysicalPassword> list = of(homeId, deviceId).physical;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).mPasswordId == pwd.mPasswordId && list.get(i).mType == pwd.mType) {
				list.remove(i);
			}
		}
		list.add(new DoorLockPhysicalPassword(pwd.mPasswordId, pwd.mType, pwd.mNote));
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.doorLock.fromDeviceDoorLockPhysicalPwdSet(type, homeId, deviceId));
	}

	void tempList(final String homeId, final int deviceId) {
		final ArrayList<DoorLockTempPassword> list = new ArrayList<>();
		for (DoorLockTempPasswordSet p : of(homeId, deviceId).temp) {
			list.add(new DoorLockTempPassword(p.mPasswordId, p.mName, p.mPassword));
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.doorLock.fromDeviceDoorLockTempPwdListGet(type, homeId, deviceId, list));
	}

	void tempGet(final String homeId, final int deviceId, int passwordId) {
		DoorLockTempPasswordSet found = null;
		for (DoorLockTempPasswordSet p : of(homeId, deviceId).temp) {
			if (p.mPasswordId == passwordId) {
				found = copy(p, p.mPasswordId);
			}
		}
		final StateType type = found == null ? StateType.FAILED : StateType.OK;
		final DoorLockTempPasswordSet back = found;
		m.post(() -> m.doorLock.fromDeviceDoorLockTempPwdGet(type, homeId, deviceId, back));
	}

	void tempSet(final String homeId, final int deviceId, final ActionFullType action, DoorLockTempPasswordSet set) {
		Box b = of(homeId, deviceId);
		DoorLockTempPasswordSet old = null;
		for (DoorLockTempPasswordSet p : b.temp) {
			if (p.mPasswordId == set.mPasswordId) {
				old = p;
			}
		}
		StateType type = known(homeId, deviceId);
		if (type != StateType.OK) {
			// unknown lock
		} else if (action == ActionFullType.DELETE || action == ActionFullType.UPDATE) {
			if (old == null) {
				type = StateType.FAILED;
			} else {
				b.temp.remove(old);
				if (action == ActionFullType.UPDATE) {
					b.temp.add(copy(set, old.mPasswordId));
				}
			}
		} else if (b.temp.size() >= 10) {
			type = StateType.FULL_ERROR;
		} else {
			for (DoorLockTempPasswordSet p : b.temp) {
				if (p.mPassword.equals(set.mPassword)) {
					type = StateType.REPEAT_ERROR;
				}
			}
			if (type == StateType.OK) {
				b.temp.add(copy(set, b.nextId++));
			}
		}
		final StateType t = type;
		m.post(() -> m.doorLock.fromDeviceDoorLockTempPwdSet(t, homeId, deviceId, action));
	}

	private static DoorLockTempPasswordSet copy(DoorLockTempPasswordSet p, int id) {
		return new DoorLockTempPasswordSet(id, p.mName, p.mPassword, p.mTypes == null ? new ArrayList<>() : new ArrayList<>(p.mTypes), p.mBegin,
				p.mEnd, p.mWeek, p.mDeadline, p.mCountTime);
	}

	// Each opening: how (app, temporary or stored password), by which account and password, when.
	void lockRecords(final String homeId, final int deviceId) {
		final ArrayList<DoorLockRecord> list = new ArrayList<>();
		for (Records.Entry e : m.records.device(homeId, deviceId)) {
			if (e.lock != null) {
				list.add(new DoorLockRecord(e.lock, e.account, e.user, e.time));
			}
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.doorLock.doorLockRecordGetResp(type, homeId, deviceId, list));
	}

	// ---- hosts: GSM module, calibration, sirens, panels, notifications, links

	void gsmGet(final String homeId, final int deviceId) {
		GSMModelInfo g = of(homeId, deviceId).gsm;
		final GSMModelInfo back = new GSMModelInfo(g.mSelfNum, g.mState, g.mCallNum, g.mCallEn, new ArrayList<>(g.mSmsList), g.mLanguage, g.mModel);
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.fromDeviceGSMInfoGet(type, homeId, deviceId, back));
	}

	void gsmCall(final String homeId, final int deviceId, boolean on, String number) {
		GSMModelInfo g = of(homeId, deviceId).gsm;
		g.mCallEn = on;
		g.mCallNum = number;
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.fromDeviceGSMCallSet(type, homeId, deviceId));
	}

	void gsmLang(final String homeId, final int deviceId, LanguageType language) {
		of(homeId, deviceId).gsm.mLanguage = language;
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.fromDeviceGSMLangSet(type, homeId, deviceId));
	}

	void gsmModel(final String homeId, final int deviceId, String action, GSMModelModel model) {
		if ("set".equals(action)) {
			of(homeId, deviceId).gsm.mModel = model;
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.fromDeviceGSMModelSet(type, homeId, deviceId));
	}

	void gsmSms(final String homeId, final int deviceId, String action, String number) {
		List<String> sms = of(homeId, deviceId).gsm.mSmsList;
		sms.remove(number);
		if (!"delete".equals(action)) {
			sms.add(number);
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.fromDeviceGSMSmsSet(type, homeId, deviceId));
	}

	TempHumInfo offset(String homeId, int deviceId) {
		return of(homeId, deviceId).offset;
	}

	void offsetGet(final String homeId, final int deviceId) {
		TempHumInfo o = offset(homeId, deviceId);
		final TempHumInfo back = new TempHumInfo(o.mTempOffset, o.mHumOffset);
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.fromDeviceTempHumOffsetGet(type, homeId, deviceId, back));
	}

	// The offsets (degrees, percent) are added to the device's readings.
	void offsetSet(final String homeId, final int deviceId, TempHumInfo info) {
		final StateType type = known(homeId, deviceId);
		if (type == StateType.OK) {
			of(homeId, deviceId).offset = new TempHumInfo(info.mTempOffset, info.mHumOffset);
		}
		m.post(() -> m.thinker.fromDeviceTempHumOffsetSet(type, homeId, deviceId));
		if (type == StateType.OK) {
			m.core.changed(homeId, deviceId);
		}
	}

	void sirenGet(final String homeId, final int deviceId) {
		final ArrayList<SirenInfo> list = new ArrayList<>();
		for (SirenInfo s : of(homeId, deviceId).sirens) {
			list.add(new SirenInfo(s.mType, s.mVoice, s.mVolume));
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.thinkerSirenCheckResp(type, homeId, deviceId, list));
	}

	void sirenSet(final String homeId, final int deviceId, SirenInfo info) {
		List<SirenInfo> list = of(homeId, deviceId).sirens;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).mType == info.mType) {
				list.remove(i);
			}
		}
		list.add(new SirenInfo(info.mType, info.mVoice, info.mVolume));
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.thinkerSirenSetResp(type, homeId, deviceId));
	}

	void panelGet(final String homeId, final int deviceId) {
		final ArrayList<MacroPanelInfo> list = new ArrayList<>();
		for (MacroPanelInfo p : of(homeId, deviceId).panels) {
			list.add(new MacroPanelInfo(p.mRoad, p.mAction, p.mSubId, p.mState));
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.thinkerMacroPanelCheckResp(type, homeId, deviceId, false, list));
	}

	void panelSet(final String homeId, final int deviceId, MacroPanelInfo info) {
		List<MacroPanelInfo> list = of(homeId, deviceId).panels;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).mRoad == info.mRoad) {
				list.remove(i);
			}
		}
		list.add(new MacroPanelInfo(info.mRoad, info.mAction, info.mSubId, info.mState));
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.thinkerMacroPanelSetResp(type, homeId, deviceId));
	}

	void panelMode(final String homeId, final int deviceId, final boolean safe, boolean rc) {
		Core.Dev s = m.core.dev(homeId, deviceId);
		if (s != null) {
			if (rc) {
				s.safeRc = safe;
			} else {
				s.safeMode = safe;
			}
		}
		final StateType type = s == null ? StateType.FAILED : StateType.OK;
		if (rc) {
			m.post(() -> m.thinker.thinkerSafeRcSetResp(type, homeId, deviceId));
		} else {
			m.post(() -> m.thinker.fromDeviceMacroPanelMode(type, homeId, deviceId, safe));
		}
	}

	void notifyGet(final String homeId, final int deviceId) {
		final ArrayList<SlaveDurationNotify> list = new ArrayList<>();
		for (SlaveDurationNotify n : of(homeId, deviceId).notifies) {
			list.add(new SlaveDurationNotify(n.mNotifyId, n.mOnOff, n.mBegin, n.mEnd, n.mWeek, n.mDuration, n.mValue));
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.slaveDurationNotifyGetResp(type, homeId, deviceId, list));
	}

	void notifySet(final String homeId, final int deviceId, ActionFullType action, SlaveDurationNotify n) {
		Box b = of(homeId, deviceId);
		for (int i = b.notifies.size() - 1; i >= 0; i--) {
			if (b.notifies.get(i).mNotifyId == n.mNotifyId) {
				b.notifies.remove(i);
			}
		}
		if (action != ActionFullType.DELETE) {
			b.notifies.add(new SlaveDurationNotify(n.mNotifyId == 0 ? b.nextId++ : n.mNotifyId, n.mOnOff, n.mBegin, n.mEnd, n.mWeek,
					n.mDuration, n.mValue));
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.slaveDurationNotifySetResp(type, homeId, deviceId));
	}

	void multGet(final String homeId, final int deviceId) {
		final ArrayList<LightMultCtrlInfo> list = new ArrayList<>();
		for (LightMultCtrlInfo l : of(homeId, deviceId).multCtrls) {
			list.add(new LightMultCtrlInfo(l.mId, l.mName, new ArrayList<>(l.mLightCtrls)));
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.lightMultCtrlGetResp(type, homeId, deviceId, list));
	}

	void multSet(final String homeId, final int deviceId, final ActionFullType action, LightMultCtrlInfo info) {
		Box b = of(homeId, deviceId);
		LightMultCtrlInfo old = null;
		for (LightMultCtrlInfo l : b.multCtrls) {
			if (l.mId == info.mId) {
				old = l;
			}
		}
		StateType type = known(homeId, deviceId);
		if (type == StateType.OK) {
			if (old != null) {
				b.multCtrls.remove(old);
			} else if (action != ActionFullType.INSERT) {
				type = StateType.FAILED;
			}
			if (action != ActionFullType.DELETE) {
				if (old == null && b.multCtrls.size() >= 8) {
					type = StateType.FULL_ERROR;
				} else {
					b.multCtrls.add(new LightMultCtrlInfo(old != null ? old.mId : b.nextId++, info.mName, new ArrayList<>(info.mLightCtrls)));
				}
			}
		}
		final StateType t = type;
		m.post(() -> m.thinker.lightMultCtrlSetResp(t, homeId, deviceId, action));
	}

	// The devices a host reaches directly: those behind it.
	void centerLinks(final String homeId, final int deviceId) {
		final ArrayList<CenterLinkInfo> list = new ArrayList<>();
		Core.Home h = m.core.home(homeId);
		DeviceInfo host = h == null ? null : Core.device(h, deviceId);
		if (host != null) {
			for (DeviceInfo d : h.devices) {
				if (d != host && d.mSubId == 0 && d.mMainType == DeviceMainType.SYLAREX) {
					Core.Dev s = h.states.get(d.mDeviceId);
					list.add(new CenterLinkInfo(d.mMd5, d.mCamUID, s.ip));
				}
			}
		}
		final StateType type = host == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.thinker.fromDeviceCenterLinkGet(type, homeId, deviceId, list));
	}

	// Where each location part is (at home or not) since when, and whether the automatic alarm is on.
	void locationState(final String homeId, final LocationStateAction action) {
		final ArrayList<LocationPartState> list = new ArrayList<>();
		for (DeviceInfo d : m.core.locationParts(homeId)) {
			Core.Dev s = m.core.dev(homeId, d.mDeviceId);
			List<Records.Entry> seen = m.records.device(homeId, d.mDeviceId);
			list.add(new LocationPartState(d.mMd5, s.on[0], seen.isEmpty() ? (int) (s.born / 1000) : seen.get(seen.size() - 1).time));
		}
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED
				: action != LocationStateAction.CHECK && list.isEmpty() ? StateType.LOCATION_ERROR : StateType.OK;
		if (type == StateType.OK && action != LocationStateAction.CHECK) {
			autoAlarm.put(homeId, action == LocationStateAction.SET_ALARM_ON);
			m.records.add(homeId, 0, action.name());
		}
		final boolean on = Boolean.TRUE.equals(autoAlarm.get(homeId));
		m.post(() -> m.thinker.fromDeviceLocationState(type, homeId, action, list, on));
	}

	// The router answers the app's JSON commands (sent as a quoted string with escaped quotes); a reply names the action
	// it answers. A host's own network is named after it until the app renames it.
	void router(final String homeId, final int deviceId, String info) {
		Box b = of(homeId, deviceId);
		DeviceInfo d = m.core.device(homeId, deviceId);
		if (b.ssid == null) {
			b.ssid = d == null ? "" : d.mName + "_" + d.mMd5.substring(Math.max(0, d.mMd5.length() - 4));
			b.wan = new JSONObject();
			wifi("ssid\":\"" + b.ssid + "\"");
		}
		String back = "";
		try {
			JSONObject in = new JSONObject(info.replaceAll("^\"|\"$", "").replace("\\\"", "\""));
			String action = in.getString("action");
			JSONObject out = new JSONObject().put("action", action).put("result", d == null ? 0 : 1);
			switch (action) {
				case "GetWifiSetting":
					out.put("disabled", b.wifiOff ? "1" : "0").put("hidden", b.hidden ? "1" : "0").put("ssid", b.ssid).put("key", b.key);
					break;
				case "GetWanSetting":
					out.put("roto", b.wan.optString("proto", "dhcp")).put("ipaddr", b.wan.optString("ip")).put("netmask", b.wan.optString("mask"))
							.put("gwaddr", b.wan.optString("gateway")).put("dns", new JSONArray().put(b.wan.optString("dns")))
							.put("ssid", b.wan.optString("ssid")).put("key", b.wan.optString("key"));
					break;
				case "GetWifiList":
					JSONArray list = new JSONArray();
					for (String n : ssids) {
						list.put(new JSONObject().put("ssid", n).put("encrypt", "psk2").put("percent", 30 + m.random.nextInt(70)));
					}
					out.put("data", list);
					break;
				case "SettingWifi":
					b.ssid = in.getString("ssid");
					b.key = in.getString("key");
					wifi(info);
					break;
				case "SettingWan":
					b.wan = in;
					out.put("proto", in.getString("proto"));
					wifi(info);
					break;
				default:
					b.wifiOff = action.equals("DisableWifi") || (b.wifiOff && !action.equals("EnableWifi"));
					b.hidden = action.equals("HideWifi") || (b.hidden && !action.equals("ShowWifi"));
					break;
			}
			back = out.toString();
		} catch (JSONException e) {
			m.trace("router " + e.getMessage());
		}
		final String reply = back;
		m.post(() -> m.thinker.onThinkerSetRouterInfoResponse(homeId, deviceId, reply));
	}

	void childLock(final String homeId, final int deviceId, final CheckSetOnOff action) {
		Box b = of(homeId, deviceId);
		if (action != CheckSetOnOff.CHECK) {
			b.childLock = action == CheckSetOnOff.SET_ON;
		}
		final boolean on = b.childLock;
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.device.fromDeviceChildlockAct(homeId, deviceId, action, on, type));
	}

	void remoteAssist(final String homeId, final int deviceId, final CheckSetOnOff action) {
		Box b = of(homeId, deviceId);
		if (action != CheckSetOnOff.CHECK) {
			b.remoteAssist = action == CheckSetOnOff.SET_ON;
		}
		if (b.remoteAssist && b.port == 0) {
			b.port = nextPort++;
		}
		final boolean on = b.remoteAssist;
		final int port = on ? b.port : 0;
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.device.fromDeviceRemoteAssist(type, homeId, deviceId, action, on, port));
	}

	// A firmware update moves the device to the latest version it reports; the new version is reported as a state change.
	void firmware(final String homeId, final int deviceId, final String action) {
		Core.Dev s = m.core.dev(homeId, deviceId);
		boolean update = s != null && !"check".equals(action);
		if (update) {
			s.curVer = s.latestVer;
		}
		final StateType type = s == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.device.deviceFirmwareUpdateResp(type, homeId, deviceId, action));
		if (update) {
			m.core.changed(homeId, deviceId);
		}
	}

	// A lamp's runs: switched on (by the app, a timer or on the device), switched off by hand, or run out on its
	// own with the minutes it ran.
	void stateRecords(final String homeId, final int deviceId, final byte page) {
		final ArrayList<DeviceStateRecord> list = new ArrayList<>();
		int opened = 0;
		for (Records.Entry e : m.records.device(homeId, deviceId)) {
			DeviceStateOperatorType by = e.source == SubRecordSource.APP ? DeviceStateOperatorType.APP
					: e.source == SubRecordSource.SERVER ? DeviceStateOperatorType.TIMER : DeviceStateOperatorType.HARDWARE;
			if (((e.before ^ e.after) & 1) != 0 && (e.after & 1) != 0) {
				opened = e.time;
				list.add(new DeviceStateRecord(DeviceStateRecordType.OPEN, by, e.account, e.time, 0));
			} else if (((e.before ^ e.after) & 1) != 0) {
				list.add(new DeviceStateRecord(by == DeviceStateOperatorType.TIMER ? DeviceStateRecordType.END : DeviceStateRecordType.CANCEL, by,
						e.account, e.time, (e.time - opened) / 60));
			}
		}
		// The whole history is page 0, so a later page comes back empty.
		if (page != 0) list.clear();
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.device.formDeviceStateRecordGet(type, homeId, deviceId, list, page));
	}

	// One line per road that changed (the sensor counts as road 1), with who made the change.
	void subRecords(final String homeId, final int deviceId) {
		final ArrayList<SubRecordInfo> list = new ArrayList<>();
		for (Records.Entry e : m.records.device(homeId, deviceId)) {
			int diff = e.before == e.after ? 1 : e.before ^ e.after;
			for (int i = 0; i < 9; i++) {
				if ((diff >> i & 1) != 0) {
					list.add(new SubRecordInfo(e.source, e.time, i == 8 ? 1 : i + 1, e.after >> i & 1));
				}
			}
		}
		final StateType type = known(homeId, deviceId);
		m.post(() -> m.thinker.thinkerSubRecordResp(type, homeId, deviceId, list));
	}

	// Switchings of the outlets; the control type tells who: 1 a user, 2 the device's own key, 3 a timer, 7 a scene.
	void plugRecords(final String homeId, final int deviceId) {
		final ArrayList<PlugActRecord> list = new ArrayList<>();
		int n = 0;
		int[] by = {1, 2, 7, 3, 1};
		for (Records.Entry e : m.records.device(homeId, deviceId)) {
			list.add(new PlugActRecord(e.time, ++n, by[e.source.ordinal()], e.account, e.after & 15));
		}
		m.post(() -> m.plug.onPlugGetActRecord(homeId, deviceId, list));
	}

	// ---- phone alarm (the cloud's voice calls)

	private List<String> phones(String homeId) {
		return phones.computeIfAbsent(homeId, k -> new ArrayList<>());
	}

	void phoneGet(final String homeId) {
		final ArrayList<String> list = new ArrayList<>(phones(homeId));
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.user.voiceAlarmPhoneGetResp(type, homeId, list));
	}

	// Adding a number needs the session of a verified code for it.
	void phoneSet(final String homeId, final ActionFullType action, final String phone, String session) {
		StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK && action == ActionFullType.DELETE) {
			phones(homeId).remove(phone);
		} else if (type == StateType.OK) {
			if (!m.core.session(phone).equals(session) || session.isEmpty()) {
				type = StateType.FAILED;
			} else if (phones(homeId).contains(phone)) {
				type = StateType.REPEAT_ERROR;
			} else {
				phones(homeId).add(phone);
			}
		}
		final StateType t = type;
		m.post(() -> m.user.voiceAlarmDevPhoneSetResp(t, homeId, action, phone));
	}

	void phoneSwitch(final String homeId, ActionType action, boolean on) {
		if (action == ActionType.MODIFY) {
			phoneAlarm.put(homeId, on);
		}
		final boolean now = Boolean.TRUE.equals(phoneAlarm.get(homeId));
		final StateType type = m.core.home(homeId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.user.voicePhoneAlarmSwitchResp(type, homeId, now));
	}

	// No calls are bought here (payment answers unpaid) and none are made, so the account's balance, the value shown
	// for it, and what it used stay nothing.
	void balance() {
		final int balance = 0;
		m.post(() -> m.user.voiceAlarmBalanceResponse(balance, 0, balance));
	}

	void pushSwitch(final String homeId, final int deviceId, byte action, byte onOff) {
		Box b = of(homeId, deviceId);
		if (action != 0) {
			b.push = onOff != 0;
		}
		final byte now = (byte) (b.push ? 1 : 0);
		m.post(() -> m.plug.onPlugPushSwitchResponse(homeId, deviceId, now));
	}

	// Energy used (hundredths of a kWh) per month of the year (mode 1), per day of the month (2) or per day of the seven
	// days up to the given one (3), from the draw of the outlets over the time they were on.
	void consumption(final String homeId, final int deviceId, final byte mode, int year, int month, int day) {
		Core.Dev s = m.core.dev(homeId, deviceId);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, mode == 1 ? 0 : Math.max(0, month - 1), mode == 3 ? Math.max(1, day) : 1);
		int slots = mode == 1 ? 12 : mode == 2 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 7;
		c.add(Calendar.DAY_OF_MONTH, mode == 3 ? -6 : 0);
		long from = c.getTimeInMillis();
		double[] wh = new double[slots];
		if (s != null) {
			m.core.meter(s);
			for (Map.Entry<Long, Double> e : s.wh.tailMap(from).entrySet()) {
				c.setTimeInMillis(e.getKey());
				int slot = mode == 1 ? c.get(Calendar.YEAR) == year ? c.get(Calendar.MONTH) : -1 : (int) ((e.getKey() - from) / 86400000L);
				if (slot >= 0 && slot < slots) {
					wh[slot] += e.getValue();
				}
			}
		}
		final ArrayList<Integer> values = new ArrayList<>();
		for (double x : wh) {
			values.add((int) Math.round(x / 10));
		}
		m.post(() -> m.plug.onPlugElectricConsumeCheckResponse(homeId, deviceId, mode, values));
	}

	// ---- air switches of the MT kind: found on the LAN by MAC, known to the server by serial number

	private List<String[]> mtLan() {
		if (mtLan.isEmpty()) {
			for (int i = 0; i < 2; i++) {
				String mac = String.format("%012X", m.random.nextLong() & 0xFFFFFFFFFFFFL);
				mtLan.add(new String[]{mac, String.format("MT%010d", m.random.nextInt(Integer.MAX_VALUE)), String.valueOf(m.lanAddress(150 + i))});
			}
		}
		return mtLan;
	}

	void mtDiscover() {
		for (final String[] d : mtLan()) {
			if (!mtSeen.contains(d[0])) {
				mtSeen.add(d[0]);
			}
			m.post(() -> m.mt.onDiscoverMTSResp(Integer.parseInt(d[2]), d[0]));
		}
	}

	boolean mtLocal(String mac) {
		return mac != null && mtSeen.contains(mac.toUpperCase());
	}

	void mtScan(String mac, boolean start) {
		m.trace("scan " + mac + " " + start);
	}

	// The Wi-Fi networks around: the routers the app has given to hosts and switches, and the hosts' own networks.
	void wifi(String setting) {
		java.util.regex.Matcher ssid = java.util.regex.Pattern.compile("ssid\\\\?\":\\\\?\"([^\"\\\\]+)").matcher(setting);
		if (ssid.find() && !ssids.contains(ssid.group(1))) {
			ssids.add(ssid.group(1));
		}
	}

	void mtWifiList(int ip, String mac) {
		final String list = String.join(",", ssids);
		m.post(() -> m.mt.onGetWifiListResp(list));
	}

	void mtNetwork(int ip, String mac, String ssid, String password) {
		final StateType type = ssid == null || ssid.isEmpty() ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK) {
			wifi("ssid\":\"" + ssid + "\"");
		}
		m.post(() -> m.mt.onSetNetworkInfoResp(type));
	}

	// Known by its serial number or, as found on the LAN, by its MAC; the answer carries the serial number.
	void mtCheckSn(String sn) {
		StateType type = StateType.FAILED;
		String serial = sn;
		for (String[] d : mtLan()) {
			if (d[1].equalsIgnoreCase(sn) || d[0].equalsIgnoreCase(sn)) {
				type = StateType.OK;
				serial = d[1];
			}
		}
		final StateType t = type;
		final String back = serial;
		m.post(() -> m.mt.fromServerMacCheckSN(t, back, 1));
	}

	private DeviceInfo mtDevice(String homeId, String sn) {
		for (DeviceInfo d : m.core.devices(homeId, null)) {
			if (d.mMainType == DeviceMainType.MT && d.mMd5.equalsIgnoreCase(sn)) {
				return d;
			}
		}
		return null;
	}

	void mtState(final String homeId, final String sn, String mac) {
		DeviceInfo d = mtDevice(homeId, sn);
		final ArrayList<MTSStateInfo> list = new ArrayList<>();
		if (d != null) {
			// Per road: open flag (bit 30), current (10 mA), power (W), temperature (tenths, warmed by the load), volts.
			Core.Dev s = m.core.dev(homeId, d.mDeviceId);
			int volts = (2300 - Core.watts(s) / 50) / 10;
			for (int r = 0; r < 4; r++) {
				int w = s.on[r] ? s.load / 10 : 0;
				list.add(new MTSStateInfo(r + 1, s.on[r] ? 1 << 30 : 0, w * 100 / volts, 0, w, m.core.reading(m.core.home(homeId), d)[0] + w / 10,
						volts));
			}
		}
		final StateType type = d == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.mt.fromServerMTSGetState(type, homeId, sn, list));
	}

	void mtCtrl(final String homeId, final String sn, String mac, boolean on, ArrayList<Integer> roads) {
		DeviceInfo d = mtDevice(homeId, sn);
		final StateType type = d == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.mt.fromServerMTSCtrl(type, homeId, sn));
		if (d != null) {
			m.core.apply(m.core.home(homeId), d.mDeviceId, m.core.username(), SubRecordSource.APP, on ? "on" : "off", s -> {
				for (Integer r : roads) {
					Devices.road(s, r, on);
				}
			});
			m.post(() -> m.mt.fromServerMTSStateChange(homeId, sn));
		}
	}
}
