/*
 * Checks that the keys of an air conditioner panel and of IR library remotes act as their labels
 * say, on the quick key screen and on the scene action screen. setUp builds a home, fixes the
 * screen size the key positions are computed from and pairs an AIR_CON_PANEL under a THINKER host.
 * keyAbove finds a key by geometry: it takes the label's horizontal centre from its margin and
 * measured width, then returns the clickable child whose margin box spans that centre and lies
 * nearest above the label. Tests click keys found that way, also after recreating the activity,
 * and read the result from the stored quick key list or from the macro's first action.
 */
package com.sylarex.newthinker.addquickbtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl.AcPanelStateInfo;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Jobs 10 and 12: the air conditioner panel's keys, laid out in code with a label under each, on the quick key
 * screen and the scene action screen. Each key must do what its label says.
 */
@RunWith(RobolectricTestRunner.class)
public class AcPanelKeysTest {
    /**
     * The paired panel, set as editHost for quick keys or addActionDev for scene actions.
     */
    private DeviceInfo panel;

    @Before
    public void setUp() throws Exception {
        HostSetup.homeWithRoom();
        // keyAbove compares layout margins, so fixed screen sizes keep the computed key positions
        // the same on every run.
        GlobalData.REAL_SCREEN_WIDTH = 1080;
        GlobalData.REAL_SCREEN_HEIGHT = 1920;
        // Pairs an AIR_CON_PANEL slave under a freshly bound THINKER host and keeps it.
        panel = HostSetup.pairUntil(HostSetup.bind(SylarexType.THINKER), SlaveType.AIR_CON_PANEL);
    }

    /** The key drawn right above the label that reads the string. */
    private static View keyAbove(Activity screen, int label) {
        // key_content_layout is the container searched on the panel screens.
        return keyAbove(screen, R.id.key_content_layout, label);
    }

