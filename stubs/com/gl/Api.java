// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

// The entry point: the handles all work on one model, which answers on the app's event loop.
public final class Api {

	private final Model m;
	private final UserHandle userHandle;
	private final HomeHandle homeHandle;
	private final RoomHandle roomHandle;
	private final DeviceHandle deviceHandle;
	private final ThinkerHandle thinkerHandle;
	private final RcHandle rcHandle;
	private final PlugHandle plugHandle;
	private final SlaveHandle slaveHandle;
	private final SingleHandle singleHandle;
	private final AirConHandle airConHandle;
	private final MacroHandle macroHandle;
	private final SecurityHandle securityHandle;
	private final CenterHandle centerHandle;
	private final SmartPiHandle smartPiHandle;
	private final MTHandle mTHandle;
	private final SlaveDoorLock slaveDoorLock;
	private final GuideHandle guideHandle;
	private final DebugHandle debugHandle;
	private final SlaveControl slaveControl;
	private final WifiPirHandle wifiPirHandle;
	private final SlaveUtil slaveUtil = new SlaveUtil();
	private final ActionUtil actionUtil = new ActionUtil();
	private final ConditionUtil conditionUtil = new ConditionUtil();

	private Api(Model m) {
		this.m = m;
		userHandle = new UserHandle(m);
		homeHandle = new HomeHandle(m);
		roomHandle = new RoomHandle(m);
		deviceHandle = new DeviceHandle(m);
		thinkerHandle = new ThinkerHandle(m);
		rcHandle = new RcHandle(m);
		plugHandle = new PlugHandle(m);
		slaveHandle = new SlaveHandle(m);
		singleHandle = new SingleHandle(m);
		airConHandle = new AirConHandle(m);
		macroHandle = new MacroHandle(m);
		securityHandle = new SecurityHandle(m);
		centerHandle = new CenterHandle(m);
		smartPiHandle = new SmartPiHandle(m);
		mTHandle = new MTHandle(m);
		slaveDoorLock = new SlaveDoorLock(m);
		guideHandle = new GuideHandle(m);
		debugHandle = new DebugHandle();
		slaveControl = new SlaveControl();
		wifiPirHandle = new WifiPirHandle();
	}

	// The thread launchers are not needed: the model does its work inside each request and answers through the event loop.
	public static Api createApi(EventLoop eventLoop, ThreadLauncher launcher, ThreadLauncher launcher2, ThreadLauncher launcher3, ApiConfigure cfg) {
		return new Api(new Model(eventLoop, cfg));
	}

	public UserHandle observerUserHandle() {
		return userHandle;
	}

	public HomeHandle observerHomeHandle() {
		return homeHandle;
	}

	public RoomHandle observerRoomHandle() {
		return roomHandle;
	}

	public DeviceHandle observerDeviceHandle() {
		return deviceHandle;
	}

	public ThinkerHandle observerThinkerHandle() {
		return thinkerHandle;
	}

	public RcHandle observerRCHandle() {
		return rcHandle;
	}

	public PlugHandle observerPlugHandle() {
		return plugHandle;
	}

	public SlaveHandle observerSlaveHandle() {
		return slaveHandle;
	}

	public SingleHandle observerSingleHandle() {
		return singleHandle;
	}

	public AirConHandle observerAirConHandle() {
		return airConHandle;
	}

	public MacroHandle observerMacroHandle() {
		return macroHandle;
	}

	public SecurityHandle observerSecurityHandle() {
		return securityHandle;
	}

	public CenterHandle observerCenterHandle() {
		return centerHandle;
	}

	public SmartPiHandle observerSmartPiHandle() {
		return smartPiHandle;
	}

	public MTHandle observerMTHandle() {
		return mTHandle;
	}

	public SlaveDoorLock observerSlaveDoorLock() {
		return slaveDoorLock;
	}

	public GuideHandle observerGuideHandle() {
		return guideHandle;
	}

	public DebugHandle observerDebugHandle() {
		return debugHandle;
	}

	public SlaveControl observerSlaveControl() {
		return slaveControl;
	}

	public WifiPirHandle observerWifiPirHandle() {
		return wifiPirHandle;
	}

	public SlaveUtil slaveUtil() {
		return slaveUtil;
	}

	public ActionUtil actionUtil() {
		return actionUtil;
	}

	public ConditionUtil conditionUtil() {
		return conditionUtil;
	}

	// The server address comes from the app's settings; nothing connects to it.
	public ServerInfo getServerInfo() {
		return m.server;
	}

	public void setServerInfo(ServerInfo info) {
		m.server = info;
	}

	public void networkStop() {
		m.network(false);
	}

	public void networkContinue() {
		m.network(true);
	}

	public void setRunLogOutput(boolean on) {
		m.log = on;
	}
}
