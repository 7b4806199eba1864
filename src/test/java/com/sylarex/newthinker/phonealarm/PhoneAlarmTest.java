/*
 * Drives the phone alarm screens under Robolectric: the list of homes, each home's list of numbers
 * with its alarm switch, adding a number checked by a verify code, and the balance and recharge
 * pages. Each test first sets up a home through SecurityTest.homeWithHostAndSensor. It opens a
 * screen with Ui.open or follows one with Ui.next, then checks list counts, texts, pager positions
 * and toasts. For every test, AsyncTask bodies run on the calling thread; the override is reset
 * afterwards.
 */
package com.sylarex.newthinker.phonealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gl.ActionType;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SecurityTest;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.phonealarm.fragment.AccountBalancefrg;
import com.sylarex.newthinker.phonealarm.fragment.AlarmExpensesFrg;
import com.sylarex.newthinker.phonealarm.fragment.RechargeAndExpensesRecordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Phone alarm: the numbers a home calls on an alarm, and the recharge of the call account. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlarmTest {

    @Before
    public void setUp() throws Exception {
        // the pay server's answer (none here) is awaited in place
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default executor so the override does not carry into later tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void numberVerifiedByItsCodeIsCalledByTheHome() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        PhoneAlarmAty homes = Ui.open(PhoneAlarmAty.class, null);
        // Tapping the first row opens the numbers screen of that home.
        Ui.tap((RecyclerView) homes.findViewById(R.id.recycler), 0);
        PhoneAlarmManagerAty numbers = Ui.next(PhoneAlarmManagerAty.class);
        RecyclerView list = numbers.findViewById(R.id.id_recylerview_phone);
        // One item before any number is added; each added number raises the count by one.
        assertEquals(1, list.getAdapter().getItemCount());
        numbers.findViewById(R.id.id_foot_view).performClick();

        AddAlarmPhoneNumAty add = Ui.next(AddAlarmPhoneNumAty.class);
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13912345678");
        add.findViewById(R.id.btn_get_verifycde).performClick();
        Ui.idle();
        ((EditText) add.findViewById(R.id.edit_codes)).setText("" + AppTest.verifyCodeSentTo("13912345678"));
        add.findViewById(R.id.btn_sure).performClick();
        Ui.idle();
        assertEquals(true, add.isFinishing());
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        // The new number is shown in row 0 of the list.
        assertEquals("13912345678", ((TextView) SecurityTest.row(list, 0).itemView.findViewById(R.id.id_text_dev)).getText().toString());
    }

    @Test
    public void rechargeThroughWeChatIsNotPaidWithoutThePayServer() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        AccountBalanceAty balance = Ui.open(AccountBalanceAty.class, null);
        Ui.idle();
        // A zero balance is shown with the currency sign and two decimals.
        assertEquals("¥0.00", ((TextView) balance.findViewById(R.id.tv_my_balance)).getText().toString());
        balance.findViewById(R.id.btn_recharge).performClick();
        Ui.confirm();
        AlarmExpensesAty pay = Ui.next(AlarmExpensesAty.class);
        ViewPager pages = pay.findViewById(R.id.view_pager);
        // Confirming the recharge dialog opens the pay screen on page 3.
        assertEquals(3, pages.getCurrentItem());
        pay.findViewById(R.id.wechat_pay).performClick();
        pay.findViewById(R.id.sure_btn).performClick();
        Ui.idle();
        // With no pay server the request fails: the server-request error toast shows and the
        // screen stays on page 3, so nothing is paid.
        assertEquals("服务器请求错误", ShadowToast.getTextOfLatestToast());
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void leavingTheRechargeShowsTheBalanceWithTwoDecimals() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        AccountBalanceAty balance = Ui.open(AccountBalanceAty.class, null);
        balance.findViewById(R.id.btn_recharge).performClick();
        Ui.confirm();
        AlarmExpensesAty pay = Ui.next(AlarmExpensesAty.class);
        // The back arrow of the expenses page returns to page 0, the balance page, which formats
        // the balance the same way.
        page(pay, AlarmExpensesFrg.class).findViewById(R.id.toolbar_left_img).performClick();
        Ui.idle();
        assertEquals(0, ((ViewPager) pay.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("¥0.00", ((TextView) page(pay, AccountBalancefrg.class).findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void balancePageButtonsStillTurnThePagesAfterTheScreenIsRecreated() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        ActivityController<AccountManagementAty> account = Robolectric.buildActivity(AccountManagementAty.class, new Intent()).setup();
        Ui.idle();
        // Recreates the activity as a configuration change would, so the fragments seen next are
        // the restored ones.
        account.recreate();
        Ui.idle();
        page(account.get(), AccountBalancefrg.class).findViewById(R.id.record).performClick();
        // The record button of the restored balance page still turns the pager, here to page 1.
        assertEquals(1, ((ViewPager) account.get().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void rechargeRecordPageStaysTheRechargeRecordAfterTheScreenIsRecreated() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        ActivityController<AccountManagementAty> account = Robolectric.buildActivity(AccountManagementAty.class, new Intent()).setup();
        Ui.idle();
        account.recreate();
        Ui.idle();
        TextView title = page(account.get(), RechargeAndExpensesRecordFragment.class).findViewById(R.id.toolbar_title);
        // The restored record page keeps the recharge-record title rather than another record
        // type.
        assertEquals(account.get().getString(R.string.text_charge_recode), title.getText().toString());
    }

    /**
     * First attached top-level fragment of the given class, or a test failure naming the class.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void alarmCannotBeSwitchedOnWithoutANumber() throws Exception {
        SecurityTest.homeWithHostAndSensor();
        // The numbers screen is opened directly here, not from the homes list, so the edited home
        // is set to the current one by hand.
        GlobalData.editHome = GlobalData.currentHome;
        PhoneAlarmManagerAty numbers = Ui.open(PhoneAlarmManagerAty.class, new Intent());
        Switch alarm = numbers.findViewById(R.id.id_switch_out);
        alarm.performClick();
        Ui.idle();
        // With no number, the click leaves the switch off.
        assertFalse(alarm.isChecked());
        Ui.confirm();
        // Confirming the dialog that appears leads to the add-number screen.
        Ui.next(AddAlarmPhoneNumAty.class);
        // Then a CHECK request for the switch is sent through the library; even after its answer,
        // the switch stays off.
        GlobalData.soLib.userHandle.toServerPhoneAlarmSwitch(GlobalData.editHome.mHomeId, ActionType.CHECK, true);
        Ui.idle();
        assertFalse(alarm.isChecked());
    }
}
