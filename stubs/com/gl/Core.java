// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): accounts, homes, rooms, devices, states.
package com.gl;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Consumer;

final class Core {

	static final class Account {
		String password;
		UserSettingInfo settings = new UserSettingInfo(LanguageType.ENGLISH, "", "");

		Account(String password) {
			this.password = password;
		}
	}

	static final class Home {
		HomeInfo info;
		final List<MemberInfo> members = new ArrayList<>();
		final List<String> invited = new ArrayList<>();
		final List<RoomInfo> rooms = new ArrayList<>();
		final List<DeviceInfo> devices = new ArrayList<>();
		final Map<Integer, Dev> states = new HashMap<>();
		final List<HomeQuickInfo> quick = new ArrayList<>();
		int nextRoom = 1;
		int nextDevice = 1;
	}

	// What a gateway or device reports about itself; getters build the SDK records from it.
	static final class Dev {
		int host;
		String curVer;
		String latestVer;
		String ip = "";
		String mac = "";
		final boolean[] on = new boolean[8];
		int level;
		boolean manipulator;
		boolean sensor;
		long sensed;
		long born;
		// Draw in tenths of a watt of the load behind each outlet, and the energy used (Wh) per hour from the time
		// the draw last changed.
		int load;
		long since;
		final TreeMap<Long, Double> wh = new TreeMap<>();
		boolean safeMode;
		boolean safeRc;
		ColorBulbState bulb;
		AirConState air;
		AcPanelStateInfo panel;
		RcStateInfo rc;
		GasGuardState gas;
		// One note per road, empty until the user names it.
		ArrayList<String> notes = new ArrayList<>(Collections.nCopies(4, ""));
	}

	private final Model m;
	final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Integer> codes = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	final Map<String, Home> homes = new LinkedHashMap<>();
	final List<DiscoverDeviceInfo> lan = new ArrayList<>();
	String user;
	private int nextHome = 1;

	Core(Model m) {
		this.m = m;
	}

	// ---- accounts and session

	byte getVerifyCode(String account, final VerifyCodeActionType action) {
		final VerifyCodeState state;
		boolean known = accounts.containsKey(account);
		if (account == null || account.isEmpty()) {
			state = VerifyCodeState.SERVER_ERR;
		} else if (action == VerifyCodeActionType.REGISTER && known) {
			state = VerifyCodeState.PHONE_ALREADY_RIGESTER;
		} else if ((action == VerifyCodeActionType.GET_PASSWD || action == VerifyCodeActionType.BY_EMAIL) && !known) {
			state = VerifyCodeState.PHONE_NOT_RIGESTER;
		} else {
			state = VerifyCodeState.OK;
			int code = 100000 + m.random.nextInt(900000);
			codes.put(account, code);
			// The message gateway stand-in: the code that an SMS or e-mail would carry goes to the log.
			Log.i("SylarexMessage", "verify code for " + account + ": " + code);
		}
		m.post(() -> m.user.onUserGetVcResponse(action, state));
		return (byte) (state == VerifyCodeState.OK ? 0 : 1);
	}

	void verifyVc(String account, int code, final VerifyCodeActionType action) {
		Integer sent = codes.get(account);
		final VerifyPasswordVcAckInfo ack;
		if (sent != null && sent == code) {
			String session = Long.toHexString(m.random.nextLong());
			sessions.put(session, account);
			ack = new VerifyPasswordVcAckInfo(UserCmdState.USERCMD_STATE_OK, session);
		} else {
			ack = new VerifyPasswordVcAckInfo(UserCmdState.USERCMD_STATE_ERR, "");
		}
		m.post(() -> m.user.onUserVerifyPasswdvcResponse(action, ack));
	}

	void register(RegisterInfo info) {
		Integer sent = codes.get(info.mAccount);
		final RegisterState state;
		if (accounts.containsKey(info.mAccount)) {
			state = RegisterState.DUPBLE_ERR;
		} else if (info.mType != RegisterType.EMAIL && (sent == null || sent != info.mVerifyCode)) {
			// An e-mail account registers without a code (the app skips the code page for it).
			state = RegisterState.VCODE_ERR;
		} else if (info.mPassword == null || info.mPassword.isEmpty()) {
			state = RegisterState.CONTENT_ERR;
		} else {
			state = RegisterState.OK;
			codes.remove(info.mAccount);
			Account account = new Account(info.mPassword);
			account.settings.mLanguage = info.mLanguage;
			accounts.put(info.mAccount, account);
		}
		m.post(() -> m.user.onUserRegisterResponse(state));
	}

	void resetPassword(String password, String session) {
		String account = sessions.get(session);
		final UserCmdState state;
		if (account == null || !accounts.containsKey(account)) {
			state = UserCmdState.USERCMD_STATE_SESSION_ERR;
		} else if (password == null || password.isEmpty()) {
			state = UserCmdState.USERCMD_STATE_ERR;
		} else {
			state = UserCmdState.USERCMD_STATE_OK;
			accounts.get(account).password = password;
			sessions.remove(session);
			codes.remove(account);
		}
		m.post(() -> m.user.onUserResetPaaswdResponse(state));
	}

	String session(String account) {
		for (Map.Entry<String, String> e : sessions.entrySet()) {
			if (e.getValue().equals(account)) {
				return e.getKey();
			}
		}
		return "";
	}

	void login(LoginInfo info) {
		Account account = accounts.get(info.mAccount);
		LoginStatus status;
		if (account == null) {
			status = LoginStatus.USER_NOT_EXIST;
		} else if (!account.password.equals(info.mPassword)) {
			status = LoginStatus.ERR;
		} else {
			status = LoginStatus.OK;
			user = info.mAccount;
		}
		final LoginAckInfo ack = new LoginAckInfo(status, info.mAccount);
		m.post(() -> m.user.onUserLoginResponse(ack));
		if (status == LoginStatus.OK) {
			m.post(() -> m.home.homeGetResp(StateType.OK));
			for (Home h : myHomes()) {
				final String id = h.info.mHomeId;
				m.post(() -> {
					m.home.homeRoomsDownloadResp(StateType.OK, id);
					m.home.homeDeviceDownloadResp(StateType.OK, id);
					m.home.homeQuickDownloadResp(StateType.OK, id);
				});
			}
		}
	}

	void logout() {
		user = null;
	}

	boolean hasLogin() {
		return user != null;
	}

	String username() {
		return user == null ? "" : user;
	}

