/*
 * Sets up the native device-control API once per process and hands out its handles. A lazily
 * created singleton, built from the application context, loads the native library and reads the
 * saved server address and ports. It builds an Api from these settings, then gets each feature
 * handle from it and binds that handle to an observer. Observers report results through
 * sendStateBroadcast, which turns a base action plus a StateType outcome into an in-process
 * broadcast.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.ActionUtil;
import com.gl.AirConHandle;
import com.gl.Api;
import com.gl.ApiConfigure;
import com.gl.AppType;
import com.gl.CenterHandle;
import com.gl.ConditionUtil;
import com.gl.DeviceHandle;
import com.gl.GuideHandle;
import com.gl.HomeHandle;
import com.gl.MTHandle;
import com.gl.MacroHandle;
import com.gl.PlugHandle;
import com.gl.RcHandle;
import com.gl.RoomHandle;
import com.gl.SecurityHandle;
import com.gl.ServerInfo;
import com.gl.SingleHandle;
import com.gl.SlaveControl;
import com.gl.SlaveDoorLock;
import com.gl.SlaveHandle;
import com.gl.SmartPiHandle;
import com.gl.StateType;
import com.gl.ThinkerHandle;
import com.gl.UserHandle;
import com.gl.WifiPirHandle;

import java.util.Locale;

public class HandleManager {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the fully built manager, not a partly built one.
     */
    private volatile static HandleManager instance;

    static {
        // Runs once, when the class is first initialised, so the native library is already loaded
        // when the constructor reaches Api.createApi; if loading fails, the first use of the class
        // throws an UnsatisfiedLinkError.
        System.loadLibrary("Sylarex");
    }

    /**
     * Each handle field below is fetched from api and bound to its observer inside initHandles, so
     * all of them are set by the time getInstance returns.
     */
    public UserHandle userHandle;
    public HomeHandle homeHandle;
    public AirConHandle airConHandle;
    public SlaveHandle slaveHandle;
    public ThinkerHandle thinkerHandle;
    public DeviceHandle deviceHandle;
    public SingleHandle singleHandle;
    public PlugHandle plugHandle;
    public MTHandle mtHandle;
    public RcHandle rcHandle;
    public MacroHandle macroHandle;
    public RoomHandle roomHandle;
    public SecurityHandle securityHandle;
    public CenterHandle centerHandle;
    public SmartPiHandle smartPiHandle;
    public GuideHandle guideHandle;
    public WifiPirHandle wifiPirHandle;
    public SlaveControl slaveControl;
    public SlaveDoorLock slaveDoorLock;
    public ConditionUtil conditionUtil;
    public ActionUtil actionUtil;
    public Api api;

    /**
     * Only the IP and TCP port are kept on the instance; the UDP port read in initHandles lives
     * only in a local and is passed into ServerInfo.
     */
    private String serverIp;
    private short serverPortTcp;

    private HandleManager(Context context) {
        initHandles(context);
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument and return the
     * existing manager.
     */
    public static HandleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HandleManager.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's, so an Activity
                    // passed in is not held for the life of the process by the handles and
                    // observers.
                    instance = new HandleManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 发送StateType广播
     *
     * @param baseAction 对应的基础aciton
     */
    public static void sendStateBroadcast(Context context, StateType type, String baseAction,
                                          Intent intent, Bundle bundle) {
        // The outcome suffix is appended to the base action, e.g. baseAction
        // "fromServerPirHistoryGet" with StateType.OK gives "fromServerPirHistoryGetOk", so
        // receivers must register for every suffix they handle.
        String action = baseAction;

        // PASSWORD_REPEAT and REPEAT_ERROR share the "Repeat" suffix, and any StateType without
        // its own case, including new ones, ends in "Fail".
        switch (type) {
            case OK:
                action += "Ok";
                break;

            case PASSWORD_REPEAT:
            case REPEAT_ERROR:
                action += "Repeat";
                break;

            case PASSWORD_NO_SET:
                action += "NoSet";
                break;

            case PASSWORD_ERROR:
                action += "Error";
                break;

            case FULL_ERROR:
                action += "Full";
                break;

            case LOCATION_ERROR:
                action += "LocationError";
                break;

            default:
                action += "Fail";
                break;
        }

        Log.e("StateType", "sendBroadcast:  " + action);
        // A caller's intent keeps its extras but its action is overwritten; the bundle, when
        // given, is merged into those extras.
        if (intent == null) {
            intent = new Intent(action);
        } else {
            intent.setAction(action);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // LocalBroadcastManager only delivers inside this app process, so receivers must be
        // registered through the same local manager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Each call builds a new Api and replaces every handle field and GlobalData.slaveUtil; the
     * constructor makes the first call.
     */
    public void initHandles(Context context) {
        AndroidEventLoop androidEventLoop = new AndroidEventLoop();
        AndroidThreadLauncher threadLauncher = new AndroidThreadLauncher();
        AndroidThreadLauncher threadLauncher2 = new AndroidThreadLauncher();
        AndroidThreadLauncher threadLauncher3 = new AndroidThreadLauncher();
        // With no saved settings the IP defaults to an empty string and both ports to 0.
        serverIp = SharePrefUtil.getString(context, "ServerIP", "");
        // The cast keeps only the low 16 bits, so a stored port above 32767 becomes negative as a
        // Java short, e.g. 40000 becomes -25536.
        short serverPortUdp = (short) SharePrefUtil.getInt(context, "ServerPortUDP", 0);
        serverPortTcp = (short) SharePrefUtil.getInt(context, "ServerPortTCP", 0);
        Log.e("SoLibraryInit", "serverIP:" + serverIp + "  serverPortUDP:" + serverPortUdp + " serverPortTCP:"
                + serverPortTcp + " companyType:" + GlobalData.companyType);
        Locale local;
        // From API 24 the first entry of the user's locale list is used; older releases only offer
        // the single default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            local = LocaleList.getDefault().get(0);
        } else {
            local = Locale.getDefault();
        }
        String localStr = local.getLanguage() + "-" + local.getCountry();
        ServerInfo info = new ServerInfo(serverIp, serverPortUdp, serverPortTcp);
        // The flag is true only for an exact "zh-CN" match, so "zh-TW" or "en-US" both give false.
        ApiConfigure cfg = new ApiConfigure(context.getFilesDir().getAbsolutePath(), TextUtils.equals
                (localStr, "zh-CN"), info, GlobalData.companyType, AppType.SYLAREX_SMART);
        // The Api must exist before any handle below can be fetched; the event loop and three
        // thread launchers are handed to it here.
        api = Api.createApi(androidEventLoop, threadLauncher, threadLauncher2, threadLauncher3, cfg);
        // Each handle is fetched and then given its observer straight away; most observers receive
        // the application context so they can broadcast results.
        plugHandle = api.observerPlugHandle();
        plugHandle.init(new PlugHandleObserver(context));
        userHandle = api.observerUserHandle();
        userHandle.init(new UserHandleObserver(context));
        deviceHandle = api.observerDeviceHandle();
        deviceHandle.init(new DeviceEventObserver(context));
        roomHandle = api.observerRoomHandle();
        roomHandle.init(new RoomObserver(context));
        thinkerHandle = api.observerThinkerHandle();
        thinkerHandle.init(new ThinkerHandleObserver(context));
        macroHandle = api.observerMacroHandle();
        macroHandle.init(new MacroEventObserver(context));
        securityHandle = api.observerSecurityHandle();
        securityHandle.init(new SecurityHandleObserver(context));
        singleHandle = api.observerSingleHandle();
        singleHandle.init(new SingleHandleObserver(context));
        // The debug handle gets an observer but is not stored in a field.
        api.observerDebugHandle().init(new DebugHandleObserver(context));
        mtHandle = api.observerMTHandle();
        mtHandle.init(new MTHandleObserver(context));
        slaveHandle = api.observerSlaveHandle();
        slaveHandle.init(new SlaveHandleObserver(context));
        homeHandle = api.observerHomeHandle();
        homeHandle.init(new HomeEventObserver(context));
        rcHandle = api.observerRCHandle();
        rcHandle.init(new RcHandleObserver(context));
        centerHandle = api.observerCenterHandle();
        centerHandle.init(new CenterHandleObserver(context));
        guideHandle = api.observerGuideHandle();
        guideHandle.init(new GuideEventObserver(context));
        airConHandle = api.observerAirConHandle();
        // The air-con and slave-control observers are built without a context.
        airConHandle.init(new AirConHandleImp());
        smartPiHandle = api.observerSmartPiHandle();
        smartPiHandle.init(new SmartPiHandleObserver(context));
        slaveControl = api.observerSlaveControl();
        slaveControl.init(new SlaveControlHandleImp());
        slaveDoorLock = api.observerSlaveDoorLock();
        slaveDoorLock.init(new SlaveDoorLockObserver(context));
        wifiPirHandle = api.observerWifiPirHandle();
        wifiPirHandle.init(new WifiPirObserver(context));

        actionUtil = api.actionUtil();
        conditionUtil = api.conditionUtil();
        // Stored globally because RoomObserver reads GlobalData.slaveUtil to resolve slave
        // subtypes.
        GlobalData.slaveUtil = api.slaveUtil();
    }
}
