/*
 * Exercises the door lock screens: setting an app password through the member list, opening the
 * door on the key pad, checking the history, deleting a stored password from a fragment, and the
 * time-period and weekday pickers for authorised passwords. setUp gives every test a home with a
 * paired door lock in GlobalData.editHost, and every screen below works on that device. Tests that
 * need a stored password insert it directly through GlobalData.soLib.slaveDoorLock before opening
 * a screen. Robolectric does not launch started activities or route results on its own, so the
 * tests build those screens from captured intents and deliver results by hand.
 */
package com.sylarex.newthinker.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.SlaveType;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.config.HostSetup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.doorlock.DoorLockHistoryAty;
import com.sylarex.newthinker.slave.doorlock.DoorLockMemeberListAty;
import com.sylarex.newthinker.slave.doorlock.OpenDoorDialogAty;
import com.sylarex.newthinker.slave.doorlock.SetDoorLockAppPasswordAty;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetAuthPasswordTimePeridAty;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetRegularPasswordAty;
import com.sylarex.newthinker.slave.doorlock.fragment.SetDoorLockAppPassFirstFrg;
import com.sylarex.newthinker.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: a door lock's app password, opening the door and its history. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockTest {

    @Before
    public void setUp() throws Exception {
        HostSetup.homeWithRoom();
        // pairUntil puts the door lock in editHost, and openLock, the key pad and the password
        // calls all work on this device.
        GlobalData.editHost = HostSetup.pairUntil(HostSetup.bind(SylarexType.THINKER), SlaveType.DOOR_LOCK_V2);
    }

    /** Opens the lock as a tap on it in the home does. */
    private static DoorLockManagerAty openLock() {
        // The throwaway Activity only launches the lock screen; Ui.next returns it typed as
        // DoorLockManagerAty.
        DeviceUtils.openDeviceDetail(Robolectric.buildActivity(Activity.class).setup().get(), false);
        return Ui.next(DoorLockManagerAty.class);
    }

    private static void typePassword(Activity pad, int... digits) {
        // The index into keys equals the digit, so typePassword(pad, 2, 4) presses digit_2 and
        // then digit_4; a digit outside 0–9 throws ArrayIndexOutOfBoundsException.
        int[] keys = {R.id.digit_0_btn, R.id.digit_1_btn, R.id.digit_2_btn, R.id.digit_3_btn, R.id.digit_4_btn,
                R.id.digit_5_btn, R.id.digit_6_btn, R.id.digit_7_btn, R.id.digit_8_btn, R.id.digit_9_btn};
        for (int d : digits) {
            pad.findViewById(keys[d]).performClick();
        }
        // The confirm button is pressed once, after all the digits; with no digits given, an empty
        // code is submitted.
        pad.findViewById(R.id.dialog_camera_comfirm).performClick();
        Ui.idle();
    }

    @Test
    public void adminSetsAnAppPasswordThenOpensTheDoorWithIt() {
        DoorLockManagerAty lock = openLock();
        // Opening the lock raises a prompt, and confirming it starts the member list, which is
        // built here from the intent that Ui.started captured.
        Ui.confirm();
        ActivityController<DoorLockMemeberListAty> members =
                Robolectric.buildActivity(DoorLockMemeberListAty.class, Ui.started(DoorLockMemeberListAty.class)).setup();
        Ui.idle();
        // Row 0 of the member list is tapped; SetDoorLockAppPasswordAty is expected to open from
        // it.
        Ui.tap(members.get().findViewById(R.id.item_list), 0);
        Activity set = Ui.next(SetDoorLockAppPasswordAty.class);
        ((EditText) set.findViewById(R.id.add_password_edit)).setText("2468");
        set.findViewById(R.id.next_btn).performClick();
        Ui.idle();
        // The set screen finishing after "next" is the sign that the password was accepted.
        assertTrue(set.isFinishing());
        members.get().finish();
        members.destroy();
        // The member list is closed and destroyed, and then its result is delivered to the lock
        // screen by hand as RESULT_OK, so the lock can refresh before the door is opened.
        shadowOf(lock).receiveResult(members.getIntent(), Activity.RESULT_OK, null);
        Ui.idle();

        lock.findViewById(R.id.actionBtn).performClick();
        Activity pad = Ui.next(OpenDoorDialogAty.class);
        // The same digits stored above are typed, and the pad finishing below marks a correct
        // code.
        typePassword(pad, 2, 4, 6, 8);
        assertTrue(pad.isFinishing());
        // Item 3 of the lock screen's list is the entry expected to open the history.
        Ui.tap(lock.findViewById(R.id.recyclerView), 3);
        Activity history = Ui.next(DoorLockHistoryAty.class);
        RecyclerView records = history.findViewById(R.id.item_list);
        // Exactly one record is expected: the single door opening done above.
        assertEquals(1, records.getAdapter().getItemCount());
        records.scrollToPosition(0);
        // The list is scrolled and idled so that position 0 is laid out; findViewByPosition
        // returns null for a view that is not laid out.
        Ui.idle();
        TextView name = records.getLayoutManager().findViewByPosition(0).findViewById(R.id.name_text);
        assertTrue(name.getText().toString().startsWith(history.getString(R.string.text_app)));
    }

    @Test
    public void wrongPasswordLeavesTheDoorShut() {
        // The admin's password is inserted with id 0 straight through the library, without any
        // screen.
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                ActionFullType.INSERT, new DoorLockAppPassword(0, GlobalData.currentHome.mAdmin, "2468"));
        Ui.idle();
        Activity pad = Ui.open(OpenDoorDialogAty.class, null);
        typePassword(pad, 1, 3, 5, 7);
        // After a wrong code the pad stays open, and the error string must be the last toast.
        assertFalse(pad.isFinishing());
        assertEquals(pad.getString(R.string.text_password_error), Ui.toast());
    }

    @Test
    public void deleteOnTheFirstPasswordPageRemovesThePasswordItWasGiven() {
        String home = GlobalData.currentHome.mHomeId;
        int lock = GlobalData.editHost.mDeviceId;
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(home, lock, ActionFullType.INSERT,
                new DoorLockAppPassword(0, GlobalData.currentHome.mAdmin, "2468"));
        // Fetching the passwords fills GlobalData.appPasswordList, and get(0) below reads the
        // entry inserted just before.
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(home, lock);
        Ui.idle();
        DoorLockAppPassword set = GlobalData.appPasswordList.get(0);
        // The fragment gets the stored entry's account, password and id, and those tell it which
        // password the delete click removes.
        SetDoorLockAppPassFirstFrg first = new SetDoorLockAppPassFirstFrg(set.mAccount, set.mPassword, set.mPasswordId);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();

        // The click on here_to_add is the action under test; the test expects it to delete the
        // password the fragment was given.
        first.getView().findViewById(R.id.here_to_add).performClick();
        // The list is fetched again so that it reflects the device after the deletion; an empty
        // list shows the only password is gone.
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(home, lock);
        Ui.idle();
        assertTrue(GlobalData.appPasswordList.isEmpty());
    }

    @Test
    public void aStartNotBeforeTheEndIsNotReturned() {
        // In minutes from midnight, 480 to 600 is 08:00 to 10:00; the test then picks 12:00, which
        // is 720 and later than the end.
        Intent intent = new Intent().putExtra("isEdit", true).putExtra("startTime", 480).putExtra("endTime", 600);
        Activity period = Ui.open(SetAuthPasswordTimePeridAty.class, intent);
        period.findViewById(R.id.start_time_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        period.findViewById(R.id.time_period_ok_btn).performClick();
        // Because 12:00 is not before the 600 end, the returned start must still be the original
        // 480.
        assertEquals(480, shadowOf(period).getResultIntent().getIntExtra("startTime", -1));
    }

    @Test
    public void aRegularPasswordKeepsItsOnlyDay() {
        // 0x04 has a single bit set, so exactly one weekday is chosen on entry.
        Activity regular = Ui.open(SetRegularPasswordAty.class, new Intent().putExtra("Week", 0x04));
        regular.findViewById(R.id.toolbar_right_text).performClick();
        // Saving without any change must return the same one-bit mask.
        assertEquals(0x04, shadowOf(regular).getResultIntent().getIntExtra("Week", -1));
    }
}