	void settingsCheck() {
		Account a = user == null ? null : accounts.get(user);
		final StateType type = a == null ? StateType.FAILED : StateType.OK;
		final UserSettingInfo info = a == null ? null : copy(a.settings);
		m.post(() -> m.user.userSettingInfoCheckResp(type, info));
	}

	void settingsUpdate(UserSettingInfo info) {
		Account a = user == null ? null : accounts.get(user);
		if (a != null) {
			a.settings = copy(info);
		}
		final StateType type = a == null ? StateType.FAILED : StateType.OK;
		final UserSettingInfo back = copy(info);
		m.post(() -> m.user.userSettingInfoSetResp(type, back));
	}

	private static UserSettingInfo copy(UserSettingInfo s) {
		return new UserSettingInfo(s.mLanguage, s.mNickName, s.mEmail);
	}

	// ---- homes and members

	Home home(String homeId) {
		Home h = homeId == null ? null : homes.get(homeId);
		return h != null && member(h, user) != null && !h.invited.contains(user) ? h : null;
	}

	static MemberInfo member(Home h, String account) {
		for (MemberInfo mi : h.members) {
			if (mi.mAccount.equals(account)) {
				return mi;
			}
		}
		return null;
	}

	List<Home> myHomes() {
		List<Home> list = new ArrayList<>();
		for (Home h : homes.values()) {
			if (home(h.info.mHomeId) != null) {
				list.add(h);
			}
		}
		return list;
	}

	ArrayList<HomeInfo> homeList() {
		ArrayList<HomeInfo> list = new ArrayList<>();
		for (Home h : myHomes()) {
			list.add(copy(h.info));
		}
		return list;
	}

	static HomeInfo copy(HomeInfo i) {
		return new HomeInfo(i.mHomeId, i.mName, i.mImgId, i.mAdmin, i.mCtrlCenter);
	}

	boolean adminIsMe(String homeId) {
		Home h = home(homeId);
		return h != null && h.info.mAdmin.equals(user);
	}

