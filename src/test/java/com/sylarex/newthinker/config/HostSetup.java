package com.sylarex.newthinker.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.data.GlobalData;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test support for jobs 7-9: a signed-in user with a home and a room, and devices bound through the SDK. */
public final class HostSetup {

    private HostSetup() {
    }

    /** Fresh SDK, a signed-in user, one home with one room; both current, as the home tab leaves them. */
    public static void homeWithRoom() throws ReflectiveOperationException {
        AppTest.freshSdk();
        AppTest.signedIn("13800000001", "pass1234");
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Villa", 0, "13800000001", ""));
        Ui.idle();
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        GlobalData.soLib.roomHandle.roomSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 1, "", 0));
        Ui.idle();
        GlobalData.currentRoom = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId).get(0);
    }

    /** What discovery on the LAN reports for a device of the kind. */
    public static DiscoverDeviceInfo discover(SylarexType kind) {
        final List<DiscoverDeviceInfo> found = new ArrayList<>();
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                DiscoverDeviceInfo d = (DiscoverDeviceInfo) i.getSerializableExtra("discoverDeviceInfo");
                if (d.getSylarexType() == kind) {
                    found.add(d);
                }
            }
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        lbm.registerReceiver(r, new IntentFilter("deviceDiscoverNewResp"));
        GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        Ui.idle();
        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
        lbm.unregisterReceiver(r);
        return found.get(0);
    }

    /** Binds a device of the kind found on the LAN to the current home and room; returns it. */
    public static DeviceInfo bind(SylarexType kind) {
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId,
                discover(kind), "home", false);
        Ui.idle();
        return last();
    }

    /** Pairs the next slave waiting near the host; returns it. */
    public static DeviceInfo pair(DeviceInfo host) {
        GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, host.mDeviceId,
                GlobalData.currentRoom.mRoomId, false, (byte) 0);
        Ui.idle();
        return last();
    }

    /** Pairs the slaves waiting near the host one by one until one of the type joins (40 at most); returns the last. */
    public static DeviceInfo pairUntil(DeviceInfo host, SlaveType type) {
        DeviceInfo slave = pair(host);
        for (int i = 1; i < 40 && slave.mSubType != type.ordinal(); i++) {
            slave = pair(host);
        }
        return slave;
    }

    /** The device added last to the current home. */
    public static DeviceInfo last() {
        List<DeviceInfo> all = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        DeviceInfo last = all.get(0);
        for (DeviceInfo d : all) {
            last = d.mDeviceId > last.mDeviceId ? d : last;
        }
        return last;
    }
}
