/*
 * Robolectric tests for homes and members that drive screens through the Ui helpers and check the
 * results in the SDK lists reached through GlobalData.soLib. Each test starts from a fresh SDK
 * with BOB registered and ME signed in. The static helpers create a home, invite, log in and
 * accept through the SDK directly. The signed-in account is shared state, so a test that calls
 * joins stays logged in as the invitee and must call login(ME) before checking the admin's view.
 * Screens read the home, member or part to work on from GlobalData fields such as editHome,
 * editMember and editHost, so tests set these before opening a screen.
 */
package com.sylarex.newthinker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.gl.RoomInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.HomeDefaultBgAty;
import com.sylarex.newthinker.location.BindNemberManagerAty;
import com.sylarex.newthinker.location.LocPartManagerAty;
import com.sylarex.newthinker.location.PartBindManagerAty;
import com.sylarex.newthinker.view.CommonToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Homes and members: add a home, edit and delete it, invite, accept, reject, remove members, hand over admin. */
@RunWith(RobolectricTestRunner.class)
public class HomesAndMembersTest {
    private static final String ME = "13800000001";
    private static final String BOB = "13800000002";

    @Before
    public void setUp() throws Exception {
        // BOB is registered before ME signs in, so every test begins with ME as the current
        // account.
        AppTest.freshSdk();
        AppTest.signUp(BOB, "pass1234");
        AppTest.signedIn(ME, "pass1234");
    }

    static void login(String account) {
        AppTest.logIn(account, "pass1234");
    }

    /** A home of the signed-in user, made through the SDK; it becomes the home being edited. */
    static HomeInfo home(String name) {
        // The new home gets its id from the SDK; the created entry is taken from the refreshed
        // list below.
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", name, 1, ME, ""));
        AppTest.idle();
        List<HomeInfo> homes = GlobalData.soLib.homeHandle.getHomeList();
        // The last entry is taken as the newest home and becomes both the edited and the current
        // home.
        GlobalData.editHome = GlobalData.currentHome = homes.get(homes.size() - 1);
        return GlobalData.editHome;
    }

    static void invite(HomeInfo home, String account) {
        // Only the account is filled in; the request runs as whoever is logged in, normally the
        // admin.
        GlobalData.soLib.homeHandle.homeMemberSetReq(home.mHomeId, "invite", new MemberInfo(account, "", "", false, 0, "", ""));
        AppTest.idle();
    }

    /** The account is invited to the home and accepts; it stays logged in. */
    static void joins(HomeInfo home, String account) {
        invite(home, account);
        login(account);
        // Accepts as the invitee because login has just switched accounts; the invitee stays
        // logged in afterwards.
        GlobalData.soLib.homeHandle.homeInviteSetReq("accept", home.mHomeId);
        AppTest.idle();
    }