	void homeGet() {
		final StateType type = user == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeGetResp(type));
	}

	void homeSet(final ActionFullType action, HomeInfo info) {
		StateType type = StateType.OK;
		String id = info.mHomeId;
		Home h = home(id);
		if (user == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.INSERT) {
			h = new Home();
			id = String.format("%08d", nextHome++);
			h.info = new HomeInfo(id, info.mName, info.mImgId, user, "");
			h.members.add(new MemberInfo(user, "", "", true, 0, user, ""));
			homes.put(id, h);
		} else if (h == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.DELETE) {
			if (h.info.mAdmin.equals(user)) {
				homes.remove(id);
			} else {
				h.members.remove(member(h, user));
			}
		} else if (!h.info.mAdmin.equals(user)) {
			type = StateType.FAILED;
		} else {
			// A new admin must already be a member of the home.
			if (member(h, info.mAdmin) == null) {
				type = StateType.FAILED;
			} else {
				h.info = new HomeInfo(id, info.mName, info.mImgId, info.mAdmin, info.mCtrlCenter == null ? "" : info.mCtrlCenter);
			}
		}
		final StateType t = type;
		final String homeId = id;
		m.post(() -> m.home.homeSetResp(t, action, homeId));
		if (t == StateType.OK) {
			m.post(() -> m.home.homeGetResp(StateType.OK));
		}
	}

	ArrayList<MemberInfo> members(String homeId) {
		ArrayList<MemberInfo> list = new ArrayList<>();
		Home h = home(homeId);
		if (h != null) {
			for (MemberInfo mi : h.members) {
				list.add(new MemberInfo(mi.mAccount, mi.mNote, mi.mAccessory, mi.mValid, mi.mUserId, mi.mNickName, mi.mPhone));
			}
		}
		return list;
	}

	void memberGet(final String homeId) {
		final StateType type = home(homeId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeMemberGetResp(type, homeId));
	}

	void memberSet(final String homeId, final String action, final MemberInfo info) {
		Home h = home(homeId);
		StateType type = StateType.OK;
		MemberInfo old = h == null ? null : member(h, info.mAccount);
		boolean admin = h != null && h.info.mAdmin.equals(user);
		if (h == null) {
			type = StateType.FAILED;
		} else if ("invite".equals(action)) {
			if (!admin || !accounts.containsKey(info.mAccount)) {
				type = StateType.FAILED;
			} else if (old != null || h.invited.contains(info.mAccount)) {
				type = StateType.REPEAT_ERROR;
			} else {
				h.invited.add(info.mAccount);
				h.members.add(new MemberInfo(info.mAccount, info.mNote, info.mAccessory, false, info.mUserId, info.mNickName, info.mPhone));
			}
		} else if (old == null || !admin && !info.mAccount.equals(user)) {
			type = StateType.FAILED;
		} else if ("remove".equals(action)) {
			if (info.mAccount.equals(h.info.mAdmin)) {
				type = StateType.FAILED;
			} else {
				h.members.remove(old);
				h.invited.remove(info.mAccount);
			}
		} else {
			old.mNote = info.mNote;
			old.mAccessory = info.mAccessory;
			old.mValid = info.mValid && !h.invited.contains(info.mAccount);
		}
		final StateType t = type;
		m.post(() -> m.home.homeMemberSetResp(t, homeId, action, info.mAccount));
	}

	void inviteGet() {
		final ArrayList<HomeInfo> list = new ArrayList<>();
		for (Home h : homes.values()) {
			if (h.invited.contains(user)) {
				list.add(copy(h.info));
			}
		}
		final StateType type = user == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeInviteGetResp(type, list));
	}

	void inviteSet(final String action, final String homeId) {
		Home h = homes.get(homeId);
		StateType type = StateType.OK;
		if (h == null || !h.invited.remove(user)) {
			type = StateType.FAILED;
		} else if ("accept".equals(action)) {
			member(h, user).mValid = true;
		} else {
			h.members.remove(member(h, user));
		}
		final StateType t = type;
		m.post(() -> m.home.homeInviteSetResp(t, action, homeId));
	}

	void quickSet(final String homeId, List<HomeQuickInfo> list) {
		Home h = home(homeId);
		if (h != null) {
			h.quick.clear();
			for (HomeQuickInfo q : list) {
				h.quick.add(new HomeQuickInfo(q.mType, q.mDeviceId, q.mMacroId));
			}
		}
		final StateType type = h == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeQuickDownloadResp(type, homeId));
	}

	ArrayList<HomeQuickInfo> quickList(String homeId) {
		ArrayList<HomeQuickInfo> list = new ArrayList<>();
		Home h = home(homeId);
		if (h != null) {
			for (HomeQuickInfo q : h.quick) {
				list.add(new HomeQuickInfo(q.mType, q.mDeviceId, q.mMacroId));
			}
		}
		return list;
	}

	boolean haveCenter(String homeId) {
		Home h = home(homeId);
		return h != null && !h.info.mCtrlCenter.isEmpty() && byMd5(h, h.info.mCtrlCenter) != null;
	}

	// ---- rooms

	ArrayList<RoomInfo> rooms(String homeId) {
		ArrayList<RoomInfo> list = new ArrayList<>();
		Home h = home(homeId);
		if (h != null) {
			for (RoomInfo r : h.rooms) {
				list.add(new RoomInfo(r.mRoomId, r.mName, r.mPicId, r.mMembers, r.mOrder));
			}
		}
		return list;
	}

	void roomSet(final String homeId, ActionFullType action, RoomInfo info) {
		Home h = home(homeId);
		StateType type = StateType.OK;
		RoomInfo old = h == null ? null : room(h, info.mRoomId);
		if (h == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.INSERT) {
			h.rooms.add(new RoomInfo(h.nextRoom++, info.mName, info.mPicId, info.mMembers, info.mOrder));
		} else if (old == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.DELETE) {
			h.rooms.remove(old);
			for (DeviceInfo d : h.devices) {
				if (d.mRoomId == old.mRoomId) {
					d.mRoomId = 0;
				}
			}
			m.post(() -> m.home.homeDeviceDownloadResp(StateType.OK, homeId));
		} else {
			old.mName = info.mName;
			old.mPicId = info.mPicId;
			old.mMembers = info.mMembers;
			old.mOrder = info.mOrder;
		}
		final StateType t = type;
		m.post(() -> m.home.homeRoomsDownloadResp(t, homeId));
	}

	static RoomInfo room(Home h, int roomId) {
		for (RoomInfo r : h.rooms) {
			if (r.mRoomId == roomId) {
				return r;
			}
		}
		return null;
	}

	void roomOrder(final String homeId, List<OrderInfo> orders) {
		final Home h = home(homeId);
		if (h != null) {
			for (OrderInfo o : orders) {
				RoomInfo r = room(h, o.mId);
				if (r != null) {
					r.mOrder = o.mOrder;
				}
			}
			Collections.sort(h.rooms, (a, b) -> a.mOrder - b.mOrder);
		}
		final StateType type = h == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeRoomsDownloadResp(type, homeId));
	}

	// ---- devices

	static DeviceInfo device(Home h, int deviceId) {
		for (DeviceInfo d : h.devices) {
			if (d.mDeviceId == deviceId) {
				return d;
			}
		}
		return null;
	}

	static DeviceInfo byMd5(Home h, String md5) {
		for (DeviceInfo d : h.devices) {
			if (d.mSubId == 0 && d.mMd5.equalsIgnoreCase(md5)) {
				return d;
			}
		}
		return null;
	}

	DeviceInfo device(String homeId, int deviceId) {
		Home h = home(homeId);
		return h == null ? null : device(h, deviceId);
	}

	Dev dev(String homeId, int deviceId) {
		Home h = home(homeId);
		return h == null ? null : h.states.get(deviceId);
	}

	static DeviceInfo copy(DeviceInfo d) {
		return new DeviceInfo(d.mDeviceId, d.mName, d.mMainType, d.mMd5, d.mSubType, d.mSubId, d.mCamUID, d.mCamAcc, d.mCamPwd,
				d.mRoomId, d.mOrder, d.mSylarexType, d.mSylarexTypeInfo, d.mSlaveType, d.mSlaveTypeInfo, d.mRf315mType,
				d.mDatabaseType, d.mCustomType);
	}

	ArrayList<DeviceInfo> devices(String homeId, Integer roomId) {
		ArrayList<DeviceInfo> list = new ArrayList<>();
		Home h = home(homeId);
		if (h != null) {
			for (DeviceInfo d : h.devices) {
				if (roomId == null || d.mRoomId == roomId) {
					list.add(copy(d));
				}
			}
		}
		return list;
	}

	ArrayList<DeviceInfo> locationParts(String homeId) {
		ArrayList<DeviceInfo> list = new ArrayList<>();
		for (DeviceInfo d : devices(homeId, null)) {
			if (d.mSylarexType == SylarexType.ACCESSORY) {
				list.add(d);
			}
		}
		return list;
	}

	// Builds a device record; the kind fields follow from the main type and the sub-type ordinal.
	DeviceInfo newDevice(Home h, String name, DeviceMainType main, String md5, int subType, int subId, String uid, String acc,
			String pwd, int roomId) {
		int id = h.nextDevice++;
		if (name == null || name.isEmpty()) {
			name = m.room == null ? main.name() : m.room.getNewDeviceTypeName(main, subType);
		}
		SylarexType syl = main == DeviceMainType.SYLAREX && subType >= 0 && subType < SylarexType.values().length
				? SylarexType.values()[subType] : SylarexType.RESERVE;
		SlaveType slave = main == DeviceMainType.SLAVE ? SlaveUtil.slaveType(subType) : SlaveType.RESERVE;
		RF315mType rf = main == DeviceMainType.RF315M && subType < RF315mType.values().length ? RF315mType.values()[subType] : RF315mType.OTHERS;
		DatabaseType db = main == DeviceMainType.DATABASE && subType < DatabaseType.values().length ? DatabaseType.values()[subType] : DatabaseType.RESERVE;
		CustomType custom = main == DeviceMainType.CUSTOM && subType < CustomType.values().length ? CustomType.values()[subType] : CustomType.CUSTOM;
		boolean plug = syl == SylarexType.PLUG || syl == SylarexType.PLUG_FOUR || syl == SylarexType.PLUG_POWER;
		boolean sw = syl.name().startsWith("FEEDBACK_SWITCH");
		boolean host = syl.name().startsWith("THINKER") || syl == SylarexType.SMART_PI || syl == SylarexType.LOCATION_HOST;
		SylarexTypeInfo sylInfo = new SylarexTypeInfo(plug, syl == SylarexType.RGBW_BULB || syl == SylarexType.RGBW_LIGHT_STRIP, sw,
				syl == SylarexType.WIFI_CURTAIN, host, syl == SylarexType.PM25 || syl == SylarexType.COGAS || syl == SylarexType.GAS_GUARD,
				syl == SylarexType.AC_MANAGE, plug || syl == SylarexType.UV_DISINFECTION);
		SlaveTypeInfo slaveInfo = new SlaveTypeInfo(SlaveUtil.isSensor(slave), slave == SlaveType.SECURITY_RC || slave == SlaveType.SIREN,
				SlaveUtil.roads(slave) > 0, slave == SlaveType.CURTAIN, SlaveUtil.roads(slave), 1);
		DeviceInfo d = new DeviceInfo(id, name, main, md5 == null ? "" : md5, subType, subId, uid == null ? "" : uid, acc == null ? "" : acc,
				pwd == null ? "" : pwd, roomId, h.devices.size() + 1, syl, sylInfo, slave, slaveInfo, rf, db, custom);
		h.devices.add(d);
		Dev s = new Dev();
		// The firmware a device runs, and the newest one the firmware server holds for it.
		int minor = m.random.nextInt(9);
		s.curVer = "1." + minor + ".0";
		s.latestVer = "1." + (minor + m.random.nextInt(2)) + ".0";
		s.born = m.millis();
		s.since = s.born;
		// What is plugged into an outlet draws 5 W to 2 kW, made up once when the device joins.
		s.load = plug || syl == SylarexType.UV_DISINFECTION || main == DeviceMainType.MT ? 50 + m.random.nextInt(19950) : 0;
		s.on[0] = syl == SylarexType.ACCESSORY;
		if (syl == SylarexType.RGBW_BULB || syl == SylarexType.RGBW_LIGHT_STRIP) {
			s.bulb = new ColorBulbState(false, 0, 255, 255, 255, 255, 100);
		} else if (syl == SylarexType.AC_MANAGE || main == DeviceMainType.AIR_CON) {
			s.air = new AirConState(false, AirConModeType.COOLING, AirConSpeedType.LOW, 26, 0, false, 20, 20,
					FreshModeType.AUTO, AirConSpeedType.LOW, 0, 0, DevConnectState.LOCAL);
		} else if (syl == SylarexType.GAS_GUARD) {
			s.gas = new GasGuardState(false, 0, 0);
		} else if (slave == SlaveType.AIR_CON_PANEL) {
			s.panel = new AcPanelStateInfo(false, 0, 0, 26, 0);
		}
		h.states.put(id, s);
		return d;
	}

	void roomDeviceSet(final String homeId, ActionFullType action, DeviceBaseInfo b) {
		Home h = home(homeId);
		StateType type = StateType.OK;
		DeviceInfo old = h == null ? null : device(h, b.mDeviceId);
		if (h == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.INSERT) {
			newDevice(h, b.mName, b.mMainType, b.mMd5, b.mSubType, b.mSubId, b.mCamUID, b.mCamAcc, b.mCamPwd, b.mRoomId);
		} else if (old == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.DELETE) {
			remove(h, old);
		} else {
			old.mName = b.mName;
			old.mRoomId = b.mRoomId;
			old.mCamUID = b.mCamUID;
			old.mCamAcc = b.mCamAcc;
			old.mCamPwd = b.mCamPwd;
		}
		final StateType t = type;
		m.post(() -> m.home.homeDeviceDownloadResp(t, homeId));
	}

	void deviceUpdate(final String homeId, DeviceInfo info) {
		Home h = home(homeId);
		DeviceInfo old = h == null ? null : device(h, info.mDeviceId);
		if (old != null) {
			old.mName = info.mName;
			old.mRoomId = info.mRoomId;
			old.mCamUID = info.mCamUID;
			old.mCamAcc = info.mCamAcc;
			old.mCamPwd = info.mCamPwd;
		}
		final StateType type = old == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeDeviceDownloadResp(type, homeId));
	}

	void deviceDelete(final String homeId, int deviceId) {
		Home h = home(homeId);
		DeviceInfo old = h == null ? null : device(h, deviceId);
		if (old != null) {
			remove(h, old);
		}
		final StateType type = old == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeDeviceDownloadResp(type, homeId));
	}

	// A host takes the devices behind it along; quick entries and scenes lose their references.
	void remove(Home h, DeviceInfo d) {
		for (Iterator<DeviceInfo> it = h.devices.iterator(); it.hasNext(); ) {
			DeviceInfo x = it.next();
			Dev s = h.states.get(x.mDeviceId);
			if (x == d || d.mSubId == 0 && s != null && s.host == d.mDeviceId && x.mDeviceId != d.mDeviceId) {
				it.remove();
				h.states.remove(x.mDeviceId);
				for (Iterator<HomeQuickInfo> q = h.quick.iterator(); q.hasNext(); ) {
					HomeQuickInfo qi = q.next();
					if (qi.mType == HomeQuickType.DEVICE && qi.mDeviceId == x.mDeviceId) {
						q.remove();
					}
				}
				m.scenes.deviceRemoved(h.info.mHomeId, x);
				m.keys.deviceRemoved(h.info.mHomeId, x.mDeviceId);
			}
		}
		if (d.mMd5.equalsIgnoreCase(h.info.mCtrlCenter) && d.mSubId == 0) {
			h.info.mCtrlCenter = "";
		}
	}

	void deviceOrder(final String homeId, List<OrderInfo> orders) {
		Home h = home(homeId);
		if (h != null) {
			for (OrderInfo o : orders) {
				DeviceInfo d = device(h, o.mId);
				if (d != null) {
					d.mOrder = o.mOrder;
				}
			}
			Collections.sort(h.devices, (a, b) -> a.mOrder - b.mOrder);
		}
		final StateType type = h == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeDeviceDownloadResp(type, homeId));
	}

	ArrayList<String> notes(String homeId, int deviceId) {
		Dev s = dev(homeId, deviceId);
		return s == null ? new ArrayList<>() : new ArrayList<>(s.notes);
	}

	// Switch roads without a note are named by their number.
	String note(String homeId, int deviceId, int road) {
		Dev s = dev(homeId, deviceId);
		if (s != null && road >= 1 && road <= s.notes.size() && !s.notes.get(road - 1).isEmpty()) {
			return s.notes.get(road - 1);
		}
		return String.valueOf(road);
	}

	// ---- gateways on the LAN: discovery and binding

	// The gateways the phone can reach; each one is made up once, with its own MD5 and address.
	private List<DiscoverDeviceInfo> lan() {
		if (lan.isEmpty()) {
			SylarexType[] kinds = {SylarexType.THINKER, SylarexType.THINKER_MINI, SylarexType.THINKER_PRO, SylarexType.THINKER_485,
					SylarexType.THINKER_MINI_86, SylarexType.PLUG, SylarexType.PLUG_FOUR, SylarexType.PLUG_POWER, SylarexType.RGBW_BULB,
					SylarexType.RGBW_LIGHT_STRIP, SylarexType.FEEDBACK_SWITCH_1, SylarexType.FEEDBACK_SWITCH_2, SylarexType.FEEDBACK_SWITCH_3,
					SylarexType.FEEDBACK_SWITCH_4, SylarexType.WIFI_CURTAIN, SylarexType.GAS_GUARD, SylarexType.AC_MANAGE,
					SylarexType.SMART_PI, SylarexType.UV_DISINFECTION, SylarexType.LOCATION_HOST};
			for (int i = 0; i < kinds.length; i++) {
				String md5 = String.format("%016X%016X", m.random.nextLong(), m.random.nextLong());
				lan.add(new DiscoverDeviceInfo(DiscoverType.NO_HOME, DeviceMainType.SYLAREX, kinds[i].ordinal(), md5,
						m.lanIp(100 + i), kinds[i].name(), Long.toHexString(m.random.nextLong()), ""));
			}
		}
		return lan;
	}

	DiscoverDeviceInfo seen(DiscoverDeviceInfo d) {
		DiscoverType where = DiscoverType.NO_HOME;
		for (Home h : homes.values()) {
			if (byMd5(h, d.mMD5) != null) {
				where = h == home(current) ? DiscoverType.MY_HOME : DiscoverType.OTHER_HOME;
			}
		}
		return new DiscoverDeviceInfo(where, d.mMainType, d.mType, d.mMD5, d.mIp, d.mName, d.mToken, d.mBtMac);
	}

	private String current;
	private boolean discovering;

	void discover(String homeId) {
		current = homeId;
		discovering = true;
		for (DiscoverDeviceInfo d : lan()) {
			final DiscoverDeviceInfo info = seen(d);
			m.post(() -> {
				if (discovering) {
					m.guide.deviceDiscoverNewResp(info);
				}
			});
		}
	}

	void stopDiscover() {
		discovering = false;
	}

	DiscoverDeviceInfo onLan(String md5) {
		for (DiscoverDeviceInfo d : lan()) {
			if (d.mMD5.equalsIgnoreCase(md5)) {
				return d;
			}
		}
		return null;
	}

	void bind(final String homeId, int roomId, DiscoverDeviceInfo info, boolean force) {
		Home h = home(homeId);
		DiscoverDeviceInfo lanInfo = info == null ? null : onLan(info.mMD5);
		StateType type = StateType.OK;
		if (h == null || lanInfo == null) {
			type = StateType.FAILED;
		} else {
			for (Home other : homes.values()) {
				DeviceInfo bound = byMd5(other, lanInfo.mMD5);
				if (bound != null && other != h) {
					if (!force) {
						type = StateType.FAILED;
					} else {
						remove(other, bound);
					}
				}
			}
			if (type == StateType.OK && byMd5(h, lanInfo.mMD5) == null) {
				DeviceInfo d = newDevice(h, "", DeviceMainType.SYLAREX, lanInfo.mMD5, lanInfo.mType, 0, "", "", "", roomId);
				Dev s = h.states.get(d.mDeviceId);
				s.ip = lanInfo.mIp;
				s.mac = lanInfo.mToken;
				if (h.info.mCtrlCenter.isEmpty() && d.mSylarexType.name().startsWith("THINKER")) {
					h.info.mCtrlCenter = lanInfo.mMD5;
				}
			}
		}
		final StateType t = type;
		current = homeId;
		final DiscoverDeviceInfo back = lanInfo == null ? info : seen(lanInfo);
		m.post(() -> m.device.deviceHomeSetResp(t, homeId, back));
		if (t == StateType.OK) {
			m.post(() -> m.home.homeDeviceDownloadResp(StateType.OK, homeId));
		}
	}

	void unbind(final String homeId, int deviceId) {
		Home h = home(homeId);
		DeviceInfo d = h == null ? null : device(h, deviceId);
		if (d != null) {
			remove(h, d);
		}
		final StateType type = d == null ? StateType.FAILED : StateType.OK;
		DiscoverDeviceInfo lanInfo = d == null ? null : onLan(d.mMd5);
		final DiscoverDeviceInfo back = lanInfo != null ? seen(lanInfo) : new DiscoverDeviceInfo(DiscoverType.NO_HOME,
				d == null ? DeviceMainType.UNKNOWN : d.mMainType, d == null ? 0 : d.mSubType, d == null ? "" : d.mMd5, "", "", "", "");
		m.post(() -> m.device.deviceHomeSetResp(type, homeId, back));
		if (d != null) {
			m.post(() -> m.home.homeDeviceDownloadResp(StateType.OK, homeId));
		}
	}

	// A host given the router's Wi-Fi joins the LAN, where discovery then finds it.
	void joinLan(DiscoverDeviceInfo info, String router) {
		final StateType type = info == null || router == null || router.isEmpty() ? StateType.FAILED : StateType.OK;
		if (type == StateType.OK) {
			m.extras.wifi(router);
			if (onLan(info.mMD5) == null) {
				lan.add(new DiscoverDeviceInfo(DiscoverType.NO_HOME, info.mMainType, info.mType, info.mMD5,
						m.lanIp(100 + lan.size()), info.mName, info.mToken, info.mBtMac));
			}
		}
		m.post(() -> m.guide.onDeviceConnectWifi(type));
	}

	// An old gateway is brought up to date and shows up again on the LAN.
	void goUpdate(DiscoverDeviceInfo info) {
		final DiscoverDeviceInfo lanInfo = info == null ? null : onLan(info.mMD5);
		final String homeId = current == null ? "" : current;
		m.post(() -> m.device.onDeviceUpdateResponse(homeId, 0, lanInfo == null ? UpdateHintFlag.UNKNOWN_DEVICE : UpdateHintFlag.UPDATING));
		if (lanInfo != null) {
			m.post(() -> m.guide.deviceDiscoverNewResp(seen(lanInfo)));
		}
	}

	void deleteOffline(final String homeId, String md5) {
		Home h = home(homeId);
		DeviceInfo d = h == null ? null : byMd5(h, md5);
		if (d != null) {
			remove(h, d);
		}
		final StateType type = d == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.home.homeDeviceDownloadResp(type, homeId));
	}

	// The server notes which home a device found by the phone belongs to; it must not sit in another home.
	void phoneSetHome(String homeId, String md5) {
		StateType type = home(homeId) == null ? StateType.FAILED : StateType.OK;
		for (Home h : homes.values()) {
			if (!h.info.mHomeId.equals(homeId) && byMd5(h, md5) != null) {
				type = StateType.FAILED;
			}
		}
		final StateType t = type;
		m.post(() -> m.device.fromServerPhoneSetDeviceHome(t));
	}

	// A central air conditioner passes a control on to the units listed with it.
	void airCon(String homeId, int deviceId, List<DeviceInfo> units, Consumer<AirConState> change) {
		if (control(homeId, deviceId, "air", s -> {
			if (s.air != null) {
				change.accept(s.air);
			}
		})) {
			for (DeviceInfo d : units) {
				Dev s = dev(homeId, d.mDeviceId);
				if (s != null && d.mDeviceId != deviceId && s.air != null) {
					apply(home(homeId), d.mDeviceId, user, SubRecordSource.APP, "air", x -> change.accept(x.air));
				}
			}
		}
	}

	// ---- devices behind a host

	void subSetHost(final String homeId, final int hostId, int roomId, final ActionFullType action, SubDevInfo info) {
		Home h = home(homeId);
		DeviceInfo host = h == null ? null : device(h, hostId);
		StateType type = StateType.OK;
		int subId = 0;
		int newId = 0;
		if (host == null || action != ActionFullType.INSERT) {
			type = StateType.FAILED;
		} else if (count(h, hostId) >= 64) {
			type = StateType.FULL_ERROR;
		} else {
			subId = nextSub(h, host);
			DeviceInfo d = newDevice(h, info.mName, info.mMainType, host.mMd5, info.mSubType, subId, "", "", "", roomId);
			Dev s = h.states.get(d.mDeviceId);
			s.host = hostId;
			s.rc = new RcStateInfo(hostId, DevConnectState.LOCAL, info.mCtrlId, info.mFileId, info.mCarrier, 0, 0, 26, 0, 0,
					info.mMd5 == null ? "" : info.mMd5, new DehumidifierInfo(false, 0, 0));
			newId = d.mDeviceId;
		}
		final StateType t = type;
		final int sub = subId;
		final int dev = newId;
		m.post(() -> m.thinker.thinkerSubSetResp(t, homeId, dev, action, sub));
		if (t == StateType.OK) {
			m.post(() -> m.home.homeDeviceDownloadResp(StateType.OK, homeId));
		}
	}

	private static int count(Home h, int hostId) {
		int n = 0;
		for (Dev s : h.states.values()) {
			if (s.host == hostId) {
				n++;
			}
		}
		return n;
	}

	private static int nextSub(Home h, DeviceInfo host) {
		int sub = 1;
		for (DeviceInfo d : h.devices) {
			if (d.mMd5.equalsIgnoreCase(host.mMd5) && d.mSubId >= sub) {
				sub = d.mSubId + 1;
			}
		}
		return sub;
	}

	void subSet(final String homeId, final int deviceId, final ActionFullType action, SubDevInfo info) {
		Home h = home(homeId);
		DeviceInfo d = h == null ? null : device(h, deviceId);
		StateType type = StateType.OK;
		if (d == null) {
			type = StateType.FAILED;
		} else if (action == ActionFullType.DELETE) {
			remove(h, d);
		} else {
			d.mName = info.mName;
			Dev s = h.states.get(deviceId);
			s.notes = new ArrayList<>();
			for (Object o : info.mNotes) {
				s.notes.add(String.valueOf(o));
			}
			if (s.rc != null) {
				s.rc.mCtrlId = info.mCtrlId;
				s.rc.mFileId = info.mFileId;
				s.rc.mCarrier = info.mCarrier;
				if (info.mMd5 != null && !info.mMd5.isEmpty() && !info.mMd5.equalsIgnoreCase(d.mMd5)) {
					s.rc.mSocketMD5 = info.mMd5;
				}
			}
		}
		final StateType t = type;
		final int sub = d == null ? 0 : d.mSubId;
		m.post(() -> m.thinker.thinkerSubSetResp(t, homeId, deviceId, action, sub));
		if (t == StateType.OK) {
			m.post(() -> m.home.homeDeviceDownloadResp(StateType.OK, homeId));
		}
	}

	// The slaves near the gateways in pairing mode, one of each kind, made up once. A slave reports its kind to the host:
	// a pairing request joins the first one waiting, a door lock when the mode is 6 (the door lock's), another otherwise.
	private final List<SlaveType> waiting = new ArrayList<>();

	void pair(String homeId, int hostId, int roomId, byte mode) {
		if (waiting.isEmpty()) {
			Collections.addAll(waiting, SlaveType.values());
			waiting.remove(SlaveType.RESERVE);
		}
		for (SlaveType t : waiting) {
			if ((t == SlaveType.DOOR_LOCK) == (mode == 6)) {
				if (scan(homeId, hostId, roomId, false, t.ordinal(), "")) {
					waiting.remove(t);
				}
				return;
			}
		}
	}

	// Pairing: a device put into pairing mode joins the host, an RF sensor with the kind and name the app gives, a slave
	// with the kind it reports.
	boolean scan(final String homeId, final int hostId, int roomId, final boolean rf, int kind, String name) {
		Home h = home(homeId);
		DeviceInfo host = h == null ? null : device(h, hostId);
		StateType type = StateType.OK;
		int newId = 0;
		int subId = 0;
		if (host == null) {
			type = StateType.FAILED;
		} else if (count(h, hostId) >= 64) {
			type = StateType.FULL_ERROR;
		} else {
			for (DeviceInfo d : h.devices) {
				if (rf && d.mMainType == DeviceMainType.RF315M && d.mName.equals(name) && h.states.get(d.mDeviceId).host == hostId) {
					type = StateType.REPEAT_ERROR;
				}
			}
			if (type == StateType.OK) {
				subId = nextSub(h, host);
				DeviceInfo d = newDevice(h, name, rf ? DeviceMainType.RF315M : DeviceMainType.SLAVE, host.mMd5, kind, subId, "", "", "", roomId);
				h.states.get(d.mDeviceId).host = hostId;
				newId = d.mDeviceId;
			}
		}
		final StateType t = type;
		final int dev = newId;
		final int sub = subId;
		if (rf) {
			m.post(() -> m.thinker.thinkerScanResultResp(t, homeId, hostId, dev));
		} else {
			m.post(() -> m.thinker.thinkerSubSetResp(t, homeId, dev, ActionFullType.INSERT, sub));
		}
		if (t == StateType.OK) {
			m.post(() -> m.home.homeDeviceDownloadResp(StateType.OK, homeId));
		}
		return t == StateType.OK;
	}

	// ---- state and control

	// A device behind a host is reached through it.
	DevConnectState online(Home h, Dev s) {
		return s.host != 0 && !h.states.containsKey(s.host) ? DevConnectState.OFFLINE : DevConnectState.LOCAL;
	}

	// Runs the user's control on a known device: the control is answered, then the change goes its way.
	boolean control(final String homeId, final int deviceId, String what, Consumer<Dev> change) {
		Home h = home(homeId);
		final Dev s = h == null ? null : h.states.get(deviceId);
		final StateType type = s == null || online(h, s) == DevConnectState.OFFLINE ? StateType.FAILED : StateType.OK;
		m.post(() -> m.device.deviceStateCtrlResp(type, homeId, deviceId));
		return type == StateType.OK && apply(h, deviceId, user, SubRecordSource.APP, what, change) != null;
	}

	// Every change of a device's state goes this way, whoever makes it: the energy drawn so far is metered, the change
	// made and recorded, the app told; then the automatic scenes and the security watch see the new state.
	Records.Entry apply(Home h, int deviceId, String account, SubRecordSource source, String what, Consumer<Dev> change) {
		Dev s = h == null ? null : h.states.get(deviceId);
		if (s == null || online(h, s) == DevConnectState.OFFLINE) {
			return null;
		}
		String homeId = h.info.mHomeId;
		boolean sensed = s.sensor;
		int before = mask(s);
		meter(s);
		change.accept(s);
		if (s.sensor != sensed) {
			s.sensed = m.millis();
		}
		Records.Entry e = m.records.add(homeId, deviceId, account == null ? "" : account, source, device(h, deviceId).mName + " " + what,
				before, mask(s));
		changed(homeId, deviceId);
		m.scenes.check(h);
		if (s.sensor && !sensed) {
			m.securities.tripped(h, device(h, deviceId));
		}
		return e;
	}

	// A change the home makes by itself (timers, rules, delays), in any home, whoever is logged in.
	Records.Entry fire(String homeId, int deviceId, String what, Consumer<Dev> change) {
		return apply(homes.get(homeId), deviceId, "", SubRecordSource.SERVER, what, change);
	}

	static int mask(Dev s) {
		int k = s.sensor ? 256 : 0;
		for (int i = 0; i < s.on.length; i++) {
			k |= s.on[i] ? 1 << i : 0;
		}
		return k;
	}

	static int watts(Dev s) {
		int w = 0;
		for (int r = 0; r < 4; r++) {
			w += s.on[r] ? s.load : 0;
		}
		return w;
	}

	void meter(Dev s) {
		long now = m.millis();
		double w = watts(s) / 10.0;
		for (long t = s.since; w > 0 && t < now; ) {
			long hour = t - t % 3600000;
			long end = Math.min(now, hour + 3600000);
			s.wh.merge(hour, w * (end - t) / 3600000.0, Double::sum);
			t = end;
		}
		s.since = now;
	}

	// Batteries run down a percent every ten days from the day the device joined.
	int battery(Dev s) {
		return Math.max(0, 100 - (int) ((m.millis() - s.born) / 864000000L));
	}

	// Readings come from the model: the day's course by the clock and, in the same room, the air conditioners' set
	// temperature and the dehumidifier, the lights that are on and how far the curtains are open; the app's
	// calibration offsets come on top. Tenths of a degree, percent humidity, lux.
	int[] reading(Home h, DeviceInfo d) {
		Calendar c = Model.calendar(m.millis(), TimeZone.getDefault());
		double day = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 1440.0;
		int t = (int) (200 - 50 * Math.cos(2 * Math.PI * (day - 0.125)));
		int hum = 0;
		int light = 0;
		int curtains = 0;
		int open = 0;
		for (DeviceInfo x : h.devices) {
			Dev s = h.states.get(x.mDeviceId);
			if (x != d && (x.mRoomId != d.mRoomId || d.mRoomId == 0)) {
				continue;
			}
			if (s.air != null && s.air.mPower) {
				t = s.air.mAirConTemperature * 10;
			} else if (s.panel != null && s.panel.mPower) {
				t = s.panel.mTemperature * 10;
			} else if (s.rc != null && s.rc.mAcPowerState != 0) {
				t = s.rc.mAcTemperature * 10;
			}
			if (s.rc != null && s.rc.mDehumidifier.mOnOff) {
				hum = s.rc.mDehumidifier.mHumidity;
			}
			if (s.bulb != null && s.bulb.mOnOff) {
				light += 3 * s.bulb.mBrightness;
			}
			for (int r = 0; r < x.mSlaveTypeInfo.mRoads; r++) {
				light += s.on[r] ? 150 : 0;
			}
			light += x.mSlaveType == SlaveType.DIMMER_SWITCH ? 3 * s.level : 0;
			if (x.mSlaveType == SlaveType.CURTAIN || x.mSylarexType == SylarexType.WIFI_CURTAIN) {
				curtains++;
				open += s.level;
			}
		}
		TempHumInfo o = m.extras.offset(h.info.mHomeId, d.mDeviceId);
		double sun = Math.max(0, Math.sin(2 * Math.PI * (day - 0.25)));
		int lux = (int) (800 * sun * (curtains == 0 ? 100 : open / curtains) / 100) + light;
		return new int[]{t + o.mTempOffset * 10, Math.max(0, Math.min(100, (hum > 0 ? hum : 55 - (t - 200) / 5) + o.mHumOffset)), lux};
	}

	void changed(final String homeId, final int deviceId) {
		m.post(() -> m.device.deviceStateChangeResp(StateType.OK, homeId, deviceId));
	}

	void stateCheck(final String homeId, final int deviceId) {
		final StateType type = dev(homeId, deviceId) == null ? StateType.FAILED : StateType.OK;
		m.post(() -> m.device.deviceStateChangeResp(type, homeId, deviceId));
	}

	GlDevStateInfo glState(String homeId, int deviceId) {
		Home h = home(homeId);
		Dev s = h == null ? null : h.states.get(deviceId);
		if (s == null) {
			return new GlDevStateInfo(DevConnectState.OFFLINE, "", "", "", "", SwitchActionType.INVALID, 0, 0, 0);
		}
		// A lamp's run: its length (minutes) and time done (seconds) from the delay that ends it; when it was last switched on.
		int[] run = m.timers.run(homeId, deviceId);
		int last = 0;
		for (Records.Entry e : m.records.device(homeId, deviceId)) {
			last = (e.after & ~e.before & 1) != 0 ? e.time : last;
		}
		return new GlDevStateInfo(online(h, s), s.curVer, s.latestVer, s.ip, s.mac, s.on[0] ? SwitchActionType.ON : SwitchActionType.OFF,
				run[0] / 60, run[0] - run[1], last);
	}

	SlaveStateInfo slaveState(String homeId, int deviceId) {
		Home h = home(homeId);
		Dev s = h == null ? null : h.states.get(deviceId);
		if (s == null) {
			return new SlaveStateInfo(DevConnectState.OFFLINE, 0, false, false, false, false, false, false, false, false, 0, 0, false, false,
					0, 0, 0, 0, 0, false, false, 0, 0, new ArrayList<>(), 0, "");
		}
		boolean[] o = s.on;
		String acMd5 = s.rc == null ? "" : s.rc.mSocketMD5;
		int[] r = reading(h, device(h, deviceId));
		int battery = battery(s);
		ArrayList<Integer> durations = new ArrayList<>();
		durations.add((int) ((m.millis() - Math.max(s.sensed, s.born)) / 1000));
		return new SlaveStateInfo(online(h, s), s.host, o[0], o[1], o[2], o[3], o[4], o[5], o[6], o[7], s.level, s.level, s.manipulator,
				s.sensor, battery / 20, r[2], r[0], r[1], battery, s.safeMode, s.safeRc, s.sensor ? 1 : 0, battery, durations,
				s.rc == null ? 0 : s.rc.mFileId, acMd5);
	}

	RcStateInfo rcState(String homeId, int deviceId) {
		Home h = home(homeId);
		Dev s = h == null ? null : h.states.get(deviceId);
		RcStateInfo r = s == null ? null : s.rc;
		if (r == null) {
			return new RcStateInfo(0, s == null ? DevConnectState.OFFLINE : online(h, s), 0, 0, CarrierType.CARRIER_38, 0, 0, 26, 0, 0, "", new DehumidifierInfo(false, 0, 0));
		}
		return new RcStateInfo(r.mHostDeviceId, online(h, s), r.mCtrlId, r.mFileId, r.mCarrier, r.mAcPowerState, r.mAcMode, r.mAcTemperature,
				r.mAcSpeed, r.mAcDirection, r.mSocketMD5, new DehumidifierInfo(r.mDehumidifier.mOnOff, r.mDehumidifier.mMode, r.mDehumidifier.mHumidity));
	}

	// Draw (tenths of a watt) from the load behind the outlets that are on, the mains voltage (tenths of a volt) sagging
	// under it, and the energy used so far in hundredths of a kWh.
	PlugCtrlBackInfo plugState(String homeId, int deviceId) {
		Dev s = dev(homeId, deviceId);
		if (s == null) {
			return new PlugCtrlBackInfo(false, false, false, false, false, 0, 0, 0);
		}
		meter(s);
		double wh = 0;
		for (double x : s.wh.values()) {
			wh += x;
		}
		int w = watts(s);
		return new PlugCtrlBackInfo(s.on[0], s.on[1], s.on[2], s.on[3], w > 0, 2300 - w / 50, (int) Math.round(wh / 10), w);
	}

	FeedbackSwitchState switchState(String homeId, int deviceId) {
		Dev s = dev(homeId, deviceId);
		boolean[] o = s == null ? new boolean[8] : s.on;
		return new FeedbackSwitchState(o[0], o[1], o[2], o[3]);
	}

	ColorBulbState bulbState(String homeId, int deviceId) {
		Dev s = dev(homeId, deviceId);
		ColorBulbState b = s == null || s.bulb == null ? new ColorBulbState(false, 0, 0, 0, 0, 0, 0) : s.bulb;
		return new ColorBulbState(b.mOnOff, b.mMode, b.mWhite, b.mRed, b.mGreen, b.mBlue, b.mBrightness);
	}

	AirConState airState(String homeId, int deviceId) {
		Home h = home(homeId);
		Dev s = h == null ? null : h.states.get(deviceId);
		AirConState a = s == null ? null : s.air;
		if (a == null) {
			return new AirConState(false, AirConModeType.COOLING, AirConSpeedType.LOW, 0, 0, false, 0, 0, FreshModeType.AUTO,
					AirConSpeedType.LOW, 0, 0, DevConnectState.OFFLINE);
		}
		return new AirConState(a.mPower, a.mAirConMode, a.mAirConSpeed, a.mAirConTemperature, reading(h, device(h, deviceId))[0] / 10, a.mHeatingFrostProtection,
				a.mHeatingTemperature, a.mHeatingDetectTemperature, a.mFreshMode, a.mFreshSpeed, a.mFreshPM25, a.mFreshVOC, online(h, s));
	}

	AcPanelStateInfo panelState(String homeId, int deviceId) {
		Dev s = dev(homeId, deviceId);
		AcPanelStateInfo p = s == null || s.panel == null ? new AcPanelStateInfo(false, 0, 0, 0, 0) : s.panel;
		return new AcPanelStateInfo(p.mPower, p.mMode, p.mSpeed, p.mTemperature, s == null ? 0 : reading(home(homeId), device(homeId, deviceId))[0] / 10);
	}

	GasGuardState gasState(String homeId, int deviceId) {
		Dev s = dev(homeId, deviceId);
		GasGuardState g = s == null || s.gas == null ? new GasGuardState(false, 0, 0) : s.gas;
		return new GasGuardState(g.mHandOn, g.mGasValue, g.mAlarmLevel);
	}

	int level(String homeId, int deviceId) {
		Dev s = dev(homeId, deviceId);
		return s == null ? 0 : s.level;
	}

	// Temperature and humidity: the mean of the sensing devices (hosts and humiture sensors) that are online.
	TempAndHumInfo climate(String homeId, Integer roomId, Integer deviceId) {
		Home h = home(homeId);
		int t = 0;
		int hu = 0;
		int n = 0;
		if (h != null) {
			for (DeviceInfo d : h.devices) {
				Dev s = h.states.get(d.mDeviceId);
				boolean senses = d.mSylarexTypeInfo.mHost || d.mSlaveType == SlaveType.THI_SENSOR;
				if (senses && online(h, s) != DevConnectState.OFFLINE && (roomId == null || d.mRoomId == roomId)
						&& (deviceId == null || d.mDeviceId == deviceId)) {
					int[] r = reading(h, d);
					t += r[0];
					hu += r[1];
					n++;
				}
			}
		}
		return n == 0 ? new TempAndHumInfo(0, 0) : new TempAndHumInfo(t / n, hu / n);
	}
}