    /** The key drawn right above the label that reads the string, in the layout of that id. */
    private static View keyAbove(Activity screen, int layout, int label) {
        ViewGroup content = screen.findViewById(layout);
        // When several children read the label, the last one sets text and x.
        RelativeLayout.LayoutParams text = null;
        int x = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(screen.getString(label))) {
                // measure(0, 0) uses UNSPECIFIED specs, giving the label's natural width although
                // no layout pass has run.
                v.measure(0, 0);
                text = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Worked example: leftMargin 100 and measured width 60 give x = 130.
                x = text.leftMargin + v.getMeasuredWidth() / 2;
            }
        }
        View key = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // A candidate must be clickable, span x within [leftMargin, leftMargin + width), sit
            // above the label and be lower than the current pick, so the nearest key above wins.
            if (v.hasOnClickListeners() && p.leftMargin <= x && x < p.leftMargin + p.width && p.topMargin < text.topMargin
                    && (key == null || p.topMargin > ((RelativeLayout.LayoutParams) key.getLayoutParams()).topMargin)) {
                key = v;
            }
        }
        // Null when no clickable child qualifies.
        return key;
    }

    @Test
    public void quickKeysSaveWhatTheirLabelsSay() {
        GlobalData.editHost = panel;
        // labels and keys pair by index.
        int[] labels = {R.string.key_power, R.string.key_mode_label, R.string.key_fan_speed, R.string.key_temp_up, R.string.key_temp_down};
        AirKeyType[] keys = {AirKeyType.AIR_SWITCH, AirKeyType.AIR_MODE, AirKeyType.AIR_WIN_SPEED, AirKeyType.AIR_TEMP_PLUS, AirKeyType.AIR_TEMP_MINUS};
        for (int i = 0; i < labels.length; i++) {
            // A new screen per label, always order 0, so each press is expected to store at index
            // 0 of the quick list, replacing the previous one.
            Activity quick = Ui.open(AddQucikkeyAty.class, new Intent().putExtra("order", 0));
            keyAbove(quick, labels[i]).performClick();
            Ui.idle();
            // mKey holds the AirKeyType ordinal.
            assertEquals(keys[i].ordinal(), GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, panel.mDeviceId).get(0).mKey);
        }
    }

    @Test
    public void quickKeyScreenSurvivesBeingRecreated() {
        GlobalData.editHost = panel;
        ActivityController<AddQucikkeyAty> quick = Robolectric.buildActivity(AddQucikkeyAty.class, new Intent().putExtra("order", 0)).setup();
        Ui.idle();
        // recreate replaces the activity with a new instance, and the key is then looked up in
        // quick.get(), the new one.
        quick.recreate();
        Ui.idle();
        keyAbove(quick.get(), R.string.key_power).performClick();
        Ui.idle();
        assertEquals(AirKeyType.AIR_SWITCH.ordinal(), GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, panel.mDeviceId).get(0).mKey);
    }

    @Test
    public void sceneActionKeysSetWhatTheirLabelsSay() {
        GlobalData.addActionDev = panel;
        GlobalData.macroFullInfo = new MacroFullInfo(0, "Cool down", 0, false, true, "", new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), 0, SecurityModeType.NONE);
        AcPanelStateInfo state = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, panel.mDeviceId);
        // before is a separate object built from the fields, so the comparison uses the values
        // read at this point.
        AcPanelStateInfo before = new AcPanelStateInfo(state.mPower, state.mMode, state.mSpeed, state.mTemperature, state.mRoomTemperature);
        Activity action = Ui.open(AddRemotekeyActionAty.class, new Intent().putExtra("fromType", (byte) 1));
        keyAbove(action, R.string.key_power).performClick();
        keyAbove(action, R.string.key_mode_label).performClick();
        // Saving adds the action to GlobalData.macroFullInfo; acPanelState decodes its first
        // action's value.
        action.findViewById(R.id.toolbar_right_text).performClick();

        AcPanelStateInfo set = GlobalData.soLib.actionUtil.acPanelState(GlobalData.macroFullInfo.mActions.get(0).mValue);
        // Power and mode, pressed once each, change, while speed and temperature, untouched, stay
        // as they were.
        assertNotEquals(before.mPower, set.mPower);
        assertNotEquals(before.mMode, set.mMode);
        assertEquals(before.mSpeed, set.mSpeed);
        assertEquals(before.mTemperature, set.mTemperature);
    }

    @Test
    public void sceneActionPanelScreenSurvivesBeingRecreated() {
        GlobalData.addActionDev = panel;
        GlobalData.macroFullInfo = new MacroFullInfo(0, "Cool down", 0, false, true, "", new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), 0, SecurityModeType.NONE);
        // Power is read before the screen opens, so one press after recreation must flip it.
        boolean power = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, panel.mDeviceId).mPower;
        ActivityController<AddRemotekeyActionAty> action = Robolectric.buildActivity(AddRemotekeyActionAty.class,
                new Intent().putExtra("fromType", (byte) 1)).setup();
        Ui.idle();
        action.recreate();
        Ui.idle();
        keyAbove(action.get(), R.string.key_power).performClick();
        action.get().findViewById(R.id.toolbar_right_text).performClick();

        assertNotEquals(power, GlobalData.soLib.actionUtil.acPanelState(GlobalData.macroFullInfo.mActions.get(0).mValue).mPower);
    }

    /** An IR remote of the code library, added behind the panel's host as the add-device screens add it. */
    private DeviceInfo libraryRemote(DatabaseType type) {
        // The loop keeps the last device of main type SYLAREX in the home as the host.
        DeviceInfo host = null;
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            host = d.mMainType == DeviceMainType.SYLAREX ? d : host;
        }
        // Adds a DATABASE sub-device of the given type through that host on CARRIER_38, named
        // after the type.
        GlobalData.soLib.thinkerHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, host.mDeviceId, GlobalData.currentRoom.mRoomId,
                ActionFullType.INSERT, new SubDevInfo(0, DeviceMainType.DATABASE, type.ordinal(), host.mSubId, 1, CarrierType.CARRIER_38,
                        type.name(), new ArrayList<>(), "", 0), false);
        Ui.idle();
        // HostSetup.last() gives back the remote just added.
        return HostSetup.last();
    }

    @Test
    public void airConditionerRemoteQuickKeysSaveWhatTheirLabelsSay() {
        GlobalData.editHost = libraryRemote(DatabaseType.AC);
        int[] labels = {R.string.air_power, R.string.air_model, R.string.air_speed, R.string.air_dir};
        AirKeyType[] keys = {AirKeyType.AIR_SWITCH, AirKeyType.AIR_MODE, AirKeyType.AIR_WIN_SPEED, AirKeyType.AIR_WIN_DIR};
        for (int i = 0; i < labels.length; i++) {
            Activity quick = Ui.open(AddQucikkeyAty.class, new Intent().putExtra("order", 0));
            // These remote keys sit in R.id.container rather than key_content_layout.
            keyAbove(quick, R.id.container, labels[i]).performClick();
            Ui.idle();
            assertEquals(keys[i].ordinal(), GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).get(0).mKey);
        }
    }

    @Test
    public void airConditionerRemoteActionLabelsSitUnderTheirKeys() {
        GlobalData.addActionDev = libraryRemote(DatabaseType.AC);
        Activity action = Ui.open(AddRemotekeyActionAty.class, new Intent().putExtra("fromType", (byte) 1));

        // Checked by id: each label must sit right under its matching key view.
        assertEquals(R.id.ac_remote_view_speed, keyAbove(action, R.id.activity_ac_remote_main_layout, R.string.text_ac_speed).getId());
        assertEquals(R.id.ac_remote_view_direction, keyAbove(action, R.id.activity_ac_remote_main_layout, R.string.text_ac_direction).getId());
    }

    @Test
    public void airConditionerRemoteActionScreenSurvivesBeingRecreated() {
        GlobalData.addActionDev = libraryRemote(DatabaseType.AC);
        ActivityController<AddRemotekeyActionAty> action = Robolectric.buildActivity(AddRemotekeyActionAty.class,
                new Intent().putExtra("fromType", (byte) 1)).setup();
        Ui.idle();
        // After recreation the new instance must lay the same keys under the same labels.
        action.recreate();
        Ui.idle();
        assertEquals(R.id.ac_remote_view_speed, keyAbove(action.get(), R.id.activity_ac_remote_main_layout, R.string.text_ac_speed).getId());
    }

    @Test
    public void leavingTheNumberKeyScreenSavesNoQuickKey() {
        GlobalData.editHost = libraryRemote(DatabaseType.TV);
        Activity numbers = Ui.open(AddNumberQuickKeyAty.class, new Intent().putExtra("type", 0).putExtra("order", 1));
        // Back leaves without pressing any key.
        numbers.findViewById(R.id.back).performClick();
        Ui.idle();

        assertTrue(numbers.isFinishing());
        // The quick list stays empty, so leaving stores nothing.
        assertTrue(GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).isEmpty());
    }
}
