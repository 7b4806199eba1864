package com.sylarex.newthinker.jdplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.hotel.music.HotelMusicPanelPropertyActivity;
import com.sylarex.newthinker.view.CommonToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private static final String SPEAKER = "JD-5C0FFEE";

    @Before
    public void homeWithRoom() throws Exception {
        AppTest.freshSdk();
        AppTest.signedIn("13800000017", "secret17");
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "", ""));
        AppTest.idle();
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        GlobalData.soLib.roomHandle.roomSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 1, "", 0));
        AppTest.idle();
        GlobalData.currentRoom = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId).get(0);
        // The speaker is on the network: the speaker SDK knows it.
        JdDeviceManager.getInstance(null).selectDevice(SPEAKER);
    }

    private static DeviceInfo speaker() {
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (d.mMainType == DeviceMainType.BGM) return d;
        }
        return null;
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void tapRow(RecyclerView list, int position) {
        frames();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTest.idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.idle();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTest.idle();
        return activity;
    }

    private static JdPlayPropertyActivity addedSpeaker() {
        JdPlayAddDeviceActivity add = open(JdPlayAddDeviceActivity.class, null);
        confirm();
        tapRow(add.findViewById(R.id.list_view), 0);
        confirm();
        assertTrue(add.isFinishing());
        GlobalData.editHost = speaker();
        return open(JdPlayPropertyActivity.class, null);
    }

    @Test
    public void addAPlayingSpeakerControlAndRenameIt() {
        JdPlayPropertyActivity property = addedSpeaker();
        assertEquals(SPEAKER, GlobalData.editHost.mCamUID);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.online),
                ((TextView) property.findViewById(R.id.status_text)).getText().toString());

        JdPlayControlActivity control = open(JdPlayControlActivity.class, null);
        ImageView mode = control.findViewById(2131298234);
        mode.performClick();
        AppTest.idle();
        assertEquals(2131232384, shadowOf(mode.getDrawable()).getCreatedFromResId());

        property.findViewById(R.id.device_name_text).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit)).setText("Kitchen radio");
        rename.findViewById(R.id.positiveButton).performClick();
        AppTest.idle();
        assertEquals("Kitchen radio", speaker().mName);
        assertEquals("Kitchen radio", JdDeviceManager.getInstance(null).queryDeviceByUuid(SPEAKER).getNickName());
    }

    @Test
    public void timedPowerOnIsKeptOnTheSpeakerAndShown() {
        JdPlayPropertyActivity property = addedSpeaker();
        property.findViewById(R.id.power_on_timer_layout).performClick();
        Intent timer = shadowOf(property).getNextStartedActivity();
        JdTimmingPowerSwitchActivity power = open(JdTimmingPowerSwitchActivity.class, timer);
        TimePicker picker = power.findViewById(R.id.proved_time_pick);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        ((CommonToolbar) power.findViewById(R.id.title)).getRightBtn().performClick();
        AppTest.idle();
        shadowOf(property).receiveResult(timer, Activity.RESULT_OK, null);
        AppTest.idle();
        assertEquals("07:30(" + property.getString(R.string.text_once) + ")",
                ((TextView) property.findViewById(R.id.power_on_alarm_time)).getText().toString());
    }

    @Test
    public void bluetoothNameIsRefusedOutsideBluetoothMode() {
        JdPlaySetBluetoothActivity bluetooth = open(JdPlaySetBluetoothActivity.class, null);
        ((EditText) bluetooth.findViewById(R.id.name_edit_text)).setText("Party box");
        bluetooth.findViewById(R.id.name_clear_text).performClick();
        assertEquals("当前不在蓝牙模式，请切换到蓝牙模式后操作", ShadowToast.getTextOfLatestToast());

        JdPlaySettingModeActivity modes = open(JdPlaySettingModeActivity.class, null);
        tapRow(modes.findViewById(R.id.list), 1);
        bluetooth.findViewById(R.id.name_clear_text).performClick();
        AppTest.idle();
        assertEquals(bluetooth.getString(R.string.text_setting_success), ShadowToast.getTextOfLatestToast());
        JdPlaySetBluetoothActivity again = open(JdPlaySetBluetoothActivity.class, null);
        assertEquals("Party box", ((EditText) again.findViewById(R.id.name_edit_text)).getText().toString());
    }

    @Test
    public void hotelMusicPanelIsRenamedAndRemoved() {
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new DeviceBaseInfo(0,
                "Panel", DeviceMainType.GUOGEE, "A1B2C3", 0, 0, "", "", "", GlobalData.currentRoom.mRoomId, 1));
        AppTest.idle();
        GlobalData.editHost = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).get(0);
        HotelMusicPanelPropertyActivity panel = open(HotelMusicPanelPropertyActivity.class, null);
        panel.findViewById(2131296961).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit)).setText("Suite 12");
        rename.findViewById(R.id.positiveButton).performClick();
        AppTest.idle();
        assertEquals("Suite 12", GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).get(0).mName);
        panel.findViewById(2131296577).performClick();
        confirm();
        assertTrue(panel.isFinishing());
        assertTrue(GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).isEmpty());
    }

    @Test
    public void anAddedAlarmIsListed() {
        JdPlayAlarmListActivity alarms = open(JdPlayAlarmListActivity.class, null);
        RecyclerView list = alarms.findViewById(R.id.alarm_recycler);
        tapRow(list, 0);
        Intent add = shadowOf(alarms).getNextStartedActivity();
        JdPlayAddAlarmActivity alarm = open(JdPlayAddAlarmActivity.class, add);
        TimePicker picker = alarm.findViewById(R.id.alarm_time_picker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        ((EditText) alarm.findViewById(R.id.alarm_name_text)).setText("Wake up");
        ((CommonToolbar) alarm.findViewById(R.id.title)).getRightBtn().performClick();
        AppTest.idle();
        shadowOf(alarms).receiveResult(add, Activity.RESULT_OK, null);
        AppTest.idle();
        frames();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("06:45", ((TextView) row.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals("Wake up", ((TextView) row.findViewById(R.id.alarm_event)).getText().toString());
    }
}
