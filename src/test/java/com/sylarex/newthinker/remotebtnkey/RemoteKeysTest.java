/*
 * Drives the remote-control screens under Robolectric: adding a library or custom remote on a
 * bound host, opening it as the home does, learning and sending keys, adding custom keys, the
 * channel list, and a heater on an air-con manager. setUp builds a home with a room, binds a host
 * and assigns it to both addDevThinker and addSlaveHost. It also counts each "deviceStateCtrlOk"
 * local broadcast, and tests read that count to tell whether a key was sent. The helpers add a
 * remote through BindDevice2ComUseActivity, set editHost to the newest device and open its detail
 * screen.
 */
package com.sylarex.newthinker.remotebtnkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.AirConState;
import com.gl.ChannelInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.BaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Job 10: the keys of a remote: learning and sending them, and custom keys. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {
    /**
     * Count of "deviceStateCtrlOk" broadcasts; JUnit makes a new instance per test, so it starts
     * at 0.
     */
    private int sent;

    @Before
    public void setUp() throws Exception {
        HostSetup.homeWithRoom();
        // The same bound host goes in both fields, so the add-device screen attaches the new
        // remote to it.
        GlobalData.addDevThinker = GlobalData.addSlaveHost = HostSetup.bind(SylarexType.THINKER);
        // Increments sent once per local broadcast whose action is "deviceStateCtrlOk"; other
        // actions are filtered out.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                sent++;
            }
        }, new IntentFilter("deviceStateCtrlOk"));
    }

    /** Adds a custom remote on the host as the add-device screens do, and opens it as the home does. */
    private static Activity openCustomRemote(CustomType type, String name) {
        // A custom remote passes its CustomType ordinal as the sub type.
        return openRemote(DeviceMainType.CUSTOM, type.ordinal(), name);
    }

    /** Adds a remote of the kind on the host as the add-device screens do (a library one with its code file), and opens it. */
    private static Activity openRemote(DeviceMainType main, int sub, String name) {
        // Only a library remote gets file id 10001; every other kind passes 0.
        Activity bind = Ui.open(BindDevice2ComUseActivity.class, new Intent().putExtra("DEV_MAIN_TYPE", main.ordinal())
                .putExtra("SUB_TYPE", sub).putExtra("DEV_NAME", name).putExtra("FILE_ID", main == DeviceMainType.DATABASE ? 10001 : 0));
        bind.findViewById(R.id.confirm_button).performClick();
        Ui.idle();
        // editHost must name the device just added before the detail is opened, as
        // openDeviceDetail opens editHost's screen.
        GlobalData.editHost = HostSetup.last();
        // A plain activity serves only as the context to start from; the remote screen it starts
        // is taken with Ui.next.
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        return Ui.next(TVAndSTBRemoteKey.class);
    }

    /** Opens the remote screen of editHost and re-creates it as the system does, e.g. on rotation: the restored page has no toolbar. */
    private static void assertSurvivesRecreation() {
        // Built without an intent, so the screen depends on editHost alone. After recreation the
        // window must still show the device's name.
        ActivityController<TVAndSTBRemoteKey> remote = Robolectric.buildActivity(TVAndSTBRemoteKey.class).setup();
        Ui.idle();
        remote.recreate();
        Ui.idle();
        assertTrue(Ui.shows(remote.get().getWindow().getDecorView(), GlobalData.editHost.mName));
    }

    @Test
    public void remoteScreensSurviveBeingRecreated() {
        openRemote(DeviceMainType.DATABASE, DatabaseType.TV.ordinal(), "Hall TV");
        assertSurvivesRecreation();
        openRemote(DeviceMainType.DATABASE, DatabaseType.AC.ordinal(), "Hall AC");
        assertSurvivesRecreation();
        openRemote(DeviceMainType.CUSTOM, CustomType.TV.ordinal(), "Den TV");
        assertSurvivesRecreation();
        openRemote(DeviceMainType.CUSTOM, CustomType.CUSTOM.ordinal(), "Gate");
        assertSurvivesRecreation();
        // The last case is not an added remote but a device paired to the host until an air-con
        // panel appears, which becomes editHost.
        GlobalData.editHost = HostSetup.pairUntil(GlobalData.addDevThinker, SlaveType.AIR_CON_PANEL);
        assertSurvivesRecreation();
    }

    @Test
    public void heaterPowerKeyTogglesPowerAndPlusRaisesTheTemperature() {
        DeviceInfo manager = HostSetup.bind(SylarexType.AC_MANAGE);
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new DeviceBaseInfo(0, "Heater",
                DeviceMainType.AIR_CON, manager.mMd5, 3, 0, "", "", "", GlobalData.currentRoom.mRoomId, 0));
        Ui.idle();
        GlobalData.editHost = HostSetup.last();
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Activity screen = Ui.next(TVAndSTBRemoteKey.class);
        // Heating temperature before any key press, the base for the checks below.
        int temperature = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mHeatingTemperature;

        // This button acts as the power key on the heater: it turns power on and leaves the
        // temperature as it was.
        screen.findViewById(R.id.btn_light).performClick();
        Ui.idle();
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        assertTrue(state.mPower);
        assertEquals(temperature, state.mHeatingTemperature);

        // Plus raises the heating temperature by exactly one while power stays on; a base of 20
        // must read 21.
        screen.findViewById(R.id.iv_plus).performClick();
        Ui.idle();
        state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        assertTrue(state.mPower);
        assertEquals(temperature + 1, state.mHeatingTemperature);
    }

    @Test
    public void keyLearnedOnFirstPressIsSentOnTheNext() {
        Activity remote = openCustomRemote(CustomType.TV, "Bedroom TV");
        View power = null;
        // Scans every touchable view and keeps the last BaseView whose key is of type CTL_SWITCH.
        for (View v : remote.getWindow().getDecorView().getTouchables()) {
            power = v instanceof BaseView && ((BaseView) v).rcKeyInfo != null && ((BaseView) v).rcKeyInfo.mKeyType == KeyType.CTL_SWITCH ? v : power;
        }
        power.performClick();
        Ui.idle();
        // The first press of a key with nothing learned offers a choice; option 0 learns it, so
        // the list holds one key and nothing was sent.
        Ui.choose(0);
        assertEquals(1, GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).size());
        assertEquals(0, sent);

        // Once learned, the same key sends: exactly one broadcast arrives.
        power.performClick();
        Ui.idle();
        assertEquals(1, sent);
    }

    @Test
    public void customRemoteFollowsKeyChangesAfterTheAddKeyScreenCloses() {
        Activity remote = openCustomRemote(CustomType.CUSTOM, "Gate");
        RecyclerView keys = remote.findViewById(R.id.recyclerView);
        // Tapping row 0 of the key grid opens the add-key screen; naming the key and pressing
        // study closes it.
        Ui.tap(keys, 0);
        AddCustomKeyAty add = Ui.next(AddCustomKeyAty.class);
        ((EditText) add.findViewById(R.id.keyName)).setText("Open gate");
        add.findViewById(R.id.study).performClick();
        Ui.idle();
        assertTrue(add.isFinishing());

        // A further key is inserted through the library after the add screen closed; the
        // still-open remote must reflect both changes, leaving 3 items in its grid.
        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                new KeyInfo(0, 1, 0, KeyType.CTL_LIGHT, "Porch light"), "RF315M00000001");
        Ui.idle();
        assertEquals(3, keys.getAdapter().getItemCount());
    }

    @Test
    public void deletedCommonChannelLeavesTheCommonGrid() {
        openCustomRemote(CustomType.TV, "Den TV");
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        channels.add(new ChannelInfo("News", "12", true));
        // The one channel, made with true, is the one that appears in the common grid.
        GlobalData.soLib.rcHandle.setChannelList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, channels);
        Activity list = Ui.open(ChannelListMainAty.class, null);
        RecyclerView common = list.findViewById(R.id.channel_common_view);
        assertEquals(1, common.getAdapter().getItemCount());

        // The header's right view shows the all-channels list, whose row 0 has the button used
        // below.
        list.findViewById(R.id.header_rightview).performClick();
        Ui.idle();
        RecyclerView all = list.findViewById(R.id.channel_all_view);
        all.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_click).performClick();
        Ui.idle();
        Ui.choose(1);
        Ui.confirm();
        // Choosing option 1 and confirming removes the channel, so the common grid empties.
        assertEquals(0, common.getAdapter().getItemCount());
    }
}
