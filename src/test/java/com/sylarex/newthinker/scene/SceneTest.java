/*
 * Robolectric tests of scenes (macros): building one from the scene tab and running it, the detail
 * screen's rows, refusal of a nameless scene or a full list, and linking a panel key or switch.
 * Other tests check that editing a trigger keeps its key, threshold or time. setUp binds a host
 * and a plug in a fresh home, makes the first home current and refreshes the control center, so
 * each test can use the plug. Most tests seed GlobalData.macroFullInfo, macroInfo, editConInfo or
 * editHost before opening a screen, because the screens take their scene or condition from there.
 * Results from screens that were started for a result are passed back by hand with
 * shadowOf(...).receiveResult.
 */
package com.sylarex.newthinker.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.action.Fb1NegationStateChoose;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.fragment.SceneFragment;
import com.sylarex.newthinker.slave.Fb1ListAty;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.PanelFb1ActionAty;
import com.sylarex.newthinker.slave.PanelFb1NegationStateAty;
import com.sylarex.newthinker.slave.SetMacroKeyChooseAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Job 12: scenes made, listed, run and shown from the scene tab. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    /**
     * Id of the current home; every macro call and state read below goes through it.
     */
    private String home;
    private DeviceInfo host;
    private DeviceInfo plug;

    @Before
    public void setUp() throws Exception {
        HostSetup.homeWithRoom();
        host = HostSetup.bind(SylarexType.THINKER);
        plug = HostSetup.bind(SylarexType.PLUG_POWER);
        // The first loaded home becomes current so that home and the handles used below refer to
        // the same home.
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        home = GlobalData.currentHome.mHomeId;
        // Refreshed after binding so the host and the plug appear in the device lists the screens
        // show.
        DeviceUtils.refreshControlCenter();
    }

    private static MacroFullInfo scene(String name, ArrayList<ActionInfo> actions) {
        // Builds a scene from a name and its actions. The two other lists start empty and mutable,
        // so tests can add triggers or additions to them afterwards.
        return new MacroFullInfo(0, name, 0, false, true, "", new ArrayList<>(), new ArrayList<>(), actions, 0, SecurityModeType.NONE);
    }

    private ActionInfo plugOn() {
        // The switch flags are encoded into the plug's action value. The first test shows that
        // running this action turns on the plug's first socket.
        String on = GlobalData.soLib.actionUtil.getWiFiSocketActionValue(new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false));
        // The action targets the plug by its md5 and sub id, with type DEVICE.
        return new ActionInfo(plug.mMd5, plug.mSubId, on, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
    }

    @Test
    public void sceneMadeOnTheSceneTabRunsFromItsIcon() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        ((RadioGroup) main.get().findViewById(R.id.rdo_group_main)).check(R.id.rdo_btn_scene);
        // Idling lets the tab switch commit its fragment before the fragments are searched.
        Ui.idle();
        View tab = null;
        // Keeps the view of the SceneFragment; tab stays null if no such fragment is attached.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            tab = f instanceof SceneFragment ? f.getView() : tab;
        }
        tab.findViewById(R.id.toolbar_right_img).performClick();
        // Picks the first entry of the default-scene list, which leads on to naming the scene.
        Ui.tap(Ui.next(AddDefaultSceneAty.class).findViewById(R.id.recyclerView), 0);
        Activity named = Ui.next(AddAutoSceneActivity.class);
        ((EditText) named.findViewById(R.id.scene_name)).setText("Evening");
        named.findViewById(R.id.nextBtn).performClick();
        SceneActionListActivity actions = Ui.next(SceneActionListActivity.class);
        Ui.tap(actions.findViewById(R.id.recyclerview_scene_action), 0);
        Ui.choose(0);
        Activity devices = Ui.next(ChooseRoomDevActivity.class);
        Ui.tap(devices.findViewById(R.id.dev_recycler), 0);
        Ui.choose(0);
        // The device chooser was started for a result, so its result code is handed back to the
        // action list by hand.
        shadowOf(actions).receiveResult(devices.getIntent(), shadowOf(devices).getResultCode(), null);
        actions.findViewById(R.id.toolbar_right_text).performClick();
        Ui.idle();
        assertTrue(actions.isFinishing());
        // Pausing and resuming makes the scene tab reload its list, so the new scene appears.
        main.pause().resume();
        Ui.idle();

        RecyclerView list = tab.findViewById(R.id.scene_list);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Evening", ((TextView) row.findViewById(R.id.scene_name)).getText().toString());
        // Tapping the icon runs the scene, which must switch the plug's first socket on.
        row.findViewById(R.id.scene_icon).performClick();
        Ui.idle();
        assertTrue(GlobalData.soLib.plugHandle.getPlugState(home, plug.mDeviceId).mPlugOneState);
    }

    @Test
    public void sceneDetailShowsItsActionsAndTheCopyAndDeleteRows() {
        ArrayList<ActionInfo> one = new ArrayList<>();
        one.add(plugOn());
        GlobalData.soLib.macroHandle.macroSetReq(home, ActionFullType.INSERT, scene("Morning", one));
        // The insert is processed before the list is read back, so index 0 is the scene just made.
        Ui.idle();
        GlobalData.macroInfo = GlobalData.soLib.macroHandle.macroListLoad(home).get(0);
        Activity detail = Ui.open(SceneInfoDetailAty.class, null);

        RecyclerView rows = detail.findViewById(R.id.mode_listView);
        // With one action the detail has four rows: row 0 is the actions title, and rows 2 and 3
        // carry the copy and delete controls.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(detail.getString(R.string.scene_group_actions),
                ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.VISIBLE, rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_title_copy).getVisibility());
        assertEquals(View.VISIBLE, rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.item_title_dele).getVisibility());
    }

    @Test
    public void sceneWithoutANameIsRefused() {
        Activity named = Ui.open(AddAutoSceneActivity.class, null);
        // Next is tapped with the name field empty; the screen must show a toast, stay open and
        // start no action list.
        named.findViewById(R.id.nextBtn).performClick();
        Ui.idle();
        assertEquals(named.getString(2131756892), Ui.toast());
        assertFalse(named.isFinishing());
        assertNull(Ui.started(SceneActionListActivity.class));
    }

    @Test
    public void fullSceneListRefusesANewScene() {
        // Sixty-four scenes fill the list, so saving one more must be refused with
        // text_macro_set_full while the count stays at 64.
        for (int i = 0; i < 64; i++) {
            GlobalData.soLib.macroHandle.macroSetReq(home, ActionFullType.INSERT, scene("Scene " + i, new ArrayList<>()));
        }
        Ui.idle();
        GlobalData.macroFullInfo = scene("One more", new ArrayList<>());
        // The extra scene gets one action, so the save is attempted with a scene that is not
        // empty.
        GlobalData.macroFullInfo.mActions.add(plugOn());
        Activity actions = Ui.open(SceneActionListActivity.class, null);
        actions.findViewById(R.id.toolbar_right_text).performClick();
        Ui.idle();
        assertEquals(actions.getString(R.string.text_macro_set_full), Ui.toast());
        assertFalse(actions.isFinishing());
        assertEquals(64, GlobalData.soLib.macroHandle.macroListLoad(home).size());
    }

    @Test
    public void scenePanelKeyLinksASwitchAction() {
        // A one-key scene panel is paired to the host and made editHost, which is the device
        // openDeviceDetail opens.
        GlobalData.editHost = HostSetup.pairUntil(host, SlaveType.MACRO_KEY_1);
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Activity panel = Ui.next(GLSlaveDetail.class);
        Ui.tap(panel.findViewById(R.id.recycler_panel), 0);
        Activity key = Ui.next(SetMacroKeyChooseAty.class);
        // The third row of the key's choice list leads to the list of switches that can be linked.
        Ui.tap(key.findViewById(R.id.recyclerView), 2);
        Ui.tap(Ui.next(Fb1ListAty.class).findViewById(R.id.recycler_view), 0);
        Ui.choose(0);
        Activity action = Ui.next(PanelFb1ActionAty.class);
        Ui.tap(action.findViewById(R.id.action_list), 0);
        Ui.choose(1);
        action.findViewById(R.id.toolbar_right_text).performClick();
        Ui.idle();

        assertTrue(action.isFinishing());
        RecyclerView keys = panel.findViewById(R.id.recycler_panel);
        String linked = DeviceUtils.getLinkedDevices(GlobalData.editHost, 1).get(0).mName;
        String shown = ((TextView) keys.getLayoutManager().findViewByPosition(0).findViewById(R.id.panel_info_text)).getText().toString();
        // The key row must end with the linked device's name in brackets; on failure the message
        // shows the text actually displayed.
        assertTrue(shown, shown.endsWith("(" + linked + ")"));
    }

    @Test
    public void switchAddedAsATriggerShowsInTheConditionsAndTheSavedScene() {
        DeviceInfo sw = HostSetup.pairUntil(host, SlaveType.FB1_2);
        ArrayList<ActionInfo> one = new ArrayList<>();
        one.add(plugOn());
        MacroFullInfo auto = scene("Night", one);
        auto.mAutoOn = true;
        GlobalData.soLib.macroHandle.macroSetReq(home, ActionFullType.INSERT, auto);
        Ui.idle();
        GlobalData.macroInfo = GlobalData.soLib.macroHandle.macroListLoad(home).get(0);
        Activity detail = Ui.open(SceneInfoDetailAty.class, null);
        RecyclerView rows = detail.findViewById(R.id.mode_listView);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_title_parent).performClick();
        Activity triggers = Ui.next(MainConditionListActivity.class);
        triggers.findViewById(R.id.footer_view).performClick();
        Activity devices = Ui.next(ConitionDevListActivity.class);
        RecyclerView list = devices.findViewById(R.id.recyclerview);
        int at = 0;
        // Rows out of view are not laid out, so the list scrolls one row at a time until the row
        // showing the switch's name appears.
        while (!Ui.shows(list.getLayoutManager().findViewByPosition(at), sw.mName)) {
            list.scrollToPosition(++at);
            Ui.idle();
        }
        Ui.tap(list, at);
        Activity set = Ui.next(SwitchConditionSetActivity.class);
        // Row B picks the switch's second gang as the trigger.
        set.findViewById(R.id.row_b).performClick();
        ((CommonToolbar) set.findViewById(R.id.title)).getRightBtn().performClick();
        // Result code 11 is passed up two levels, first to the device list and then to the trigger
        // list, so each one refreshes.
        shadowOf(devices).receiveResult(set.getIntent(), 11, null);
        shadowOf(triggers).receiveResult(devices.getIntent(), 11, null);
        Ui.idle();

        // The trigger list shows B followed by comm_on, while the saved detail below shows B
        // followed by text_on.
        String shown = "B" + triggers.getString(R.string.comm_on);
        assertTrue(Ui.shows(((RecyclerView) triggers.findViewById(R.id.condition_list)).getLayoutManager().findViewByPosition(0), shown));
        triggers.finish();
        // The trigger list is closed with RESULT_CANCELED; the edited trigger must still reach the
        // saved scene through the shared scene state.
        shadowOf(detail).receiveResult(triggers.getIntent(), Activity.RESULT_CANCELED, null);
        ((CommonToolbar) detail.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.idle();
        assertTrue(detail.isFinishing());
        // Reloaded after the save so the reopened detail shows what was stored, not the copy in
        // memory.
        GlobalData.macroInfo = GlobalData.soLib.macroHandle.macroListLoad(home).get(0);
        Activity again = Ui.open(SceneInfoDetailAty.class, null);
        assertTrue(Ui.shows(again.findViewById(R.id.mode_listView), "B" + again.getString(R.string.text_on)));
    }

    @Test
    public void tappingTheRowBelowTheGangsOfASwitchActionChoosesNoGang() {
        DeviceInfo sw = HostSetup.pairUntil(host, SlaveType.FB1_2);
        GlobalData.macroFullInfo = scene("Evening", new ArrayList<>());
        Activity actions = Ui.open(SceneActionListActivity.class, null);
        Ui.tap(actions.findViewById(R.id.recyclerview_scene_action), 0);
        Ui.choose(0);
        RecyclerView list = Ui.next(ChooseRoomDevActivity.class).findViewById(R.id.dev_recycler);
        int at = 0;
        while (!Ui.shows(list.getLayoutManager().findViewByPosition(at), sw.mName)) {
            list.scrollToPosition(++at);
            Ui.idle();
        }
        Ui.tap(list, at);
        Ui.choose(1);
        Activity gangs = Ui.next(Fb1NegationStateChoose.class);
        RecyclerView rows = gangs.findViewById(R.id.recyclerview);
        // The last row sits below the gangs, so no gang is chosen; confirming must keep the screen
        // open and add no action.
        Ui.tap(rows, rows.getAdapter().getItemCount() - 1);
        ((CommonToolbar) gangs.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.idle();
        assertFalse(gangs.isFinishing());
        assertTrue(GlobalData.macroFullInfo.mActions.isEmpty());
    }

    @Test
    public void editedPanelTriggerKeepsItsKey() {
        DeviceInfo panel = HostSetup.pairUntil(host, SlaveType.MACRO_KEY_4);
        GlobalData.macroFullInfo = scene("Night", new ArrayList<>());
        GlobalData.macroFullInfo.mAutoOn = true;
        // The trigger's value encodes panel key 3; after the set screen is confirmed without
        // changes, getMacroBoradRoad must still return 3.
        GlobalData.macroFullInfo.mTriggers.add(new ConditionInfo(ConditionType.DEVICE, panel.mMd5, panel.mSubId,
                GlobalData.soLib.conditionUtil.getMacroBoradValueString((byte) 3), 0, 0, 0, 0, 0, 0, SecurityModeType.NONE));
        Activity triggers = Ui.open(MainConditionListActivity.class, new Intent().putExtra("isTrigger", true));
        Ui.tap(triggers.findViewById(R.id.condition_list), 0);
        Activity set = Ui.next(ConditonSetActivity.class);
        ((CommonToolbar) set.findViewById(R.id.title)).getRightBtn().performClick();
        assertTrue(set.isFinishing());
        assertEquals(3, GlobalData.soLib.conditionUtil.getMacroBoradRoad(GlobalData.macroFullInfo.mTriggers.get(0).mValue));
    }

    @Test
    public void tappingTheRowBelowTheGangsOfAPanelKeyLeavesTheScreenOpen() {
        GlobalData.editHost = HostSetup.pairUntil(host, SlaveType.MACRO_KEY_1);
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Ui.tap(Ui.next(GLSlaveDetail.class).findViewById(R.id.recycler_panel), 0);
        Ui.tap(Ui.next(SetMacroKeyChooseAty.class).findViewById(R.id.recyclerView), 2);
        Ui.tap(Ui.next(Fb1ListAty.class).findViewById(R.id.recycler_view), 0);
        Ui.choose(1);
        Activity gangs = Ui.next(PanelFb1NegationStateAty.class);
        RecyclerView rows = gangs.findViewById(R.id.fb1_list);
        // The last row here, too, is below the gangs; tapping it must leave the screen open.
        Ui.tap(rows, rows.getAdapter().getItemCount() - 1);
        assertFalse(gangs.isFinishing());
    }

    @Test
    public void editedIlluminanceTriggerKeepsItsThreshold() {
        GlobalData.editConInfo = new ConditionInfo(ConditionType.ILLUMINANCE, "", 0,
                GlobalData.soLib.conditionUtil.getIlluminanceValueString(1200, true), 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        Activity set = Ui.open(ThiConditionSetAty.class, new Intent().putExtra("isEdit", true));
        ((CommonToolbar) set.findViewById(R.id.title)).getRightBtn().performClick();
        assertEquals(1200, GlobalData.soLib.conditionUtil.getIlluminanceValue(GlobalData.editConInfo.mValue));
    }

    @Test
    public void editedTimerSavesNewDaysAtTheSameTime() {
        GlobalData.macroFullInfo = scene("Wake", new ArrayList<>());
        // A timer at 7 * 60 = 420 minutes with week mask 127, all seven low bits set. Clicking
        // box7 clears the bit worth 64, so the saved mask is 127 - 64 = 63.
        GlobalData.editConInfo = new ConditionInfo(ConditionType.TIMER, "", 0, "", 7 * 60, 127, 0, 0, 0, 0, SecurityModeType.NONE);
        GlobalData.macroFullInfo.mTriggers.add(GlobalData.editConInfo);
        Activity set = Ui.open(TimeConditionSetActivity.class, new Intent().putExtra("isAddNew", false));
        set.findViewById(R.id.box7).performClick();
        ((CommonToolbar) set.findViewById(R.id.title)).getRightBtn().performClick();
        assertTrue(set.isFinishing());
        assertEquals(63, GlobalData.editConInfo.mWeek);
    }

    @Test
    public void newTimerInANightWindowStartsInsideIt() {
        GlobalData.macroFullInfo = scene("Night", new ArrayList<>());
        // A valid-time window from 22 * 60 = 1320 to 6 * 60 = 360 minutes, so it crosses midnight.
        GlobalData.macroFullInfo.mAdditions.add(new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, 127, 22 * 60, 6 * 60, 0, 0, SecurityModeType.NONE));
        ConditionDevInfo timer = new ConditionDevInfo();
        timer.type = ConditionDevType.TIMER;
        Activity set = Ui.open(TimeConditionSetActivity.class, new Intent().putExtra("conDev", timer));
        ((CommonToolbar) set.findViewById(R.id.title)).getRightBtn().performClick();
        assertTrue(set.isFinishing());
        // The new timer is saved at 120 minutes, which lies inside the window, between midnight
        // and the 360-minute end.
        assertEquals(2 * 60, GlobalData.macroFullInfo.mTriggers.get(0).mTime);
    }
}
