/*
 * Robolectric tests of the music screens: a speaker added through the speaker SDK's
 * JdDeviceManager, its property, control, local-song, power-timer, Bluetooth-name, mode and alarm
 * screens, and the hotel music panel's property and Bluetooth add screens. Before each test a
 * fresh home and room are set up and SPEAKER is selected in JdDeviceManager. Tests that need an
 * empty alarm list select a different id first. Results are checked through the devices of the
 * current home, the speaker SDK, toasts, activity results handed back by hand, and, for the hotel
 * panel, the callbacks left on the shadow Bluetooth LE scanner.
 */
package com.sylarex.newthinker.jdplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.hotel.music.AddHotelMusicPanelActivity;
import com.sylarex.newthinker.hotel.music.HotelMusicPanelPropertyActivity;
import com.sylarex.newthinker.view.CommonToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * The speaker's id in the speaker SDK; once the speaker is added, it is also the mCamUID of
     * the new device.
     */
    private static final String SPEAKER = "JD-5C0FFEE";

    @Before
    public void homeWithRoom() throws Exception {
        // Called before each test, so every test starts with a fresh home and room and with
        // SPEAKER selected.
        HostSetup.homeWithRoom();
        // The speaker is on the network: the speaker SDK knows it.
        JdDeviceManager.getInstance(null).selectDevice(SPEAKER);
    }

    /**
     * Returns the first device of the current home whose main type is BGM, or null if no speaker
     * has been added.
     */
    private static DeviceInfo speaker() {
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (d.mMainType == DeviceMainType.BGM) return d;
        }
        return null;
    }

    /**
     * Advances the main looper by 200 ms so posted layout work runs and the RecyclerView rows
     * exist before findViewByPosition reads them.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Adds the selected speaker: a confirmation, a tap on row 0 of the found list, and a second
     * confirmation, after which the add screen must finish. The new BGM device is stored as
     * editHost before the property screen opens, so the screen returned belongs to that speaker.
     */
    private static JdPlayPropertyActivity addedSpeaker() {
        JdPlayAddDeviceActivity add = Ui.open(JdPlayAddDeviceActivity.class, null);
        Ui.confirm();
        Ui.tap(add.findViewById(R.id.list_view), 0);
        Ui.confirm();
        assertTrue(add.isFinishing());
        GlobalData.editHost = speaker();
        return Ui.open(JdPlayPropertyActivity.class, null);
    }

    @Test
    public void addAPlayingSpeakerControlAndRenameIt() {
        JdPlayPropertyActivity property = addedSpeaker();
        assertEquals(SPEAKER, GlobalData.editHost.mCamUID);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.online),
                ((TextView) property.findViewById(R.id.status_text)).getText().toString());

        JdPlayControlActivity control = Ui.open(JdPlayControlActivity.class, null);
        // The mode button and the icon it must show after the click are referred to by raw
        // resource ids.
        ImageView mode = control.findViewById(2131298234);
        mode.performClick();
        AppTest.idle();
        assertEquals(2131232384, shadowOf(mode.getDrawable()).getCreatedFromResId());

        // The rename must reach both the device stored in the home and the speaker's nickname in
        // the speaker SDK.
        property.findViewById(R.id.device_name_text).performClick();
        Ui.type("Kitchen radio");
        assertEquals("Kitchen radio", speaker().mName);
        assertEquals("Kitchen radio", JdDeviceManager.getInstance(null).queryDeviceByUuid(SPEAKER).getNickName());
    }

    @Test
    public void aPhoneSongFromTheLocalCategoryPlaysOnTheSpeaker() {
        // A music row is put into the media store before the speaker is added, so the local
        // category has a song to list.
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "blue_moon.mp3");
        song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        song.put(MediaStore.Audio.Media.TITLE, "Blue Moon");
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        addedSpeaker();
        JdPlayControlActivity control = Ui.open(JdPlayControlActivity.class, null);
        control.findViewById(R.id.jd_local_label).performClick();
        JdPlayMusicResourseActivity local = Ui.next(JdPlayMusicResourseActivity.class);
        ListView songs = local.findViewById(R.id.category_list);
        assertTrue(Ui.shows(songs, "Blue Moon"));
        shadowOf(songs).performItemClick(0);
        AppTest.idle();
        assertEquals("Blue Moon", ((TextView) local.findViewById(R.id.text_view_song_name)).getText().toString());
        // After the song is picked, the screen shows its title and the pause icon, meaning it is
        // playing.
        assertEquals(R.drawable.icon_pause, shadowOf(((ImageView) local.findViewById(R.id.image_view_play_pause)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timedPowerOnIsKeptOnTheSpeakerAndShown() {
        JdPlayPropertyActivity property = addedSpeaker();
        property.findViewById(R.id.power_on_timer_layout).performClick();
        // This started intent is used both to open the timer screen and to hand that screen's
        // result back to the property screen.
        Intent timer = shadowOf(property).getNextStartedActivity();
        JdTimmingPowerSwitchActivity power = Ui.open(JdTimmingPowerSwitchActivity.class, timer);
        TimePicker picker = power.findViewById(R.id.proved_time_pick);
        // 7 and 30 are expected back as "07:30"; with no week days chosen, the text ends in the
        // once label.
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
        JdPlaySetBluetoothActivity bluetooth = Ui.open(JdPlaySetBluetoothActivity.class, null);
        ((EditText) bluetooth.findViewById(R.id.name_edit_text)).setText("Party box");
        // Outside Bluetooth mode the click is refused with a toast, and nothing is set.
        bluetooth.findViewById(R.id.name_clear_text).performClick();
        assertEquals("当前不在蓝牙模式，请切换到蓝牙模式后操作", ShadowToast.getTextOfLatestToast());

        JdPlaySettingModeActivity modes = Ui.open(JdPlaySettingModeActivity.class, null);
        // Row 1 of the mode list is the one the test takes as Bluetooth mode. After it, the same
        // click succeeds, and a new screen reads the kept name back.
        Ui.tap(modes.findViewById(R.id.list), 1);
        bluetooth.findViewById(R.id.name_clear_text).performClick();
        AppTest.idle();
        assertEquals(bluetooth.getString(R.string.text_setting_success), ShadowToast.getTextOfLatestToast());
        JdPlaySetBluetoothActivity again = Ui.open(JdPlaySetBluetoothActivity.class, null);
        assertEquals("Party box", ((EditText) again.findViewById(R.id.name_edit_text)).getText().toString());
    }

    @Test
    public void hotelMusicPanelIsRenamedAndRemoved() {
        // The panel is inserted straight into the current room, so it is the only device and index
        // 0 below refers to it.
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new DeviceBaseInfo(0,
                "Panel", DeviceMainType.GUOGEE, "A1B2C3", 0, 0, "", "", "", GlobalData.currentRoom.mRoomId, 1));
        AppTest.idle();
        GlobalData.editHost = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).get(0);
        HotelMusicPanelPropertyActivity panel = Ui.open(HotelMusicPanelPropertyActivity.class, null);
        // The rename and remove buttons are referred to by raw resource ids.
        panel.findViewById(2131296961).performClick();
        Ui.type("Suite 12");
        assertEquals("Suite 12", GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).get(0).mName);
        panel.findViewById(2131296577).performClick();
        Ui.confirm();
        assertTrue(panel.isFinishing());
        assertTrue(GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).isEmpty());
    }

    private static BluetoothAdapter bluetooth() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    /** Opens the hotel music panel's add screen with location and Bluetooth on, so that it scans. */
    private static ActivityController<AddHotelMusicPanelActivity> scanningHotelPanel() {
        // Location permission, an enabled GPS provider, the LE feature and an enabled adapter are
        // all in place before setup runs.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        bluetooth().enable();
        return Robolectric.buildActivity(AddHotelMusicPanelActivity.class).setup();
    }

    /** Turns Bluetooth off, with Bluetooth scanning off in the location settings: no LE scanner is left. */
    private static void bluetoothOff() {
        // Both settings are needed: with BLE scanning always available, switching the adapter off
        // would still leave an LE scanner.
        shadowOf(bluetooth()).setBleScanAlwaysAvailable(false);
        shadowOf(bluetooth()).setEnabled(false);
    }

    @Test
    public void theHotelMusicPanelScanStopsWhenTheScreenIsHidden() {
        // After pause and stop, no scan callback may remain on the LE scanner.
        scanningHotelPanel().pause().stop();
        assertTrue(shadowOf(bluetooth().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void theHotelMusicPanelScreenHidesAfterBluetoothWasTurnedOffDuringAScan() {
        // No assertion: the test passes if pause and stop finish without throwing after Bluetooth
        // has gone off during the scan.
        ActivityController<AddHotelMusicPanelActivity> panel = scanningHotelPanel();
        bluetoothOff();
        panel.pause().stop();
    }

    @Test
    public void aHotelMusicPanelRescanAfterBluetoothWasTurnedOffAsksToTurnItOn() {
        AddHotelMusicPanelActivity panel = scanningHotelPanel().get();
        bluetoothOff();
        panel.findViewById(R.id.button_re_scan).performClick();
        // With Bluetooth off, a rescan must ask the system to turn it on instead of scanning.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(panel).getNextStartedActivity().getAction());
    }

    @Test
    public void anAddedAlarmIsListed() {
        JdPlayAlarmListActivity alarms = Ui.open(JdPlayAlarmListActivity.class, null);
        RecyclerView list = alarms.findViewById(R.id.alarm_recycler);
        // Row 0 of the alarm list is tapped to add an alarm; the intent it starts is used to open
        // the add screen and later to hand back its result.
        Ui.tap(list, 0);
        Intent add = shadowOf(alarms).getNextStartedActivity();
        JdPlayAddAlarmActivity alarm = Ui.open(JdPlayAddAlarmActivity.class, add);
        TimePicker picker = alarm.findViewById(R.id.alarm_time_picker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        ((EditText) alarm.findViewById(R.id.alarm_name_text)).setText("Wake up");
        ((CommonToolbar) alarm.findViewById(R.id.title)).getRightBtn().performClick();
        AppTest.idle();
        // The add screen's result is handed back by hand; frames then lets the list lay itself out
        // so row 0 can be read.
        shadowOf(alarms).receiveResult(add, Activity.RESULT_OK, null);
        AppTest.idle();
        frames();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("06:45", ((TextView) row.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals("Wake up", ((TextView) row.findViewById(R.id.alarm_event)).getText().toString());
    }

    @Test
    public void anAlarmTheSpeakerDoesNotTakeIsNotReportedAsAddedAndCanBeSavedAgain() {
        // A speaker of its own, so that its alarm list starts empty.
        JdDeviceManager.getInstance(null).selectDevice("JD-0FF11E");
        // With no device selected, the first save cannot reach a speaker.
        JdPlayAlarmListActivity alarms = Ui.open(JdPlayAlarmListActivity.class, null);
        RecyclerView list = alarms.findViewById(R.id.alarm_recycler);
        Ui.tap(list, 0);
        Intent add = shadowOf(alarms).getNextStartedActivity();
        JdPlayAddAlarmActivity alarm = Ui.open(JdPlayAddAlarmActivity.class, add);
        alarm.findViewById(R.id.week_layout).performClick();
        // One flag per day, starting at Monday as the assertion below on the repeat text shows;
        // only Monday is set here.
        shadowOf(alarm).receiveResult(shadowOf(alarm).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("WeekSel", new boolean[]{true, false, false, false, false, false, false}));
        // The speaker is gone from the network when save is first tapped.
        ReflectionHelpers.setField(JdDeviceManager.getInstance(null), "selectedUuid", null);
        // selectedUuid is cleared by reflection so the speaker is gone at the first save. The
        // finally block selects it again even if the click throws, so the second save has a
        // speaker.
        try {
            ((CommonToolbar) alarm.findViewById(R.id.title)).getRightBtn().performClick();
            AppTest.idle();
        } finally {
            JdDeviceManager.getInstance(null).selectDevice("JD-0FF11E");
        }
        // The failed save must leave the screen open with the failure toast, so the same alarm can
        // be saved again.
        assertFalse(alarm.isFinishing());
        assertEquals(alarm.getString(R.string.text_set_fail), ShadowToast.getTextOfLatestToast());

        ((CommonToolbar) alarm.findViewById(R.id.title)).getRightBtn().performClick();
        AppTest.idle();
        // The second save, with the speaker back, closes the screen; the listed alarm's repeat
        // text must start with Monday.
        assertTrue(alarm.isFinishing());
        shadowOf(alarms).receiveResult(add, Activity.RESULT_OK, null);
        AppTest.idle();
        frames();
        View row = list.getLayoutManager().findViewByPosition(0);
        String repeat = ((TextView) row.findViewById(R.id.alarm_repeat)).getText().toString();
        assertTrue(repeat, repeat.startsWith(alarms.getString(R.string.text_monday)));
    }

    @Test
    public void anAlarmForMondayAndWednesdayIsListedWithThoseDays() {
        // A speaker of its own, so that its alarm list starts empty.
        JdDeviceManager.getInstance(null).selectDevice("JD-0DA75");
        JdPlayAlarmListActivity alarms = Ui.open(JdPlayAlarmListActivity.class, null);
        RecyclerView list = alarms.findViewById(R.id.alarm_recycler);
        Ui.tap(list, 0);
        Intent add = shadowOf(alarms).getNextStartedActivity();
        JdPlayAddAlarmActivity alarm = Ui.open(JdPlayAddAlarmActivity.class, add);
        alarm.findViewById(R.id.week_layout).performClick();
        Intent week = shadowOf(alarm).getNextStartedActivity();
        // Flags 0 and 2 are set, Monday and Wednesday, and the repeat text must list them in that
        // order, joined by a comma.
        shadowOf(alarm).receiveResult(week, Activity.RESULT_OK,
                new Intent().putExtra("WeekSel", new boolean[]{true, false, true, false, false, false, false}));
        ((CommonToolbar) alarm.findViewById(R.id.title)).getRightBtn().performClick();
        AppTest.idle();
        shadowOf(alarms).receiveResult(add, Activity.RESULT_OK, null);
        AppTest.idle();
        frames();
        View row = list.getLayoutManager().findViewByPosition(0);
        String repeat = ((TextView) row.findViewById(R.id.alarm_repeat)).getText().toString();
        assertTrue(repeat, repeat.startsWith(alarms.getString(R.string.text_monday) + ","
                + alarms.getString(R.string.text_wednesday)));
    }
}
