/*
 * Robolectric tests of setting up a host (gateway) and binding it to a home, driven by clicking
 * views in real activities and checked through the SDK handles on GlobalData.soLib. One path runs
 * from the no-host tip screen through the fragment pages of ThinkerConfig to DeviceBindActivity.
 * Other tests first bind a host with HostSetup.bind and put it in GlobalData.editHost, then open
 * the Wi-Fi, detail or GSM screen. The tests share static GlobalData state, so each one relies on
 * setUp building a fresh SDK, user, home and room before it runs.
 */
package com.sylarex.newthinker.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.fragment.WiredConnectFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GsmModelAty;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.devinfo.WiFiManagerAty;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Job 7: setting up a host (gateway) and binding it to a home. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {

    /**
     * Runs before every test, so a test that makes another home current does not leak that choice
     * into the next test.
     */
    @Before
    public void setUp() throws Exception {
        HostSetup.homeWithRoom();
    }

    /**
     * Finds the id only inside the root view of the fragment at the given index of ThinkerConfig's
     * fragments list. Ids such as next that appear on several pages therefore hit only that page.
     * The fragment's view must already exist when this is called.
     */
    private static void tap(ThinkerConfig cfg, int page, int id) {
        cfg.fragments.get(page).getView().findViewById(id).performClick();
        Ui.idle();
    }

    @Test
    public void wiredSetUpBindsTheHostAsTheHomesCenter() {
        // Starts where a user with no host starts: the thinker button on the tip screen leads to
        // ThinkerConfig.
        HomeNoThinkerConfigtip tip = Ui.open(HomeNoThinkerConfigtip.class, new Intent());
        tip.findViewById(R.id.thinker_btn).performClick();
        ThinkerConfig cfg = Ui.next(ThinkerConfig.class);
        // Pages 0 to 3 are tapped in order, each on the page the step before should have brought
        // up; the search button on page 3 is expected to open the bind screen.
        tap(cfg, 0, R.id.next);
        tap(cfg, 1, R.id.close_panel);
        tap(cfg, 2, R.id.next);
        tap(cfg, 3, R.id.btn_search);
        DeviceBindActivity bind = Ui.next(DeviceBindActivity.class);
        bind.findViewById(R.id.next_bt).performClick();
        Ui.idle();

        // Three facts together show the binding: the bind screen closes, the device added last is
        // a THINKER, and the current home now reports a center.
        assertTrue(bind.isFinishing());
        assertEquals(SylarexType.THINKER, DeviceUtils.toSylarexType(HostSetup.last().mSubType));
        assertTrue(GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId));
    }

    @Test
    public void wiredStepStillGoesOnAfterTheScreenIsRecreated() {
        // Built through a controller instead of being opened, so the same activity can be
        // recreated in the middle of the flow; devType carries the ordinal of AddDevType.Thinker.
        ActivityController<ThinkerConfig> screen = Robolectric.buildActivity(ThinkerConfig.class,
                new Intent().putExtra("devType", AddDevType.Thinker.ordinal())).setup();
        Ui.idle();
        tap(screen.get(), 0, R.id.next);
        tap(screen.get(), 1, R.id.close_panel);
        // After recreation the pages are looked up again through the fragment manager rather than
        // through tap and the fragments list.
        screen.recreate();
        Ui.idle();
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WiredConnectFrg) {
                f.getView().findViewById(R.id.next).performClick();
            }
        }

        // Item 3 shows that next on the wired page still moved the pager after the screen was
        // rebuilt.
        assertEquals(3, screen.get().viewPager.getCurrentItem());
    }

    @Test
    public void hostOfAnotherHomeIsNotBoundAndTheScreenStays() {
        // The host is bound to the first home (Villa). A second home is then made current, so the
        // same host is discovered again while it already belongs to another home.
        HostSetup.bind(SylarexType.THINKER);
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 0, "13800000001", ""));
        Ui.idle();
        // Index 1 is taken to be the Flat home inserted just above, Villa from setUp being index
        // 0.
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(1);
        GlobalData.editDiscDevInfo = HostSetup.discover(SylarexType.THINKER);

        DeviceBindActivity bind = Ui.open(DeviceBindActivity.class, new Intent());
        bind.findViewById(R.id.next_bt).performClick();
        Ui.idle();

        // The bind has to fail: the screen stays open, the dialog shows the add-failure text, and
        // the second home gets no device.
        assertFalse(bind.isFinishing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(bind.getString(R.string.text_add_fail), message.getText().toString());
        assertTrue(GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).isEmpty());
    }

    @Test
    public void savedHostWifiIsWhatTheHostReportsNext() {
        // editHost is set before the screen opens. A second instance of the screen is opened
        // afterwards to read the saved SSID back.
        GlobalData.editHost = HostSetup.bind(SylarexType.THINKER);
        WiFiManagerAty wifi = Ui.open(WiFiManagerAty.class, new Intent());
        ((EditText) wifi.findViewById(R.id.et_ssid_edit)).setText("Attic");
        ((EditText) wifi.findViewById(R.id.et_password_edit)).setText("12345678");
        ((EditText) wifi.findViewById(R.id.et_confirm_edit)).setText("12345678");
        wifi.findViewById(R.id.btn_save).performClick();
        Ui.idle();

        assertTrue(wifi.isFinishing());
        WiFiManagerAty again = Ui.open(WiFiManagerAty.class, new Intent());
        assertEquals("Attic", ((EditText) again.findViewById(R.id.et_ssid_edit)).getText().toString());
    }

    @Test
    public void hostIsUnboundFromItsDetailScreen() {
        GlobalData.editHost = HostSetup.bind(SylarexType.THINKER);
        HostDetialInfoAty detail = Ui.open(HostDetialInfoAty.class, new Intent());
        // Unbinding goes through a confirmation. After it the screen closes and the current home
        // is left with no devices.
        detail.findViewById(R.id.btn_unbind).performClick();
        Ui.confirm();

        assertTrue(detail.isFinishing());
        assertTrue(GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).isEmpty());
    }

    /**
     * Makes the shadow WifiManager report a current connection whose SSID is the given string.
     */
    private static void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    @Test
    public void wifiNameIsReadAgainWhenTheUserComesBackWithLocationOn() {
        // A connected Wi-Fi network is made active so the phone counts as being on Wi-Fi; joinWifi
        // sets the network's name separately.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // While location is off, Android withholds the network's name.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        // The placeholder name Android reports when it withholds the SSID.
        joinWifi("<unknown ssid>");
        ActivityController<SocketConfig> screen = Robolectric.buildActivity(SocketConfig.class,
                new Intent().putExtra("devType", AddDevType.WiFiSocket.ordinal())).setup();
        SocketConfig cfg = screen.get();
        Ui.idle();
        cfg.findViewById(2131298080).performClick();
        Ui.confirm();

        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        joinWifi("Attic");
        // Pause, stop, restart, start and resume model the user leaving for the location settings
        // and coming back. The same activity instance lives on, so cfg still refers to it, and the
        // SSID must be read again on this return and not only when the screen is created.
        screen.pause().stop().restart().start().resume();
        Ui.idle();

        assertEquals("Attic", ((EditText) cfg.findViewById(2131296860)).getText().toString());
    }

    @Test
    public void gsmTestTappedBeforeTheModuleAnswersWaitsForIt() {
        GlobalData.editHost = HostSetup.bind(SylarexType.THINKER);
        HostDetialInfoAty detail = Ui.open(HostDetialInfoAty.class, new Intent());
        // The upgrade button on the host detail screen leads to GsmModelAty.
        detail.findViewById(R.id.btn_upgrade).performClick();
        // The module's first answer is held up on the way, and the test button is tapped meanwhile.
        GlobalData.soLib.api.networkStop();
        // The GSM screen opens and its test button is tapped while the module's answer is held;
        // networkContinue then lets the answer through.
        GsmModelAty gsm = Ui.next(GsmModelAty.class);
        gsm.findViewById(R.id.test_btn).performClick();
        GlobalData.soLib.api.networkContinue();
        Ui.idle();

        // The tap after the answer must show the send-message dialog, so the early tap must not
        // have left the screen unable to run the test.
        gsm.findViewById(R.id.test_btn).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(gsm.getString(R.string.text_test_send_message), message.getText().toString());
    }
}
