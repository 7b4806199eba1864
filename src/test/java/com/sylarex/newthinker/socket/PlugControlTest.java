/*
 * Tests the Wi-Fi plug, feedback-switch and UV-lamp screens. Every test builds its own home with
 * HostSetup.homeWithRoom and binds a device type into GlobalData.editHost before it opens a
 * screen. The two timer tests share addUvTimerDelayedNinetySeconds, which adds one timer through
 * plugHandle and fetches the list into GlobalData.timerList; the list and editing screens then
 * read that list.
 */
package com.sylarex.newthinker.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.plugswitch.PlugSettingMainActivity;
import com.sylarex.newthinker.uv.UVDisinfectionActivity;
import com.sylarex.newthinker.uv.UVDisinfectionlampDetailActivity;
import com.sylarex.newthinker.uv.UVEditTimerFourActivity;
import com.sylarex.newthinker.uv.UVTimingListActivity;
import com.sylarex.newthinker.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: switching a Wi-Fi plug from its control screen. */
@RunWith(RobolectricTestRunner.class)
public class PlugControlTest {

    @Test
    public void powerButtonSwitchesThePlugOn() throws Exception {
        // With no @Before in this class, each test sets up its own home first.
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.PLUG);
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Activity plug = Ui.next(PlugCtrlMainActivity.class);
        plug.findViewById(R.id.power_bt).performClick();
        Ui.idle();

        // The plug is checked in two places: the on-screen label and the first outlet's state in
        // the library, so the UI and the device must agree.
        assertEquals(plug.getString(R.string.text_switch_on), ((TextView) plug.findViewById(R.id.power_state)).getText().toString());
        assertTrue(GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).getPlugOneState());
    }

    @Test
    public void delayRowsStayOnePerRoadWhenThePageComesBack() throws Exception {
        HostSetup.homeWithRoom();
        // The bound switch is expected to show two delay rows, one per road.
        GlobalData.editHost = HostSetup.bind(SylarexType.FEEDBACK_SWITCH_2);
        PlugSettingMainActivity screen = Ui.open(PlugSettingMainActivity.class, null);
        ViewPager pager = screen.findViewById(R.id.gl_viewpager);
        // Jumping to page 3 and back to page 0 without animation makes the delay list load again;
        // a list that appended rows on each return would show more than 2.
        pager.setCurrentItem(3, false);
        Ui.idle();
        pager.setCurrentItem(0, false);
        Ui.idle();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.count_down_lv)).getAdapter().getItemCount());
    }

    @Test
    public void startLightsTheUvLampAndTheScreenShowsItsRun() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.UV_DISINFECTION);
        Activity lamp = Ui.open(UVDisinfectionActivity.class, null);
        lamp.findViewById(R.id.uv_primary_btn).performClick();
        Ui.idle();

        // Both the running layout and the last-use text must be visible after start.
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.uv_on_layout).getVisibility());
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.uv_last_use_text).getVisibility());
    }

    @Test
    public void renamingTheUvLampClosesItsWait() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.UV_DISINFECTION);
        Activity detail = Ui.open(UVDisinfectionlampDetailActivity.class, null);
        detail.findViewById(R.id.text_info_devicename).performClick();
        // After the new name is typed, the latest dialog must no longer be showing.
        Ui.type("Desk lamp");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uvLampNamedWithASymbolOpensItsRenameDialog() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.UV_DISINFECTION);
        // The name is given a non-ASCII symbol before the screen opens; the test expects the
        // rename field to start empty rather than prefilled with that name.
        GlobalData.editHost.mName = "Lamp \u2600";
        Activity detail = Ui.open(UVDisinfectionlampDetailActivity.class, null);
        detail.findViewById(R.id.text_info_devicename).performClick();

        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void uvTimerListShowsADelayOfNinetySecondsAsOneMinute() throws Exception {
        addUvTimerDelayedNinetySeconds();
        Activity list = Ui.open(UVTimingListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recycler_view);

        // The helper's timer has a 90-second delay, and the row must read text_execute_after + "1"
        // + text_minute: 90 / 60 = 1.5 is shown as whole minute 1.
        assertEquals(list.getString(R.string.text_execute_after) + "1" + list.getString(R.string.text_minute),
                ((TextView) rows.getChildAt(0).findViewById(R.id.text_delay)).getText().toString());
    }

    @Test
    public void savingAUvTimerDelayedNinetySecondsKeepsItsWholeMinute() throws Exception {
        addUvTimerDelayedNinetySeconds();
        // The editor works on GlobalData.editPlugTimerInfo, so the first fetched timer is placed
        // there before the screen opens with isEdit true.
        GlobalData.editPlugTimerInfo = GlobalData.timerList.get(0);
        Activity edit = Ui.open(UVEditTimerFourActivity.class, new Intent().putExtra("isEdit", true));
        // The save button is searched for inside the toolbar, so any other view with the same id
        // is ignored.
        edit.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_text).performClick();
        Ui.idle();
        // The list is fetched again after the save, so index 0 below holds the timer as the device
        // now has it.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        Ui.idle();

        // Saving keeps the whole minute: the stored delay becomes 60 seconds, and the remaining 30
        // of the original 90 are dropped.
        assertEquals(60, GlobalData.timerList.get(0).mTimerDelayTime);
    }

    /** A UV lamp with one timer whose delay the device reports as 90 s; the timer list is fetched. */
    private static void addUvTimerDelayedNinetySeconds() throws Exception {
        HostSetup.homeWithRoom();
        GlobalData.editHost = HostSetup.bind(SylarexType.UV_DISINFECTION);
        PlugCtrlState on = new PlugCtrlState(true, false, false, false, true, false, false, false);
        // The timer is added through the library with the last field set to 90, the delay that the
        // list and editing tests rely on.
        GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, new PlugTimerActionInfo(
                PlugTimerAction.PLUG_TIMER_ACTION_ADD, new PlugTimerInfo(0, (byte) 0, (byte) 1, on, (byte) 0, (byte) 1, "Morning", 480, 90)));
        // This fetch fills GlobalData.timerList, which both timer tests read at index 0.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        Ui.idle();
    }
}
