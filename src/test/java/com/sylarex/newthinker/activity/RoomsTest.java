/*
 * Drives the room and home-setting screens under Robolectric and checks the results in the store
 * reached through GlobalData.soLib. setUp resets the SDK, registers a second account, signs in the
 * main one, creates a home with one room and caches its room list, so every test starts from one
 * home holding exactly one room. The device helper and rooms() write and read that same home
 * through roomHandle. back() feeds a finished screen's result into the screen that launched it,
 * because the screens are built separately and nothing else routes results between them. Tests
 * open screens through Ui, follow started intents with Ui.next, then assert on stored data as well
 * as on views.
 */
package com.sylarex.newthinker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.RoomInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.adapter.SectionAdapter;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.home.ChooseDeviceQuickBtnActivity;
import com.sylarex.newthinker.home.HomeQuickControlSetActivity;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.CommonToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Rooms of a home: add, rename, delete, members; the home's control center and quick buttons. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    /**
     * Account names: ME is the one left signed in for every test, while BOB is only registered so
     * tests can invite him or have him join.
     */
    private static final String ME = "13800000001";
    private static final String BOB = "13800000002";
    /**
     * Id of the home created in setUp; every helper and assertion reads that home's rooms and
     * devices through it.
     */
    private String homeId;

    @Before
    public void setUp() throws Exception {
        AppTest.freshSdk();
        // BOB is registered before ME signs in, so the home made next is created under ME's
        // session.
        AppTest.signUp(BOB, "pass1234");
        AppTest.signedIn(ME, "pass1234");
        HomeInfo home = HomesAndMembersTest.home("Villa");
        homeId = home.mHomeId;
        // The room is inserted with id 0 and read back through getRoomList, so tests take mRoomId
        // from the stored copy; the rename test expects the picture id 6 given here to survive.
        GlobalData.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Kitchen", 6, "", 1));
        AppTest.idle();
        // Screens read GlobalData.rooms, so it is filled from the store once the insert has been
        // run.
        GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(homeId);
    }

    /**
     * Inserts a Sylarex device into a room of this home; roomId 0 is the value a device carries
     * when it is in no room, as the delete test asserts.
     */
    private DeviceBaseInfo device(String name, SylarexType type, int roomId) {
        // The fourth argument is "md5" plus the name, the value adminPicksTheControlCenter finds
        // stored as the center; the SylarexType goes in as its ordinal.
        DeviceBaseInfo info = new DeviceBaseInfo(0, name, DeviceMainType.SYLAREX, "md5" + name, type.ordinal(), 0, "", "", "", roomId, 0);
        GlobalData.soLib.roomHandle.roomDeviceSet(homeId, ActionFullType.INSERT, info);
        AppTest.idle();
        return info;
    }

    /**
     * Reads the list fresh on each call, so assertions see saved changes rather than the cached
     * GlobalData.rooms.
     */
    private List<RoomInfo> rooms() {
        return GlobalData.soLib.roomHandle.getRoomList(homeId);
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void back(Activity caller, Activity callee) {
        // The callee's own starting intent is passed along with its result code and data; Ui.idle
        // then runs whatever the caller posts while handling it.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Ui.idle();
    }

    @Test
    public void addRoomWithAPictureFromHomeInfo() {
        HomeInfoActivity info = Ui.open(HomeInfoActivity.class, null);
        info.findViewById(R.id.rooms_manager_rl).performClick();
        RoomsManageActivity manage = Ui.next(RoomsManageActivity.class);
        RecyclerView tiles = manage.findViewById(R.id.recycler_view);
        // With Kitchen at position 0, the tile after it opens RoomInfoActivity for a new room; the
        // final count of 3 is the two rooms plus that tile.
        Ui.tap(tiles, 1);
        RoomInfoActivity room = Ui.next(RoomInfoActivity.class);
        room.findViewById(R.id.pic_layout).performClick();
        ChooseRoomImgActivity pictures = Ui.next(ChooseRoomImgActivity.class);
        ((RadioGroup) pictures.findViewById(R.id.style_rg)).check(R.id.style_2_rbt);
        // Picks the second picture of style 2; the assertions expect this choice to name the room
        // Bedroom and store picture id 102.
        Ui.tap(pictures.findViewById(R.id.imgRv), 1);
        // The picture choice must reach the room screen before saving, since the name shown is
        // filled from it.
        back(room, pictures);
        assertEquals("Bedroom", ((TextView) room.findViewById(R.id.name_text)).getText().toString());
        ((CommonToolbar) room.findViewById(R.id.title)).getRightBtn().performClick();
        // Idle runs the save's posted work before the store is read.
        Ui.idle();

        assertEquals("Bedroom", rooms().get(1).mName);
        assertEquals(102, rooms().get(1).mPicId);
        // tiles belongs to RoomsManageActivity, still open beneath, so its count shows that
        // screen's list picked up the new room without being reopened.
        assertEquals(3, tiles.getAdapter().getItemCount());
    }

    @Test
    public void renameKeepsThePictureAndRefusesBadNames() {
        // RoomInfoActivity edits GlobalData.editRoom, so it is set before the screen opens, with
        // isAdd false instead of the add path.
        GlobalData.editRoom = rooms().get(0);
        RoomInfoActivity room = Ui.open(RoomInfoActivity.class, new Intent().putExtra("isAdd", false));
        // names and tips pair by index: an empty name expects text_input_room_name, the over-long
        // one text_room_name_toolong.
        String[] names = {"", "A room name far longer than allowed"};
        int[] tips = {R.string.text_input_room_name, R.string.text_room_name_toolong};
        for (int i = 0; i < names.length; i++) {
            room.findViewById(R.id.name_layout).performClick();
            Ui.type(names[i]);
            // Each bad name is refused with a toast, and the name row is clicked again for the
            // next try.
            assertEquals(room.getString(tips[i]), Ui.toast());
        }
        // Ui.type works on the dialog shown last, so Cookhouse goes into the one opened by the
        // loop's last click.
        Ui.type("Cookhouse");
        ((CommonToolbar) room.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.idle();
        assertEquals("Cookhouse", rooms().get(0).mName);
        // The picture id is still 6 from setUp, so a rename leaves the picture alone.
        assertEquals(6, rooms().get(0).mPicId);
    }

    @Test
    public void deletedRoomLeavesItsDevicesUnassigned() {
        // The lamp sits in Kitchen so deleting that room has a device to move.
        device("Lamp", SylarexType.PLUG, rooms().get(0).mRoomId);
        // MainActivity is opened first and kept, so its room tabs can be checked after a delete
        // made on another screen.
        MainActivity main = Ui.open(MainActivity.class, null);
        RoomsManageActivity manage = Ui.open(RoomsManageActivity.class, null);
        ((CommonToolbar) manage.findViewById(R.id.title)).getRightBtn().performClick();
        // After the toolbar's right button, tapping the Kitchen tile raises a confirmation that
        // Ui.confirm accepts.
        Ui.tap(manage.findViewById(R.id.recycler_view), 0);
        Ui.confirm();
        assertTrue(rooms().isEmpty());
        // The lamp survives the delete with mRoomId 0, meaning it now belongs to no room.
        assertEquals(0, GlobalData.soLib.roomHandle.getDeviceListAll(homeId).get(0).mRoomId);
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.room_tab_layout);
        // Tab 0 reading text_unassigned_devices shows the main screen refreshed after a delete
        // made elsewhere.
        assertEquals(main.getString(R.string.text_unassigned_devices), tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void onlyTheAdminEditsRooms() {
        // After BOB joins, the store's first home becomes editHome, and the tap below must then be
        // refused with text_operate_without_authority.
        HomesAndMembersTest.joins(GlobalData.editHome, BOB);
        GlobalData.editHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        RoomsManageActivity manage = Ui.open(RoomsManageActivity.class, null);
        Ui.tap(manage.findViewById(R.id.recycler_view), 0);
        assertEquals(manage.getString(R.string.text_operate_without_authority), Ui.toast());
        // A null here means the refused tap queued no RoomInfoActivity.
        assertEquals(null, Ui.started(RoomInfoActivity.class));
    }

    @Test
    public void roomMembersChosenAreSavedWithTheAdmin() {
        HomesAndMembersTest.invite(GlobalData.editHome, BOB);
        GlobalData.editRoom = rooms().get(0);
        RoomInfoActivity room = Ui.open(RoomInfoActivity.class, new Intent().putExtra("isAdd", false));
        room.findViewById(R.id.authority_layout).performClick();
        AuthorityUserChooseActivity users = Ui.next(AuthorityUserChooseActivity.class);
        // Row 1 of the user list is tapped; the saved members expect that row to be BOB.
        Ui.tap(users.findViewById(R.id.list), 1);
        ((CommonToolbar) users.findViewById(R.id.title)).findViewById(R.id.toolbar_left_img).performClick();
        // The left toolbar image ends the choice; back then hands its result to the room screen
        // before the room is saved.
        back(room, users);
        ((CommonToolbar) room.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.idle();
        // mMembers is a comma-joined string with a trailing comma, and ME is kept although only
        // BOB's row was tapped.
        assertEquals(BOB + "," + ME + ",", rooms().get(0).mMembers);
    }

    @Test
    public void adminPicksTheControlCenter() {
        device("Hub", SylarexType.THINKER, 0);
        device("Pro", SylarexType.THINKER_PRO, 0);
        HomeControlSetActivity screen = Ui.open(HomeControlSetActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.home_control_device_list);
        // Four rows for two hosts; row 2 is the one bound to Pro, as the stored center below
        // shows.
        assertEquals(4, list.getAdapter().getItemCount());
        Ui.tap(list, 2);
        ((CommonToolbar) screen.findViewById(R.id.page_toolbar)).getRightBtn().performClick();
        Ui.idle();
        // Saving a center closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals("md5Pro", GlobalData.soLib.homeHandle.getHomeList().get(0).mCtrlCenter);
        // isHomeHaveCenter agrees with the stored mCtrlCenter once a center is set.
        assertTrue(GlobalData.soLib.homeHandle.isHomeHaveCenter(homeId));
    }

    @Test
    public void adminReachesTheNoHostSetUpBelowTheControlCenters() {
        device("Hub", SylarexType.THINKER, 0);
        HomeControlSetActivity screen = Ui.open(HomeControlSetActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.home_control_device_list);
        // With one host, tapping row 1 and then row 2 reaches the row below the centers, which
        // starts HomeNoThinkerConfigtip.
        Ui.tap(list, 1);
        Ui.tap(list, 2);
        assertNotNull(Ui.started(HomeNoThinkerConfigtip.class));
    }

    @Test
    public void quickButtonsChosenFromDevicesAreSaved() {
        device("Hub", SylarexType.THINKER, 0);
        device("Plug", SylarexType.PLUG, 0);
        HomeQuickControlSetActivity quick = Ui.open(HomeQuickControlSetActivity.class, null);
        CommonToolbar toolbar = quick.findViewById(R.id.toolbar);
        toolbar.getRightBtn().performClick();
        // The right button opens an item dialog whose entry 0 leads to
        // ChooseDeviceQuickBtnActivity.
        Ui.choose(0);
        ChooseDeviceQuickBtnActivity choose = Ui.next(ChooseDeviceQuickBtnActivity.class);
        RecyclerView devices = choose.findViewById(R.id.recycler);
        // Row 1 of the chooser is picked; the last assertion ties it to index 1 of
        // getDeviceListAll.
        devices.getLayoutManager().findViewByPosition(1).findViewById(R.id.choose_device_layout).performClick();
        ((CommonToolbar) choose.findViewById(R.id.title)).getRightBtn().performClick();
        // After the choice is delivered, the quick screen lists one button before anything is
        // saved.
        back(quick, choose);
        RecyclerView buttons = quick.findViewById(R.id.list_home_quick_control);
        assertEquals(1, buttons.getAdapter().getItemCount());
        // The edit button, not the right button, saves the quick buttons and closes the screen.
        toolbar.getEditBtn().performClick();
        Ui.idle();
        assertTrue(quick.isFinishing());
        assertEquals(GlobalData.soLib.roomHandle.getDeviceListAll(homeId).get(1).mDeviceId,
                GlobalData.soLib.homeHandle.getHomeQuickDeviceList(homeId).get(0).mDeviceId);
    }

    @Test
    public void moreThanFortyQuickButtonsAreNotSaved() {
        device("Plug", SylarexType.PLUG, 0);
        ArrayList<HomeQuickInfo> quick = new ArrayList<>();
        // 42 entries of the same device are written straight into the store, so the screen opens
        // already past the limit.
        for (int i = 0; i < 42; i++) {
            quick.add(new HomeQuickInfo(HomeQuickType.DEVICE, GlobalData.soLib.roomHandle.getDeviceListAll(homeId).get(0).mDeviceId, 0));
        }
        GlobalData.soLib.homeHandle.homeQuickSet(homeId, quick);
        AppTest.idle();
        HomeQuickControlSetActivity screen = Ui.open(HomeQuickControlSetActivity.class, null);
        Ui.tap(screen.findViewById(R.id.list_home_quick_control), 0);
        Ui.choose(0);
        ((CommonToolbar) screen.findViewById(R.id.toolbar)).getEditBtn().performClick();
        // The save is refused with a toast and the screen stays open.
        assertEquals(screen.getString(R.string.text_quick_btn_override_20), Ui.toast());
        assertFalse(screen.isFinishing());
        // The store still holds all 42 entries.
        assertEquals(42, GlobalData.soLib.homeHandle.getHomeQuickDeviceList(homeId).size());
    }

    @Test
    public void accessoryAsksForAHostAndAHostOpensItsSetUp() {
        AddRoomControlBtnActivity add = Ui.open(AddRoomControlBtnActivity.class, null);
        RecyclerView types = add.findViewById(R.id.recycler_view);
        SectionAdapter sections = (SectionAdapter) types.getAdapter();
        int extension = 0;
        // Scans forward to the first row that is not a header and lies in section 1 or later;
        // getSectionAndIndex gives the section at index 0.
        while (sections.getSectionAndIndex(extension)[0] < 1 || sections.isSectionHeaderPosition(extension)) {
            extension++;
        }
        Ui.tap(types, extension);
        // With no host in the home, an accessory type opens this dialog instead of its setup
        // screen.
        assertEquals(add.getString(R.string.text_you_should_add_host_devive_first),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Row 1 is expected to be the ThinkerPro entry, whose config activity is looked up in
        // OemUtils.getConfigActivities by ordinal.
        Ui.tap(types, 1);
        assertNotNull(Ui.started(OemUtils.getConfigActivities()[AddDevType.ThinkerPro.ordinal()]));
    }

    @Test
    public void defaultKeysGoToTheDeviceJustAdded() {
        GlobalData.currentRoom = rooms().get(0);
        DeviceInfo host = HostSetup.bind(SylarexType.THINKER);
        AddRoomControlBtnActivity add = Ui.open(AddRoomControlBtnActivity.class, null);
        RecyclerView types = add.findViewById(R.id.recycler_view);
        SectionAdapter sections = (SectionAdapter) types.getAdapter();
        List<List<AddDevType>> groups = OemUtils.getDevTypeGroups(add);
        int fan = 0;
        // Headers are tested first, so getSectionAndIndex is only mapped through groups for item
        // rows; the loop stops at the first Fan row.
        while (sections.isSectionHeaderPosition(fan)
                || groups.get(sections.getSectionAndIndex(fan)[0]).get(sections.getSectionAndIndex(fan)[1]) != AddDevType.Fan) {
            fan++;
        }
        Ui.tap(types, fan);
        Ui.next(BindDevice2ComUseActivity.class).findViewById(R.id.confirm_button).performClick();
        Ui.idle();

        // The four default keys land on HostSetup.last(), the device just added, and none on the
        // host it was added through.
        assertEquals(4, GlobalData.soLib.rcHandle.getDeviceQuickList(homeId, HostSetup.last().mDeviceId).size());
        assertTrue(GlobalData.soLib.rcHandle.getDeviceQuickList(homeId, host.mDeviceId).isEmpty());
    }

    @Test
    public void roomWithTheDefaultPictureOfTheSecondStyleIsShown() {
        // A second room, Hall, with picture id 100 and style 2, placed after Kitchen.
        GlobalData.soLib.roomHandle.roomSet(homeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 100, "", 2));
        AppTest.idle();
        RoomsManageActivity manage = Ui.open(RoomsManageActivity.class, null);
        // Ui.shows needs the Hall text to be visible, not just present in the tile.
        assertTrue(Ui.shows(manage.findViewById(R.id.recycler_view), "Hall"));
        GlobalData.editRoom = rooms().get(1);
        RoomInfoActivity room = Ui.open(RoomInfoActivity.class, new Intent().putExtra("isAdd", false));
        assertEquals("Hall", ((TextView) room.findViewById(R.id.name_text)).getText().toString());
        // ChooseRoomDevActivity must also show Hall; scrolling to position 1 brings that room into
        // view before checking.
        RecyclerView scroller = Ui.open(ChooseRoomDevActivity.class, null).findViewById(R.id.room_scroller);
        scroller.scrollToPosition(1);
        Ui.idle();
        assertTrue(Ui.shows(scroller, "Hall"));
    }
}
