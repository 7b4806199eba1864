/*
 * Drives sub-device screens through their real views and then checks the result either in the
 * library state under GlobalData.soLib or on screen. Before any screen is built, each test places
 * its device in GlobalData.editHost (or addActionDev), because the screens read that static state.
 * Screens opened through DeviceUtils.openDeviceDetail start from a throwaway Activity, and Ui.next
 * then fetches the screen that was started. Ui.idle or Ui.confirm always sits between an action
 * and the assertions that read its outcome.
 */
package com.sylarex.newthinker.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.CenterAirSlaveActionCtrAty;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a sub-device's detail screen, the central air conditioning and the bulb control. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one has a home with a room and can use
        // GlobalData.currentHome.mHomeId in its lookups.
        HostSetup.homeWithRoom();
    }

    @Test
    public void deletingASubDeviceRemovesItFromTheHome() {
        // The host is bound and paired before the detail screen opens, and the deletion check
        // later compares against this same mDeviceId.
        GlobalData.editHost = HostSetup.pair(HostSetup.bind(SylarexType.THINKER));
        // The bare Activity serves only as the context that launches the detail screen; the bulb
        // test passes false here instead of true.
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), true);
        Activity detail = Ui.next(GLSlaveDetail.class);
        detail.findViewById(R.id.btn_delete).performClick();
        // Ui.confirm must follow the delete click, because only after it does the test expect the
        // screen to be finishing.
        Ui.confirm();

        assertTrue(detail.isFinishing());
        // Every device left in the current home is checked, so one match on the deleted id fails
        // the test, and an empty list passes.
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            assertFalse(d.mDeviceId == GlobalData.editHost.mDeviceId);
        }
    }

    @Test
    public void centralAirSwitchTabTurnsTheAirConditionerOn() {
        GlobalData.editHost = HostSetup.bind(SylarexType.AC_MANAGE);
        // The extra is put as a byte, so the screen must read "ctrType" as a byte extra; an int 0
        // would be a different extra type.
        Activity ctr = Robolectric.buildActivity(CenterAirSlaveCtrAty.class, new Intent().putExtra("ctrType", (byte) 0)).setup().get();
        // The hand-mode tab is clicked first, and only then the numbered button, so the button
        // acts in that mode.
        ctr.findViewById(R.id.control_ac_hand).performClick();
        ctr.findViewById(R.id.control_ac_btn1).performClick();
        Ui.idle();

        // The power flag is read back from the library's air-conditioner handle rather than from
        // the screen, so this proves the command reached the device state.
        assertTrue(GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mPower);
    }

    @Test
    public void bulbPowerCommandThatTheBulbConfirmsSaysDone() {
        GlobalData.editHost = HostSetup.bind(SylarexType.RGBW_BULB);
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Activity bulb = Ui.next(SmartBulbControlActivity.class);
        bulb.findViewById(R.id.power_control).performClick();
        Ui.idle();

        // The last toast text must equal the success string exactly; a missing toast or a
        // different message fails.
        assertEquals(bulb.getString(R.string.text_control_success), Ui.toast());
    }

    @Test
    public void centralAirActionKeepsTheChosenOption() {
        // The action device goes in addActionDev, not editHost, and editActions is cleared so that
        // get(0) below can only be the action this screen added.
        GlobalData.addActionDev = HostSetup.bind(SylarexType.AC_MANAGE);
        GlobalData.editActions.clear();
        Activity action = Robolectric.buildActivity(CenterAirSlaveActionCtrAty.class,
                new Intent().putExtra("fromType", (byte) 0)).setup().get();
        action.findViewById(R.id.control_ac_hand).performClick();
        action.findViewById(R.id.control_ac_btn2).performClick();

        assertTrue(action.isFinishing());
        // The exact result code the action screen sets on finishing is checked; if either side
        // changes, the test breaks.
        assertEquals(12, shadowOf(action).getResultCode());
        // The stored action is matched to the device by mMd5, not by object identity.
        assertEquals(GlobalData.addActionDev.mMd5, GlobalData.editActions.get(0).mMd5);
    }

    @Test
    public void renamedRoadKeepsItsNameOnReopening() {
        // pairUntil is given the slave type the test needs, so the detail screen that opens shows
        // that sub-device and its second road note.
        GlobalData.editHost = HostSetup.pairUntil(HostSetup.bind(SylarexType.THINKER), SlaveType.FB1_2);
        Activity detail = Ui.open(GLSlaveDetail.class, null);
        detail.findViewById(R.id.relative_switch_note_2).performClick();
        Ui.type("Lamp");
        // The first screen is finished before the reopen, so the second screen builds fresh and
        // must read the name back from stored state.
        detail.finish();

        Activity again = Ui.open(GLSlaveDetail.class, null);
        assertEquals("Lamp", ((TextView) again.findViewById(R.id.text_switch_note_2)).getText().toString());
    }

    @Test
    public void thiSensorCalibrationOpensFromItsDetail() {
        GlobalData.editHost = HostSetup.pairUntil(HostSetup.bind(SylarexType.THINKER), SlaveType.THI_SENSOR);
        Activity detail = Ui.open(GLSlaveDetail.class, null);
        detail.findViewById(R.id.image_thi_positive).performClick();

        // Ui.started returns null when no calibration screen was started, so the test only checks
        // that one was started.
        assertTrue(Ui.started(HumitureCalibrationAty.class) != null);
    }

    @Test
    public void feedbackSwitchDetailFollowsAStateChange() {
        GlobalData.editHost = HostSetup.pairUntil(HostSetup.bind(SylarexType.THINKER), SlaveType.FEEDBACK_SWITCH_WITH_SCENARIO_1);
        Activity detail = Ui.open(GLSlaveDetail.class, null);
        // The state change is sent through the library rather than the UI, so the open detail
        // screen has to update from its callback.
        GlobalData.soLib.thinkerHandle.toSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1, true);
        Ui.idle();

        // contains is used rather than equals, so the duration text may carry more than the
        // "already open" string.
        assertTrue(((TextView) detail.findViewById(R.id.text_duration1)).getText().toString().contains(detail.getString(R.string.text_already_open)));
    }
}
