/*
 * Robolectric tests drive the doorbell screens from outside: the before-step builds a home with a
 * room through HostSetup and inserts one doorbell into it through the SDK's room handle. Each test
 * then builds activities, clicks their views and checks what they show, store or start. Screens
 * are built one by one from the intents the previous screen recorded, so results between them are
 * passed on by hand with receiveResult. Work off the main thread gets real time through settle,
 * and timers are driven by advancing the main looper's clock. Every test that opens the live view
 * first sets GlobalData.editHost to the bell and passes that bell's mCamUID as the "did" extra.
 */
package com.ixretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvedor.ppcs_api.FCMMessagingService;
import com.ixretro.push.InCallActivity;
import com.ixretro.ui.AddDoorBellActivity;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.ixretro.play.DoorBellPlayActivity;
import com.ixretro.play.DoorBellPropertyActivity;
import com.ixretro.play.PlayBackActivity;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.start.PushTest;
import com.sylarex.newthinker.view.CommonToolbar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DoorBellTest {
    /**
     * Bare device id: the before-step stores it with ":0" appended, push tests send it as is, and
     * the live-view intent started on answering a call must carry it back unchanged.
     */
    private static final String DID = "TOSEE-123456-ABCDE";

    @Before
    public void homeWithDoorBell() throws Exception {
        HostSetup.homeWithRoom();
        // The trailing ":0" on the id and the admin password match what the hotspot tests use for
        // their own bells.
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new DeviceBaseInfo(0, "Front door",
                DeviceMainType.DOORBELL, "", 0, 0, DID + ":0", "13800000016", "admin-pw", GlobalData.currentRoom.mRoomId, 1));
        // The SDK posts its answers to the main looper, so the insert is only visible in the
        // device list after this idle.
        AppTest.idle();
    }

    /**
     * Linear search over every device of the current home, matching main type DOORBELL and exact
     * name; the first match wins. It returns null when nothing matches, which the
     * rename-and-remove test relies on to prove deletion.
     */
    private static DeviceInfo bell(String name) {
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (d.mMainType == DeviceMainType.DOORBELL && d.mName.equals(name)) return d;
        }
        return null;
    }

    private static ScanResult network(String ssid) {
        // Only SSID is set; the wizard's network list is expected to read nothing else.
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        return network;
    }

    /**
     * Ten rounds of a 30 ms sleep followed by an idle, about 300 ms in all. This gives work
     * finishing off the main thread real time to post its answers, and each idle then runs what
     * was posted.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            AppTest.idle();
        }
    }

    /** The media player of the host can play the app's ring tone. */
    private static void ringtoneKnown(Application app) {
        // Registers the app's raw ring tone URI with ShadowMediaPlayer as a clip of 1000 ms with
        // no preparation delay. A player given that URI then has known media to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
                + app.getPackageName() + "/" + R.raw.alient)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The add-bell wizard shows its steps as fragments, and the last fragment in the manager's
     * list is taken as the current step. This throws if no fragment is shown or if the last one
     * has no view yet.
     */
    private static View step(AddDoorBellActivity add, int id) {
        List<Fragment> shown = add.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1).getView().findViewById(id);
    }

    @Test
    public void aBellNotSetUpHereShowsOfflineAndItsPropertiesRenameAndRemoveIt() throws Exception {
        // Set before the live view is built, together with the "did" extra taken from the same
        // bell.
        GlobalData.editHost = bell("Front door");
        DoorBellPlayActivity play = Robolectric.buildActivity(DoorBellPlayActivity.class,
                new Intent().putExtra("did", GlobalData.editHost.mCamUID)).setup().get();
        // The bell was only inserted into the model and never set up, so after settling the screen
        // must show the reconnect button and the status text compared below.
        settle();
        assertEquals(View.VISIBLE, play.findViewById(R.id.reconnect_btn).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(2131757058),
                ((TextView) play.findViewById(R.id.tv_online_status)).getText().toString());

        ((CommonToolbar) play.findViewById(R.id.title)).getRightBtn().performClick();
        // The right toolbar button starts the property screen; it is built from that recorded
        // intent.
        Intent next = shadowOf(play).getNextStartedActivity();
        DoorBellPropertyActivity property = Robolectric.buildActivity(DoorBellPropertyActivity.class, next).setup().get();
        settle();
        property.findViewById(R.id.name_tv).performClick();
        // Tapping the name opens an input, and Ui.type enters the new name. The lookup under the
        // new name proves the rename reached the SDK's model.
        Ui.type("Back door");
        assertNotNull(bell("Back door"));
        property.findViewById(R.id.del_device_btn).performClick();
        // After confirming the delete, the bell is gone from the home, and both the property and
        // live screens must finish.
        Ui.confirm();
        assertNull(bell("Back door"));
        assertTrue(property.isFinishing());
        assertTrue(play.isFinishing());
    }

    @Test
    public void aBellSetUpOnItsHotspotIsAddedShownOnlineAndKeepsTheTimeZoneSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Coarse location is granted and GPS is on, so the hotspot step passes its checks without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        // The SSID is given in double quotes, as WifiInfo reports names of UTF-8 networks.
        shadowOf(hotspot).setSSID("\"TOSEE_5678\"");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(hotspot);
        // The hotspot comes first in the scan and the home network second. Tapping row 0 below
        // must still fill "HomeNet", so the hotspot is not row 0 of the list shown.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(network("TOSEE_5678"), network("HomeNet")));

        AddDoorBellActivity add = Robolectric.buildActivity(AddDoorBellActivity.class).setup().get();
        step(add, R.id.next_btn).performClick();
        AppTest.idle();
        step(add, R.id.next_btn).performClick();
        // The second step scans for networks, which needs settling before the list has rows.
        settle();
        Ui.tap((RecyclerView) step(add, R.id.wifi_list), 0);
        assertEquals("HomeNet", ((EditText) step(add, R.id.ssid_et)).getText().toString());
        ((EditText) step(add, R.id.password_et)).setText("wifi-pw");
        step(add, R.id.next_btn).performClick();
        AppTest.idle();
        ((EditText) step(add, R.id.admin_pwd_et)).setText("admin-pw");
        step(add, R.id.next_btn).performClick();
        // Settling after the admin password lets the configuration answer come back before the
        // naming step.
        settle();
        ((EditText) step(add, R.id.name_et)).setText("Porch");
        step(add, R.id.next_btn).performClick();
        AppTest.idle();
        // Naming the bell and pressing next ends the wizard, and the bell is then found under
        // "Porch".
        assertTrue(add.isFinishing());

        GlobalData.editHost = bell("Porch");
        DoorBellPlayActivity play = Robolectric.buildActivity(DoorBellPlayActivity.class,
                new Intent().putExtra("did", GlobalData.editHost.mCamUID)).setup().get();
        settle();
        assertEquals(app.getString(2131757072), ((TextView) play.findViewById(R.id.tv_online_status)).getText().toString());
        ((CommonToolbar) play.findViewById(R.id.title)).getRightBtn().performClick();
        DoorBellPropertyActivity property = Ui.next(DoorBellPropertyActivity.class);
        settle();
        TextView zone = property.findViewById(R.id.time_tv);
        // Before any choice, the property screen shows the default time zone's short name.
        assertEquals(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), zone.getText().toString());
        property.findViewById(R.id.timezone_rlayout).performClick();
        TimezoneAty zones = Ui.next(TimezoneAty.class);
        Ui.tap((RecyclerView) zones.findViewById(R.id.rv_timezone), 19);
        // Row 19 is chosen, and its result is passed back to the property screen by hand. The
        // label must then read "GMT+08:00".
        shadowOf(property).receiveResult(zones.getIntent(), shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("GMT+08:00", zone.getText().toString());
    }

    @Test
    public void aCallPushRingsAndAnsweringOpensTheLiveView() throws Exception {
        // A call push for DID is fed straight into the messaging service; it must start
        // InCallActivity.
        Robolectric.buildService(FCMMessagingService.class).get().onMessageReceived(PushTest.bellPush(DID, 1));
        Application app = RuntimeEnvironment.getApplication();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        // The ring tone is registered before the call screen is built.
        ringtoneKnown(app);
        InCallActivity ringing = Robolectric.buildActivity(InCallActivity.class, call).setup().get();
        View answer = ringing.findViewById(R.id.answer_btn);
        // The answer button is driven by a raw down-then-up touch pair rather than performClick.
        answer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        answer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent live = shadowOf(ringing).getNextStartedActivity();
        assertEquals(DoorBellPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(DID, live.getStringExtra("did"));
        // Answering sets editHost to the bell named in the before-step, and the call screen
        // finishes.
        assertEquals("Front door", GlobalData.editHost.mName);
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void anUnansweredCallEndsAsAMissedCallNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ringtoneKnown(app);
        InCallActivity ringing = Robolectric.buildActivity(InCallActivity.class, new Intent().putExtra("did", DID)).setup().get();
        // Advancing the main looper's clock by 11 s with no answer must finish the call screen and
        // post notification 0 with the missed-call text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(ringing.isFinishing());
        Notification missed = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(app.getString(R.string.info_miss_call), shadowOf(missed).getContentText().toString());
    }

    @Test
    public void aCancelledLocationRequestOnTheHotspotStepOnlyTellsOfTheMissingPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // GPS is on but no permission is granted, so the first next on the wizard asks for coarse
        // location.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AddDoorBellActivity add = Robolectric.buildActivity(AddDoorBellActivity.class).setup().get();
        step(add, R.id.next_btn).performClick();
        AppTest.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // The system answers a request the user dismissed with no results.
        add.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        AppTest.idle();
        // Empty permission and result arrays must lead only to the toast about the missing
        // permission.
        assertEquals(app.getString(R.string.tip_dont_grant_permissions), Ui.toast());
    }

    @Test
    public void theLiveViewKeepsTheStreamsShapeAndPlaybackOfARecordWithNoLengthStopsAtOnce() throws Exception {
        // A bell set up on its hotspot that holds one record stopped as soon as it started.
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID("\"TOSEE_2468\"");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(hotspot);
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(network("TOSEE_2468")));
        // configWifi writes its answer into this 256-byte buffer. String.trim drops the trailing
        // zero bytes, since it removes every char at or below a space, leaving JSON that holds the
        // "did".
        byte[] answer = new byte[256];
        TOCOPlayer.configWifi("HomeNet", "wifi-pw", "admin-pw", "13800000016", "GMT", TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_EN, answer);
        String did = new JSONObject(new String(answer).trim()).getString("did");
        // A real player session connects, starts play, and starts a record that is stopped at
        // once, so the bell holds one record of almost no length.
        long player = TOCOPlayer.initPlayer(app);
        TOCOPlayer.connect(player, did, null, "13800000016", "1.0.0", null, null);
        TOCOPlayer.startPlay(player);
        TOCOPlayer.startRecord(player, new File(app.getCacheDir(), "record.mp4").getPath());
        TOCOPlayer.stopRecord(player);
        TOCOPlayer.destroyPlayer(player);
        // The bell is inserted under the id the configuration returned, with ":0" appended as in
        // the before-step.
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new DeviceBaseInfo(0, "Garden gate",
                DeviceMainType.DOORBELL, "", 0, 0, did + ":0", "13800000016", "admin-pw", GlobalData.currentRoom.mRoomId, 1));
        AppTest.idle();

        GlobalData.editHost = bell("Garden gate");
        DoorBellPlayActivity play = Robolectric.buildActivity(DoorBellPlayActivity.class,
                new Intent().putExtra("did", GlobalData.editHost.mCamUID)).setup().get();
        settle();
        ViewGroup.LayoutParams picture = play.findViewById(R.id.surface_view).getLayoutParams();
        // The picture keeps a 16:9 shape with integer division: a width of 1080 gives 1080 * 9 /
        // 16 = 607.
        assertEquals(picture.width * 9 / 16, picture.height);

        ((CommonToolbar) play.findViewById(R.id.title)).getRightBtn().performClick();
        DoorBellPropertyActivity property = Ui.next(DoorBellPropertyActivity.class);
        settle();
        property.findViewById(R.id.playback_rlayout).performClick();
        PlayBackActivity playback = Ui.next(PlayBackActivity.class);
        settle();
        // Row 1 of the playback list is tapped, and 5 s of main-looper time then pass. The
        // full-play time label must read "00:01".
        Ui.tap((RecyclerView) playback.findViewById(R.id.recyclerview), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:01", ((TextView) playback.findViewById(R.id.device_local_full_play_time_tv)).getText().toString());
    }
}
