package com.sylarex.newthinker.config;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.data.GlobalData;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test support for jobs 7-9: a signed-in user with a home and a room, and devices bound through the SDK. */
public final class HostSetup {

    private HostSetup() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Fresh SDK, a signed-in user, one home with one room; both current, as the home tab leaves them. */
    public static void homeWithRoom() throws ReflectiveOperationException {
        AppTest.freshSdk();
        AppTest.signedIn("13800000001", "pass1234");
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Villa", 0, "13800000001", ""));
        idle();
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        GlobalData.soLib.roomHandle.roomSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 1, "", 0));
        idle();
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
        idle();
        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
        lbm.unregisterReceiver(r);
        return found.get(0);
    }

    /** Binds a device of the kind found on the LAN to the current home and room; returns it. */
    public static DeviceInfo bind(SylarexType kind) {
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId,
                discover(kind), "home", false);
        idle();
        return last();
    }

    /** Pairs the next slave waiting near the host; returns it. */
    public static DeviceInfo pair(DeviceInfo host) {
        GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, host.mDeviceId,
                GlobalData.currentRoom.mRoomId, false, (byte) 0);
        idle();
        return last();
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

    /** A finger tap on a view (for lists that take taps through a gesture detector). */
    public static void tap(View parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        float x = c[0] - p[0] + child.getWidth() / 2f;
        float y = c[1] - p[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
