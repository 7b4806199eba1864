/*
 * Robolectric tests of adding sub-devices from AddRoomControlBtnActivity. setUp gives every test a
 * home with a current room, and each test binds a host through HostSetup only when it needs one.
 * tapKind then finds a kind's row by its label, taps it, and returns whichever screen the tap
 * started. The paired slave must take the host's md5 and the current room, and with no host bound
 * a dialog appears instead of a new screen. The two air-switch tests open discovery screens
 * directly: one stops the SDK's network to force a timeout, the other feeds in a server reply that
 * reports a device already in the home.
 */
package com.sylarex.newthinker.addslave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.StateType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.handle.MTHandleObserver;
import com.sylarex.newthinker.mt.ui.wired.DiscoverMtAirSwitchDialogAty;
import com.sylarex.newthinker.mt.ui.wireless.MtAirSwitchDiscoverActivity;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Job 8: adding sub-devices from the add-device screen. */
@RunWith(RobolectricTestRunner.class)
public class AddSubDeviceTest {

    /**
     * Set by tapKind, so a test can read strings and dialogs from the add-device screen after the
     * tap.
     */
    private Activity add;

    @Before
    public void setUp() throws Exception {
        // Gives each test a home with a current room. Binding a host is left to the tests that
        // need one, so subDeviceWithoutHostAsksForAHostFirst can run with none.
        HostSetup.homeWithRoom();
    }

    /** Opens the add-device screen and taps the kind with the label; returns the screen it starts. */
    private Intent tapKind(int label) {
        // The screen is made visible so its window is attached and the RecyclerView lays out rows
        // that can be inspected.
        add = Robolectric.buildActivity(AddRoomControlBtnActivity.class).setup().visible().get();
        Ui.idle();
        RecyclerView list = add.findViewById(R.id.recycler_view);
        // Each row is scrolled into view and the looper idled before it is read, because
        // findViewHolderForAdapterPosition only returns holders for rows that have been laid out.
        // The first row showing the label gets the tap.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            Ui.idle();
            if (Ui.shows(list.findViewHolderForAdapterPosition(pos).itemView, add.getString(label))) {
                Ui.tap(list, pos);
                // Null when the tap started no activity, for example when a dialog opened instead.
                // subDeviceWithoutHostAsksForAHostFirst relies on this.
                return shadowOf(add).getNextStartedActivity();
            }
        }
        // Reached only after every row has been checked and none shows the label.
        throw new AssertionError("no kind " + add.getString(label));
    }

    @Test
    public void addingASwitchPairsASlaveUnderTheHost() {
        // The host must be bound before the add-device screen opens, so the kind leads to the scan
        // screen rather than the host-first dialog.
        DeviceInfo host = HostSetup.bind(SylarexType.THINKER);
        Intent next = tapKind(2131756465);
        assertEquals(AddFB1ScanfAty.class.getName(), next.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(AddFB1ScanfAty.class, next).setup().get();
        // Clicking this view, named by its raw id, must finish the scan screen and store a new
        // device.
        scan.findViewById(2131297135).performClick();
        Ui.idle();

        assertTrue(scan.isFinishing());
        // The slave must carry the bound host's md5 and the id of GlobalData.currentRoom.
        DeviceInfo slave = HostSetup.last();
        assertEquals(DeviceMainType.SLAVE, slave.mMainType);
        assertEquals(host.mMd5, slave.mMd5);
        assertEquals(GlobalData.currentRoom.mRoomId, slave.mRoomId);
    }

    @Test
    public void subDeviceWithoutHostAsksForAHostFirst() {
        Intent next = tapKind(2131756465);

        // With no host bound, the tap starts no screen. The dialog's message must ask for a host
        // first.
        assertEquals(null, next);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(add.getString(R.string.text_you_should_add_host_devive_first), message.getText().toString());
    }

    @Test
    public void airConditionerOpensRemoteControlMatching() {
        HostSetup.bind(SylarexType.THINKER);
        Intent next = tapKind(2131755750);

        assertEquals(AddRemoteControlActivity.class.getName(), next.getComponent().getClassName());
        // The AddDevType ordinal travels in the devType extra. The -1 default makes a missing
        // extra fail the comparison.
        assertEquals(AddDevType.AirCondition.ordinal(), next.getIntExtra("devType", -1));
    }

    @Test
    public void airSwitchCheckThatTheServerNeverAnswersEndsInATimeout() {
        Activity found = Ui.open(DiscoverMtAirSwitchDialogAty.class, new Intent().putExtra("Mac", "a1b2c3d4e5f6"));
        // The network is stopped before the click so the request gets no reply. idleFor then moves
        // the main looper's clock five seconds ahead so the timeout dialog shows, and
        // networkContinue restores traffic afterwards.
        GlobalData.soLib.api.networkStop();
        found.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GlobalData.soLib.api.networkContinue();

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.msg);
        assertEquals(found.getString(R.string.text_conn_time_out), message.getText().toString());
        // Drains whatever work is still queued after the dialog check.
        Ui.idle();
    }

    @Test
    public void airSwitchAlreadyInTheHomeShowsItsAlertUntilConfirmed() {
        DeviceInfo host = HostSetup.bind(SylarexType.THINKER);
        // Gives the Wi-Fi manager an empty scan list before the discovery screen opens with its
        // MAC, SSID and key extras.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<>());
        Activity found = Ui.open(MtAirSwitchDiscoverActivity.class,
                new Intent().putExtra("Mac", "a1b2c3d4e5f6").putExtra("SSID", "home").putExtra("key", "pass1234"));
        // Calls the observer directly, as if the server had answered the MAC check with OK and the
        // bound host's md5.
        new MTHandleObserver(RuntimeEnvironment.getApplication()).fromServerMacCheckSN(StateType.OK, host.mMd5, 1);
        Ui.idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(found.getString(R.string.tip_has_same_device), message.getText().toString());
        // The alert must hold the screen open. Only Ui.confirm lets it finish.
        assertFalse(found.isFinishing());
        Ui.confirm();
        assertTrue(found.isFinishing());
    }
}
