/*
 * Tests the security screens against a home built by homeWithHostAndSensor, which binds a host,
 * makes it the control center and pairs an RF door sensor. Each test drives SecuritySetActivity,
 * AutoAlarmDisAlarmActivity or a remote's screen, then requests the data again through
 * securityHandle and reads the GlobalData lists filled by the replies, so assertions see what the
 * home kept. row() lays a RecyclerView out at a fixed size so its view holders exist before they
 * are clicked. The last test pins the weekday helper used when a one-off rule is saved.
 */
package com.sylarex.newthinker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.AutoRuleInfo;
import com.gl.DeviceInfo;
import com.gl.RF315mType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Security settings: the sensors a mode watches and the automatic arm/disarm rules. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /** A signed-in admin with one home holding a host (its control center) and an RF door sensor, chosen as the app does. */
    public static String homeWithHostAndSensor() throws ReflectiveOperationException {
        // homeWithRoom makes the signed-in admin's home and room; bind then adds a THINKER host to
        // it.
        HostSetup.homeWithRoom();
        DeviceInfo host = HostSetup.bind(SylarexType.THINKER);
        String home = GlobalData.currentHome.mHomeId;
        // currentHome is reloaded from the store and CHOOSE_HOME_ID points at the same home before
        // refreshControlCenter picks the center.
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        SharePrefUtil.putString(RuntimeEnvironment.getApplication(), "CHOOSE_HOME_ID", home);
        DeviceUtils.refreshControlCenter();
        // Pairs a 315m door sensor named Front door through the host into the current room, with
        // the RF315mType passed as its ordinal.
        GlobalData.soLib.thinkerHandle.thinkerScanReq(home, host.mDeviceId, GlobalData.currentRoom.mRoomId, "315m", RF315mType.DOOR.ordinal(), "Front door");
        // the home screen asks for the armed mode of a home with a center
        GlobalData.soLib.securityHandle.securityModeGetReq(home);
        // One idle runs the replies to the scan and the mode request before the id is returned.
        Ui.idle();
        return home;
    }

    /**
     * Returns the holder at a position after giving the list a size.
     */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measures and lays the list out at 1000 by 2000 pixels; without a layout pass a
        // RecyclerView has no bound children and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void sensorChosenForAModeIsWatchedAndListed() throws Exception {
        String home = homeWithHostAndSensor();
        SecuritySetActivity set = Ui.open(SecuritySetActivity.class, new Intent());
        // Opens the leave mode's sensor list.
        set.findViewById(R.id.rlay_leave).performClick();
        Ui.idle();
        RecyclerView slaves = set.findViewById(R.id.deviceRecyclerView);
        // Row 0 of that list opens SecurityDeviceChooseActivity.
        row(slaves, 0).itemView.performClick();

        SecurityDeviceChooseActivity choose = Ui.next(SecurityDeviceChooseActivity.class);
        RecyclerView devices = choose.findViewById(R.id.device_list_rv);
        RecyclerView.ViewHolder door = row(devices, 0);
        // Row 0 of the chooser is the door sensor paired in homeWithHostAndSensor.
        assertEquals("Front door", ((TextView) door.itemView.findViewById(R.id.item_device_name)).getText().toString());
        ((CheckBox) door.itemView.findViewById(R.id.item_check)).setChecked(true);
        // The toolbar's right text saves the choice and finishes the chooser.
        choose.findViewById(R.id.select_common_bar).findViewById(R.id.toolbar_right_text).performClick();
        Ui.idle();
        assertEquals(true, choose.isFinishing());

        // Requesting the LEAVE mode info again fills securityDevInfoList, which must now hold the
        // one chosen sensor.
        GlobalData.soLib.securityHandle.securityModeInfoGetReq(home, SecurityModeType.LEAVE);
        Ui.idle();
        assertEquals(1, GlobalData.securityDevInfoList.size());
        // Switching to home and back to leave makes the list reload from the new data.
        set.findViewById(R.id.rlay_home).performClick();
        Ui.idle();
        set.findViewById(R.id.rlay_leave).performClick();
        Ui.idle();
        // The count is one watched sensor plus two other rows.
        assertEquals(1 + 2, slaves.getAdapter().getItemCount());
    }

    @Test
    public void ruleAddedOnTheAutoScreenIsKeptByTheHome() throws Exception {
        String home = homeWithHostAndSensor();
        AutoAlarmDisAlarmActivity auto = Ui.open(AutoAlarmDisAlarmActivity.class, new Intent());
        RecyclerView rules = auto.findViewById(R.id.recyclerView);
        // Row 0 opens AddSecurityActivity.
        row(rules, 0).itemView.performClick();
        AddSecurityActivity add = Ui.next(AddSecurityActivity.class);

        add.findViewById(R.id.relay_choseSecurityMode).performClick();
        SecurityTypeChooseActivity type = Ui.next(SecurityTypeChooseActivity.class);
        // Type row 2 is chosen; the next assertion expects it to be the night mode.
        row((RecyclerView) type.findViewById(R.id.rv_type), 2).itemView.findViewById(R.id.choose_device_layout).performClick();
        type.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_text).performClick();
        // The type screen's result is handed to the add screen by hand, with a fresh intent
        // standing in for its starting one.
        org.robolectric.Shadows.shadowOf(add).receiveResult(new Intent(add, SecurityTypeChooseActivity.class), org.robolectric.Shadows.shadowOf(type).getResultCode(), org.robolectric.Shadows.shadowOf(type).getResultIntent());
        assertEquals(add.getString(R.string.text_night), ((TextView) add.findViewById(R.id.text_securityModeValue)).getText().toString());

        add.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_text).performClick();
        Ui.idle();
        assertEquals(true, add.isFinishing());
        // The rules list now has the new rule plus one other row.
        assertEquals(1 + 1, rules.getAdapter().getItemCount());
        GlobalData.soLib.securityHandle.securityAutoRuleGetReq(home);
        Ui.idle();
        // A fresh fetch shows the home kept NIGHT as the first rule's mode.
        assertEquals(SecurityModeType.NIGHT, GlobalData.autoRuleInfoList.get(0).mMode);
    }

    @Test
    public void remoteInSafeModeHidesItsSceneKeys() throws Exception {
        String home = homeWithHostAndSensor();
        // pairUntil pairs a security remote under the control center set up above.
        DeviceInfo remote = HostSetup.pairUntil(GlobalData.controlCenter, SlaveType.SECURITY_RC);
        GlobalData.editHost = remote;
        SecurityRemoteAty aty = Ui.open(SecurityRemoteAty.class, new Intent());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.panel_info_list).getVisibility());
        // Turning the switch on asks for confirmation first.
        aty.findViewById(R.id.security_switch).performClick();
        Ui.confirm();
        Ui.idle();
        // The stored slave state now has mSafeRCMode true, and the scene key list is hidden.
        assertEquals(true, GlobalData.soLib.slaveHandle.getSlaveState(home, remote.mDeviceId).mSafeRCMode);
        assertEquals(View.GONE, aty.findViewById(R.id.panel_info_list).getVisibility());
    }

    @Test
    public void ruleAtTheSameTimeOnTheSameDaysIsRefused() throws Exception {
        String home = homeWithHostAndSensor();
        ArrayList<AutoRuleInfo> rules = new ArrayList<>();
        // A disarm rule with time value 30 and the seven low day bits set is stored first.
        rules.add(new AutoRuleInfo(30, (byte) 0b01111111, SecurityModeType.DISARM));
        GlobalData.soLib.securityHandle.securityAutoRuleSetReq(home, rules);
        Ui.idle();
        AutoAlarmDisAlarmActivity auto = Ui.open(AutoAlarmDisAlarmActivity.class, new Intent());
        // Row 1 opens the add screen, and saving its defaults must clash with the stored rule.
        row((RecyclerView) auto.findViewById(R.id.recyclerView), 1).itemView.performClick();
        AddSecurityActivity add = Ui.next(AddSecurityActivity.class);
        add.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_text).performClick();
        Ui.idle();
        // A dialog is left showing and the add screen does not finish.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
        GlobalData.soLib.securityHandle.securityAutoRuleGetReq(home);
        Ui.idle();
        // The store still holds only the first rule.
        assertEquals(1, GlobalData.autoRuleInfoList.size());
    }

    /**
     * With true, getWeekdayName gives the name of the day after the instant, so the Saturday
     * instant yields R.string.sun.
     */
    @Test
    public void oneOffRuleSetOnASaturdayIsCheckedAgainstSunday() {
        // The save checks a one-off rule whose time has passed today against tomorrow's name.
        // Saturday 1 June 2024, noon.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sun),
                TimeUtils.getWeekdayName(RuntimeEnvironment.getApplication(), 1717243200000L, true));
    }
}