    static List<String> accounts(HomeInfo home) {
        List<String> list = new ArrayList<>();
        // Order follows the SDK member list, which tests compare against strings such as "[ME,
        // BOB]".
        for (MemberInfo m : GlobalData.soLib.homeHandle.getHomeMemberList(home.mHomeId)) {
            list.add(m.mAccount);
        }
        return list;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void addHomeFromEmptyMainScreenOpensItWithTheChosenRooms() {
        MainActivity main = Ui.open(MainActivity.class, null);
        main.findViewById(R.id.add_home_btn).performClick();
        AddNewHomeActivity add = Ui.next(AddNewHomeActivity.class);
        ((EditText) add.findViewById(R.id.home_name_edt)).setText("Villa");
        // Taps the room entry at position 3 before saving; the saved home is then checked for
        // exactly the four rooms listed below.
        Ui.tap(add.findViewById(R.id.room_list), 3);
        ((CommonToolbar) add.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.idle();

        HomeInfoActivity info = Ui.next(HomeInfoActivity.class);
        assertEquals("Villa", text(info.findViewById(R.id.homeinfo_name_txt)));
        HomeInfo home = GlobalData.soLib.homeHandle.getHomeList().get(0);
        List<String> rooms = new ArrayList<>();
        for (RoomInfo room : GlobalData.soLib.roomHandle.getRoomList(home.mHomeId)) {
            rooms.add(room.mName + room.mPicId);
        }
        // Each entry joins a room name with its picture id, e.g. "Living room" and 1 give "Living
        // room1".
        assertEquals("[Living room1, Bedroom2, Kitchen6, Dining room3]", rooms.toString());
        // The main screen opened earlier must now show the new home as its title.
        assertEquals("Villa", text(main.findViewById(R.id.title)));
    }

    @Test
    public void newHomeNeedsANameAndKeepsOneRoom() {
        // A home with the default name already exists, so the add screen must suggest that name
        // with "2" appended.
        home(RuntimeEnvironment.getApplication().getString(R.string.text_home_my));
        AddNewHomeActivity add = Ui.open(AddNewHomeActivity.class, null);
        EditText name = add.findViewById(R.id.home_name_edt);
        assertEquals(add.getString(R.string.text_home_my) + "2", text(name));
        // A name of only a space counts as empty and is refused with a toast.
        name.setText(" ");
        ((CommonToolbar) add.findViewById(R.id.title)).getRightBtn().performClick();
        assertEquals(add.getString(R.string.tip_home_name_null), Ui.toast());

        RecyclerView rooms = add.findViewById(R.id.room_list);
        Ui.tap(rooms, 0);
        Ui.tap(rooms, 1);
        Ui.tap(rooms, 2);
        // Deselecting all three room entries is refused at the last one, which stays selected, so
        // the saved home ends with one room.
        assertEquals(add.getString(R.string.tip_select_one_room_at_least), Ui.toast());
        name.setText("Cabin");
        ((CommonToolbar) add.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.idle();
        // Index 1 because the home made at the start of the test stays first.
        HomeInfo cabin = GlobalData.soLib.homeHandle.getHomeList().get(1);
        assertEquals("Cabin", cabin.mName);
        assertEquals(1, GlobalData.soLib.roomHandle.getRoomList(cabin.mHomeId).size());
    }

    @Test
    public void adminRenamesRepaintsAndDeletesAHome() {
        home("Villa");
        HomeManagerActivity manager = Ui.open(HomeManagerActivity.class, null);
        RecyclerView homes = manager.findViewById(R.id.listview_main);
        Ui.tap(homes, 0);
        HomeInfoActivity info = Ui.next(HomeInfoActivity.class);
        info.findViewById(R.id.name_ll).performClick();
        Ui.type("Chalet");
        assertEquals("Chalet", GlobalData.soLib.homeHandle.getHomeList().get(0).mName);
        assertEquals("Chalet", text(info.findViewById(R.id.homeinfo_name_txt)));
        info.findViewById(R.id.home_background_item).performClick();
        // Picking the background at position 2 stores image id 3, one more than the position.
        Ui.tap(Ui.next(HomeDefaultBgAty.class).findViewById(R.id.recycler), 2);
        assertEquals(3, GlobalData.soLib.homeHandle.getHomeList().get(0).mImgId);

        ((CommonToolbar) info.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.confirm();
        assertTrue(info.isFinishing());
        assertTrue(GlobalData.soLib.homeHandle.getHomeList().isEmpty());
        // The manager's list is expected to hold one row after the delete, while the SDK home list
        // is empty.
        assertEquals(1, homes.getAdapter().getItemCount());
    }

    @Test
    public void invitedMemberAcceptsAndAnotherRejects() throws Exception {
        // A third account, used to reject an invitation.
        AppTest.signUp("13800000003", "pass1234");
        HomeInfo home = home("Villa");
        FamilyMemberManagerActivity members = Ui.open(FamilyMemberManagerActivity.class, null);
        Ui.tap(members.findViewById(R.id.member_list), 1);
        Ui.choose(1);
        MemberInviteActivity inviteScreen = Ui.next(MemberInviteActivity.class);
        ((EditText) inviteScreen.findViewById(R.id.invite_phone_edit)).setText(BOB);
        ((CommonToolbar) inviteScreen.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.confirm();
        assertEquals(inviteScreen.getString(2131756680), Ui.toast());
        assertNotNull(Ui.started(AuthorityRoomChooseActivity.class));
        // The third account is invited through the SDK instead of the screen.
        invite(home, "13800000003");

        login(BOB);
        HomeInviteListActivity invites = Ui.open(HomeInviteListActivity.class, null);
        Ui.tap(invites.findViewById(R.id.listview_invite), 0);
        // Option 0 accepts: the invite screen finishes and the home appears in BOB's home list.
        Ui.choose(0);
        assertTrue(invites.isFinishing());
        assertEquals("Villa", GlobalData.homeInfoList.get(0).mName);

        login("13800000003");
        invites = Ui.open(HomeInviteListActivity.class, null);
        Ui.tap(invites.findViewById(R.id.listview_invite), 0);
        // Option 1 rejects: no invitation and no home remain for the third account.
        Ui.choose(1);
        assertTrue(GlobalData.inviteHomeList.isEmpty());
        assertTrue(GlobalData.soLib.homeHandle.getHomeList().isEmpty());
        login(ME);
        // Back as admin, only the account that accepted has joined.
        assertEquals("[" + ME + ", " + BOB + "]", accounts(home).toString());
    }

    @Test
    public void inviteRefusesEmptyMalformedOwnAndUnknownAccounts() {
        home("Villa");
        MemberInviteActivity screen = Ui.open(MemberInviteActivity.class, null);
        EditText account = screen.findViewById(R.id.invite_phone_edit);
        CommonToolbar toolbar = screen.findViewById(R.id.title);
        String[] inputs = {"", "abc", ME};
        // Paired with inputs by index: an empty account, a non-numeric one and the admin's own
        // account each give their own toast.
        int[] tips = {2131756651, 2131756976, 2131756678};
        for (int i = 0; i < inputs.length; i++) {
            account.setText(inputs[i]);
            toolbar.getRightBtn().performClick();
            assertEquals(screen.getString(tips[i]), Ui.toast());
        }
        // A well-formed account that has not signed up passes the local checks, needs confirming,
        // and is then refused with a toast.
        account.setText("13899999999");
        toolbar.getRightBtn().performClick();
        Ui.confirm();
        assertEquals(screen.getString(2131757090), Ui.toast());
    }

    @Test
    public void adminRemovesAMemberAndHandsOverAdmin() {
        HomeInfo home = home("Villa");
        invite(home, BOB);
        NewAdminChooseActivity chooser = Ui.open(NewAdminChooseActivity.class, null);
        RecyclerView list = chooser.findViewById(R.id.member_list);
        // BOB has only been invited, not accepted, so picking him as the new admin is refused with
        // a toast.
        Ui.tap(list, 1);
        assertEquals(chooser.getString(2131757883), Ui.toast());

        login(BOB);
        GlobalData.soLib.homeHandle.homeInviteSetReq("accept", home.mHomeId);
        AppTest.idle();
        login(ME);
        // MemberSetActivity works on GlobalData.editMember, here BOB at index 1.
        GlobalData.editMember = GlobalData.soLib.homeHandle.getHomeMemberList(home.mHomeId).get(1);
        MemberSetActivity member = Ui.open(MemberSetActivity.class, null);
        member.findViewById(R.id.btn_delete).performClick();
        Ui.confirm();
        assertTrue(member.isFinishing());
        assertEquals("[" + ME + "]", accounts(home).toString());

        // BOB joins again so the admin can be handed over to him.
        joins(home, BOB);
        login(ME);
        chooser = Ui.open(NewAdminChooseActivity.class, null);
        // Row 0 is the admin himself and is refused with a toast.
        Ui.tap(chooser.findViewById(R.id.member_list), 0);
        assertEquals(chooser.getString(2131757882), Ui.toast());
        Ui.tap(chooser.findViewById(R.id.member_list), 1);
        Ui.confirm();
        assertTrue(chooser.isFinishing());
        // After confirming row 1, ME is no longer admin of the home.
        assertFalse(GlobalData.soLib.homeHandle.getHomeAdminIsMe(home.mHomeId));
    }

    @Test
    public void memberCanNeitherRenameNorKeepAHomeHeLeaves() {
        HomeInfo home = home("Villa");
        // joins leaves BOB logged in, so the screens below show a member's view.
        joins(home, BOB);
        // Taken again from BOB's own home list, which is what the info screen must work on.
        GlobalData.editHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        HomeInfoActivity info = Ui.open(HomeInfoActivity.class, null);
        info.findViewById(R.id.name_ll).performClick();
        assertEquals(info.getString(R.string.tip_need_admin), Ui.toast());
        CommonToolbar toolbar = info.findViewById(R.id.title);
        // For a member the toolbar's right button reads exit; confirming it leaves the home.
        assertEquals(info.getString(R.string.text_exit), text(toolbar.findViewById(R.id.toolbar_right_text)));
        toolbar.getRightBtn().performClick();
        Ui.confirm();
        assertTrue(GlobalData.soLib.homeHandle.getHomeList().isEmpty());
        login(ME);
        // From the admin's side only ME remains after BOB leaves.
        assertEquals("[" + ME + "]", accounts(home).toString());
    }

    @Test
    public void partBoundToAMemberIsUnboundThenDeleted() {
        HomeInfo home = home("Villa");
        joins(home, BOB);
        login(ME);
        // Adds a location host and an accessory; the type is passed as the enum ordinal, and the
        // md5 field gets it appended, e.g. "md5" plus the ordinal, so the two parts differ.
        for (int type : new int[]{SylarexType.LOCATION_HOST.ordinal(), SylarexType.ACCESSORY.ordinal()}) {
            GlobalData.soLib.roomHandle.roomDeviceSet(home.mHomeId, ActionFullType.INSERT,
                    new DeviceBaseInfo(0, "Tag", DeviceMainType.SYLAREX, "md5" + type, type, 0, "", "", "", 0, 0));
        }
        AppTest.idle();
        // Refreshed from the SDK list so the main screen shows the home with its new devices.
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        MainActivity main = Ui.open(MainActivity.class, null);
        main.findViewById(R.id.center_manager_btn).performClick();
        Ui.confirm();
        LocPartManagerAty parts = Ui.next(LocPartManagerAty.class);
        RecyclerView list = parts.findViewById(R.id.recyclerView);
        // Both added devices must be listed as parts.
        assertEquals(2, list.getAdapter().getItemCount());
        Ui.tap(list, 0);
        PartBindManagerAty part = Ui.next(PartBindManagerAty.class);
        part.findViewById(R.id.btn_bind_other).performClick();
        BindNemberManagerAty bind = Ui.next(BindNemberManagerAty.class);
        // Binding the tapped part to BOB, in row 1, stores that part's md5 in BOB's mAccessory.
        Ui.tap(bind.findViewById(R.id.recyclerView), 1);
        Ui.confirm();
        assertTrue(bind.isFinishing());
        assertEquals(GlobalData.editHost.mMd5, GlobalData.soLib.homeHandle.getHomeMemberList(home.mHomeId).get(1).mAccessory);

        part = Ui.open(PartBindManagerAty.class, null);
        assertEquals(BOB, text(part.findViewById(R.id.text_bind_name)));
        // Deleting a bound part must first clear the member's binding and then remove the part,
        // leaving one row in the open list.
        part.findViewById(R.id.btn_delete_location).performClick();
        Ui.idle();
        assertEquals("", GlobalData.soLib.homeHandle.getHomeMemberList(home.mHomeId).get(1).mAccessory);
        assertTrue(GlobalData.soLib.roomHandle.getLocationPartList(home.mHomeId).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void failedUnbindKeepsThePartWhenAMemberChangesLater() {
        HomeInfo home = home("Villa");
        joins(home, BOB);
        login(ME);
        GlobalData.soLib.roomHandle.roomDeviceSet(home.mHomeId, ActionFullType.INSERT, new DeviceBaseInfo(0, "Tag",
                DeviceMainType.SYLAREX, "md5Tag", SylarexType.ACCESSORY.ordinal(), 0, "", "", "", 0, 0));
        AppTest.idle();
        GlobalData.editHost = GlobalData.soLib.roomHandle.getLocationPartList(home.mHomeId).get(0);
        MemberInfo me = GlobalData.soLib.homeHandle.getHomeMemberList(home.mHomeId).get(0);
        // ME is bound to the part by writing its md5 into ME's member entry and sending a modify
        // request.
        me.mAccessory = GlobalData.editHost.mMd5;
        GlobalData.soLib.homeHandle.homeMemberSetReq(home.mHomeId, "modify", me);
        AppTest.idle();
        login(BOB);
        PartBindManagerAty part = Ui.open(PartBindManagerAty.class, null);
        part.findViewById(R.id.btn_delete_location).performClick();
        Ui.idle();
        // BOB is not the admin, so his delete fails with the set-failed toast.
        assertEquals(part.getString(R.string.text_set_failed), Ui.toast());
        // A later change to a member entry must not finish the failed delete; the part count stays
        // at 1.
        GlobalData.soLib.homeHandle.homeMemberSetReq(home.mHomeId, "modify",
                GlobalData.soLib.homeHandle.getHomeMemberList(home.mHomeId).get(1));
        Ui.idle();
        assertEquals(1, GlobalData.soLib.roomHandle.getLocationPartList(home.mHomeId).size());
    }

    @Test
    public void roomAuthorityTogglesTheMemberInCustomRoomsOnly() {
        HomeInfo home = home("Villa");
        GlobalData.soLib.roomHandle.roomSet(home.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Hall", 1, "", 1));
        // Members are stored as a comma-terminated account list; Hall starts with none and Study
        // with ME only.
        GlobalData.soLib.roomHandle.roomSet(home.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Study", 2, ME + ",", 2));
        AppTest.idle();
        AuthorityRoomChooseActivity screen = Ui.open(AuthorityRoomChooseActivity.class,
                new Intent().putExtra("mAccount", BOB));
        RecyclerView rooms = screen.findViewById(R.id.list);
        // Tapping Study adds BOB to the end of its list; a second tap removes only his entry
        // again.
        Ui.tap(rooms, 1);
        assertEquals(ME + "," + BOB + ",", GlobalData.soLib.roomHandle.getRoomList(home.mHomeId).get(1).mMembers);
        Ui.tap(rooms, 1);
        assertEquals(ME + ",", GlobalData.soLib.roomHandle.getRoomList(home.mHomeId).get(1).mMembers);
        // Tapping Hall asks for confirmation and opens the room screen instead, and its member
        // list stays empty.
        Ui.tap(rooms, 0);
        Ui.confirm();
        assertNotNull(Ui.started(RoomInfoActivity.class));
        assertEquals("", GlobalData.soLib.roomHandle.getRoomList(home.mHomeId).get(0).mMembers);
    }

    @Test
    public void deletingTheShownHomeFromItsInfoScreenMovesTheMainScreenOn() {
        HomeInfo villa = home("Villa");
        home("Chalet");
        MainActivity main = Ui.open(MainActivity.class, null);
        // Villa is the first home, so the main screen starts on it.
        assertEquals("Villa", text(main.findViewById(R.id.title)));
        GlobalData.editHome = villa;
        HomeInfoActivity info = Ui.open(HomeInfoActivity.class, null);
        ((CommonToolbar) info.findViewById(R.id.title)).getRightBtn().performClick();
        Ui.confirm();

        assertTrue(info.isFinishing());
        // After Villa is deleted from its info screen, the main screen must switch to the
        // remaining home.
        assertEquals("Chalet", text(main.findViewById(R.id.title)));
    }

    @Test
    public void handingOverAdminTurnsTheHomeInfoIntoAMembersView() {
        HomeInfo home = home("Villa");
        joins(home, BOB);
        login(ME);
        GlobalData.editHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        HomeInfoActivity info = Ui.open(HomeInfoActivity.class, null);
        info.findViewById(R.id.admin_ll).performClick();
        NewAdminChooseActivity chooser = Ui.next(NewAdminChooseActivity.class);
        Ui.tap(chooser.findViewById(R.id.member_list), 1);
        Ui.confirm();

        assertTrue(chooser.isFinishing());
        // After handing over admin, the still-open info screen must show the ordinary-member text
        // and the exit button.
        assertEquals(info.getString(R.string.text_ordinary_member), text(info.findViewById(R.id.infoAdminTxt)));
        CommonToolbar toolbar = info.findViewById(R.id.title);
        assertEquals(info.getString(R.string.text_exit), text(toolbar.findViewById(R.id.toolbar_right_text)));
    }

    @Test
    public void roomAuthorityRemovesOnlyTheMemberNotOneWhoseAccountEndsAlike() {
        HomeInfo home = home("Villa");
        GlobalData.soLib.roomHandle.roomSet(home.mHomeId, ActionFullType.INSERT, new RoomInfo(0, "Study", 2, "jo.ann@mail.com,ann@mail.com,", 1));
        AppTest.idle();
        AuthorityRoomChooseActivity screen = Ui.open(AuthorityRoomChooseActivity.class,
                new Intent().putExtra("mAccount", "ann@mail.com"));
        Ui.tap(screen.findViewById(R.id.list), 0);

        assertEquals("jo.ann@mail.com,", GlobalData.soLib.roomHandle.getRoomList(home.mHomeId).get(0).mMembers);
    }
}
