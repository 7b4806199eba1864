/*
 * Robolectric tests of MainActivity's pages: the home page, the home chooser, the rooms and scene
 * tabs, the personal tab's invitations and the quick-button editor. Before each test setUp gives a
 * fresh SDK and signs in ME. The home helper writes data straight through the SDK handles: a home
 * owned by ME, one room, and the named devices, where a device named Hub is stored as a THINKER
 * and then set as the home's center by an UPDATE. Each test then opens MainActivity and checks
 * views, started activities, toasts or SharePrefUtil values. Some tests change the language,
 * preferences or quick buttons and reopen the screen to see the change.
 */
package com.sylarex.newthinker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.LanguageType;
import com.gl.MacroFullInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.gl.SylarexType;
import com.gl.TempAndHumInfo;
import com.google.android.material.tabs.TabLayout;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddNewHomeActivity;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.ChooseDeviceQuickBtnActivity;
import com.sylarex.newthinker.home.HomeQuickControlSetActivity;
import com.sylarex.newthinker.socket.PlugCtrlMainActivity;
import com.sylarex.newthinker.socket.SocketItemAty;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The main screen: the home page (security bar, quick buttons, records, temperature), the home chooser, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The phone number used both to sign in and as the owner of each home the helper creates, so
     * those homes belong to the signed-in user.
     */
    private static final String ME = "13800000001";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the homes of one test do not carry over to the next.
        AppTest.freshSdk();
        AppTest.signedIn(ME, "pass1234");
    }

    /** A home of mine, with a room, the devices named (a hub named Hub becomes its center). */
    private static String home(String name, String... devices) {
        // Inserted with an empty id. The new id is read back as the last home in the list, which
        // assumes new homes are added at the end.
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", name, 2, ME, ""));
        AppTest.idle();
        String homeId = GlobalData.soLib.homeHandle.getHomeList().get(GlobalData.soLib.homeHandle.getHomeList().size() - 1).mHomeId;
        GlobalData.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, name + " room", 6, "", 1));
        AppTest.idle();
        // The room inserted just above is the only room in the new home, so index 0 gives its id.
        int roomId = GlobalData.soLib.roomHandle.getRoomList(homeId).get(0).mRoomId;
        for (String device : devices) {
            // Only the exact name Hub gives a THINKER; every other name becomes a PLUG. The fourth
            // argument is "md5" plus the name, and the UPDATE below reuses "md5Hub".
            SylarexType type = device.equals("Hub") ? SylarexType.THINKER : SylarexType.PLUG;
            GlobalData.soLib.roomHandle.roomDeviceSet(homeId, ActionFullType.INSERT, new DeviceBaseInfo(0, device,
                    DeviceMainType.SYLAREX, "md5" + device, type.ordinal(), 0, "", "", "", roomId, 0));
            AppTest.idle();
            if (device.equals("Hub")) {
                // The home is rewritten with "md5Hub" in its last field after the hub has been
                // inserted, which is what the class comment means by the hub becoming the center.
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, name, 2, ME, "md5Hub"));
                AppTest.idle();
            }
        }
        return homeId;
    }

    private static String text(Activity screen, int id) {
        // Returns the shown text of a TextView on the screen; the view must exist and be a
        // TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageSetsTheSecurityModeAndRoomsTabShowsTheDevices() {
        String homeId = home("Villa", "Hub", "Plug");
        MainActivity main = Ui.open(MainActivity.class, null);
        assertEquals("Villa", text(main, R.id.title));
        View leave = main.findViewById(R.id.leave_image);
        // Choosing Leave goes through a confirmation. The leave button must then be disabled, the
        // home button enabled, and the global security mode set to LEAVE.
        leave.performClick();
        Ui.confirm();
        assertFalse(leave.isClickable());
        assertTrue(main.findViewById(R.id.home_image).isClickable());
        assertEquals(SecurityModeType.LEAVE, GlobalData.securityModeType);

        main.findViewById(R.id.rdo_btn_room).performClick();
        Ui.idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertEquals("Villa room", ((TabLayout) main.findViewById(R.id.room_tab_layout)).getTabAt(0).getText().toString());
        RecyclerView devices = main.findViewById(R.id.device_recycler);
        // Two items: the hub and the plug that the helper added to the only room.
        assertEquals(2, devices.getAdapter().getItemCount());
        // Position 1 opens the plug's control screen in normal mode. Once the edit layout has
        // switched to edit mode, the same tap opens SocketItemAty instead.
        Ui.tap(devices, 1);
        assertNotNull(Ui.started(PlugCtrlMainActivity.class));
        main.findViewById(R.id.edit_layout).performClick();
        assertEquals(main.getString(R.string.text_complete), text(main, R.id.edit_text));
        Ui.tap(devices, 1);
        assertNotNull(Ui.started(SocketItemAty.class));
        assertEquals(homeId, GlobalData.currentHome.mHomeId);
    }

    @Test
    public void pendingInvitationShowsBadgesUntilItIsOpened() throws Exception {
        // A second account is created and invited by ME to a new home, then signed in, so it
        // starts with one pending invitation.
        AppTest.signUp("13800000002", "pass1234");
        GlobalData.soLib.homeHandle.homeMemberSetReq(home("Villa"), "invite",
                new com.gl.MemberInfo("13800000002", "", "", false, 0, "", ""));
        AppTest.signedIn("13800000002", "pass1234");
        MainActivity main = Ui.open(MainActivity.class, null);
        assertTrue(main.findViewById(R.id.tv_message_tip_count).isShown());
        main.findViewById(R.id.rdo_btn_personal).performClick();
        Ui.idle();
        assertEquals("1", text(main, R.id.invite_count_text));
        main.findViewById(R.id.invite_layout).performClick();
        Ui.idle();
        // Opening the invitations must clear both badges, the count on the personal tab and the
        // message tip.
        assertFalse(main.findViewById(R.id.invite_count_text).isShown());
        assertFalse(main.findViewById(R.id.tv_message_tip_count).isShown());
        assertNotNull(Ui.started(com.sylarex.newthinker.activity.HomeInviteListActivity.class));
    }

    @Test
    public void temperatureComesFromTheCenterInTheChosenUnit() {
        String homeId = home("Villa", "Hub");
        // The stand-in's reading follows the time of day: the screen shows the one before or after it opened.
        TempAndHumInfo before = GlobalData.soLib.homeHandle.getHomeTempAndHum(homeId);
        MainActivity main = Ui.open(MainActivity.class, null);
        TempAndHumInfo after = GlobalData.soLib.homeHandle.getHomeTempAndHum(homeId);
        assertTrue(Arrays.asList(before.mTemperatureTen / 10f + "", after.mTemperatureTen / 10f + "").contains(text(main, R.id.temperatureText)));
        assertEquals(String.valueOf((float) after.mHumidity), text(main, R.id.humidityText));

        // TEM_UNIT 1 selects Fahrenheit: 235 tenths gives 23.5 × 1.8 + 32 = 74.3, formatted to one
        // decimal.
        SharePrefUtil.putInt(main, "TEM_UNIT", 1);
        before = GlobalData.soLib.homeHandle.getHomeTempAndHum(homeId);
        main = Ui.open(MainActivity.class, null);
        after = GlobalData.soLib.homeHandle.getHomeTempAndHum(homeId);
        assertEquals("℉", text(main, R.id.unitText));
        assertTrue(Arrays.asList(String.format("%.1f", before.mTemperatureTen / 10f * 1.8 + 32),
                String.format("%.1f", after.mTemperatureTen / 10f * 1.8 + 32)).contains(text(main, R.id.temperatureText)));

        // The home is rewritten with an empty center field and a plug is added; with no center the
        // temperature reads "--".
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, "Villa", 2, ME, ""));
        GlobalData.soLib.roomHandle.roomDeviceSet(homeId, ActionFullType.INSERT, new DeviceBaseInfo(0, "Plug",
                DeviceMainType.SYLAREX, "md5Plug", SylarexType.PLUG.ordinal(), 0, "", "", "", 0, 0));
        Ui.idle();
        main = Ui.open(MainActivity.class, null);
        assertEquals("--", text(main, R.id.temperatureText));
    }

    @Test
    public void chineseHomePageShowsTheWeather() {
        home("Villa", "Hub");
        // A cached weather answer stamped with the current time is stored, so the screen can show
        // it without a fresh fetch.
        SharePrefUtil.putString(RuntimeEnvironment.getApplication(), "WEATHER_CACHE", "{\"results\":[{\"location\":"
                + "{\"name\":\"Shenzhen\"},\"now\":{\"text\":\"Cloudy\",\"code\":\"4\",\"temperature\":\"26\"}}]}");
        SharePrefUtil.putLong(RuntimeEnvironment.getApplication(), "WEATHER_CACHE_TIME", System.currentTimeMillis());
        // Only the Chinese language shows the weather. GlobalData is static and shared across
        // tests, so the finally block puts English back.
        GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
        try {
            MainActivity main = Ui.open(MainActivity.class, null);
            assertEquals("26", text(main, R.id.weatherTempText));
            assertEquals("Shenzhen", text(main, R.id.addressText));
            assertTrue(main.findViewById(R.id.weatherGrp).isShown());
        } finally {
            GlobalData.languageType = LanguageType.ENGLISH;
        }
    }

    @Test
    public void emptyHomeOffersToAddADeviceAndThenShowsTheRooms() {
        // A home with a room and no devices, so the add-button card is shown.
        home("Villa");
        MainActivity main = Ui.open(MainActivity.class, null);
        View card = main.findViewById(R.id.add_control_btn_card);
        assertTrue(card.isShown());
        card.performClick();
        Intent add = Ui.started(AddRoomControlBtnActivity.class);
        assertNotNull(add);
        // A RESULT_OK from the add screen is handed back by hand; the main screen must then check
        // the room radio button and move the pager to page 1.
        org.robolectric.Shadows.shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        Ui.idle();
        assertEquals(R.id.rdo_btn_room, ((RadioGroup) main.findViewById(R.id.rdo_group_main)).getCheckedRadioButtonId());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    @Test
    public void quickSceneButtonRunsTheSceneAndRecordsShowTheLastThree() {
        String homeId = home("Villa", "Hub");
        GlobalData.soLib.macroHandle.macroSetReq(homeId, ActionFullType.INSERT, new MacroFullInfo(0, "Movie", 1, false,
                false, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, SecurityModeType.NONE));
        AppTest.idle();
        ArrayList<HomeQuickInfo> quick = new ArrayList<>();
        // The only quick button points to the Movie scene by its macro id.
        quick.add(new HomeQuickInfo(HomeQuickType.MACRO, 0, GlobalData.soLib.macroHandle.macroListLoad(homeId).get(0).mMacroId));
        GlobalData.soLib.homeHandle.homeQuickSet(homeId, quick);
        MainActivity main = Ui.open(MainActivity.class, null);
        RecyclerView buttons = main.findViewById(R.id.control_btn_recyclerview);
        assertEquals(1, buttons.getAdapter().getItemCount());
        // Four taps, and only the last toast text is checked. After the refresh broadcast the
        // records list holds 3 items, the last three as the test name says.
        for (int i = 0; i < 4; i++) {
            Ui.tap(buttons, 0);
        }
        assertEquals(main.getString(R.string.text_execute_success), Ui.toast());
        main.sendBroadcast(new Intent("com.sylarex.newthinker.activity.UPDATE_LISTVIEW"));
        Ui.idle();
        RecyclerView records = main.findViewById(R.id.record_recyclerview);
        assertEquals(3, records.getAdapter().getItemCount());
    }

    @Test
    public void homeChooserSwitchesTheHomeOnEveryPage() {
        home("Villa", "Hub");
        home("Cabin", "Hub");
        MainActivity main = Ui.open(MainActivity.class, null);
        assertEquals("Villa", text(main, R.id.title));
        // The background image opens the home chooser; row 1 is Cabin, the second home created.
        main.findViewById(R.id.bg_image).performClick();
        Ui.tap((RecyclerView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rcv_home), 1);
        assertEquals("Cabin", text(main, R.id.title));
        // The chosen id is stored under CHOOSE_HOME_ID, which is why a newly opened MainActivity
        // starts on Cabin.
        assertEquals(GlobalData.currentHome.mHomeId, SharePrefUtil.getString(main, "CHOOSE_HOME_ID", ""));
        assertEquals("Cabin room", ((TabLayout) main.findViewById(R.id.room_tab_layout)).getTabAt(0).getText().toString());
        main = Ui.open(MainActivity.class, null);
        assertEquals("Cabin", text(main, R.id.title));
    }

    @Test
    public void sceneTabWithoutAHomeOffersToAddOne() {
        // No home is created, so the scene tab shows its add-home button.
        MainActivity main = Ui.open(MainActivity.class, null);
        main.findViewById(R.id.rdo_btn_scene).performClick();
        Ui.idle();
        View add = main.findViewById(R.id.scene_add_home_btn);
        assertTrue(add.isShown());
        add.performClick();
        assertNotNull(Ui.started(AddNewHomeActivity.class));
    }

    @Test
    public void quickButtonDeletedBeforeAChooserIsOpenedStaysDeletedOnSave() {
        // Three devices; each one except the hub becomes a quick button, so the editor starts with
        // two rows.
        String homeId = home("Villa", "Hub", "Plug", "Lamp");
        ArrayList<HomeQuickInfo> quick = new ArrayList<>();
        for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(homeId)) {
            if (!device.mName.equals("Hub")) {
                quick.add(new HomeQuickInfo(HomeQuickType.DEVICE, device.mDeviceId, 0));
            }
        }
        GlobalData.soLib.homeHandle.homeQuickSet(homeId, quick);
        AppTest.idle();
        MainActivity main = Ui.open(MainActivity.class, null);
        main.findViewById(R.id.quick_set_layout).performClick();
        HomeQuickControlSetActivity set = Ui.next(HomeQuickControlSetActivity.class);
        RecyclerView buttons = set.findViewById(R.id.list_home_quick_control);
        assertEquals(2, buttons.getAdapter().getItemCount());
        // Row 0 is tapped and option 0 chosen in the menu that follows, which removes that button
        // and leaves one row.
        Ui.tap(buttons, 0);
        Ui.choose(0);
        assertEquals(1, buttons.getAdapter().getItemCount());

        // the device chooser is opened and left without a change
        CommonToolbar toolbar = set.findViewById(R.id.toolbar);
        // The right button and option 0 lead to the device chooser. The chooser is left through
        // its own right button with no change, and its result code and data are handed back to the
        // editor by hand.
        toolbar.getRightBtn().performClick();
        Ui.choose(0);
        Intent chooser = Ui.started(ChooseDeviceQuickBtnActivity.class);
        ChooseDeviceQuickBtnActivity choose = Ui.open(ChooseDeviceQuickBtnActivity.class, chooser);
        ((CommonToolbar) choose.findViewById(R.id.title)).getRightBtn().performClick();
        org.robolectric.Shadows.shadowOf(set).receiveResult(chooser, org.robolectric.Shadows.shadowOf(choose).getResultCode(),
                org.robolectric.Shadows.shadowOf(choose).getResultIntent());
        Ui.idle();
        // The deleted button must not come back with the chooser's result.
        assertEquals(1, buttons.getAdapter().getItemCount());
        // Saving through the edit button must store only the one remaining device.
        toolbar.getEditBtn().performClick();
        AppTest.idle();
        assertEquals(1, GlobalData.soLib.homeHandle.getHomeQuickDeviceList(homeId).size());
    }
}
