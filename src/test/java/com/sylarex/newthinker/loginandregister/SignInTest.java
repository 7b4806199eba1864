/*
 * Drives the sign-in screens under Robolectric: the log-in screen, the register and password-reset
 * wizards (fragments held in a ViewPager), the agreement screen and the hotel log-in. Each test
 * builds an activity, finds a wizard page by its fragment class, types into its fields and clicks
 * its buttons. It then checks the pager position, toasts, dialogs, result codes and stored
 * preferences. Accounts are made with AppTest.signUp, and sent verify codes are read back with
 * AppTest.verifyCodeSentTo. Returning from a screen is simulated by handing its result intent back
 * to the opener.
 */
package com.sylarex.newthinker.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.gl.LoginStatus;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.LaunchLauncherTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.hotel.HotelLoginActivity;
import com.sylarex.newthinker.hotel.HotelMainActivity;
import com.sylarex.newthinker.loginandregister.fragment.FindEmailPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.ForgetPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.InputPhoneNumber;
import com.sylarex.newthinker.loginandregister.fragment.RegisterCodeFragment;
import com.sylarex.newthinker.loginandregister.fragment.RegisterTypeFragment;
import com.sylarex.newthinker.loginandregister.fragment.SetPasswordFragment;
import com.sylarex.newthinker.utils.SharePrefUtil;

import cloud.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign in: log in, register, reset the password, the agreement, hotel log-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The application context, used to read string resources and preferences, so assertions
     * compare against the same localized text the screens show.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server address a former start stored; the register page shows part of it.
        SharePrefUtil.putString(app, "ServerIP", "127.0.0.1");
        AppTest.freshSdk();
    }

    /**
     * Sets the text directly, with no focus or key events; text watchers on the field still fire,
     * as setText always notifies them.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so that work the handler posts (page turns, toasts, dialogs) has run
     * before the caller asserts.
     */
    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        AppTest.idle();
    }

    /**
     * Returns the view of the first fragment in the activity's top-level support fragment manager
     * that is an instance of the given class. A pager page that is not attached is not found, and
     * the test then fails with an AssertionError naming the class.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Zero-based index of the page the pager shows; for example 2 once the register wizard has
     * reached its password page.
     */
    private static int currentPage(Activity activity, int pager) {
        return ((ViewPager) activity.findViewById(pager)).getCurrentItem();
    }

    /**
     * Unlike click, this does not idle, so the caller decides how to process what the button posts
     * (Ui.toast or Ui.confirm in the tests).
     */
    private void logIn(Activity login, String account, String password) {
        type(login.getWindow().getDecorView(), R.id.et_name, account);
        type(login.getWindow().getDecorView(), R.id.et_pswd, password);
        login.findViewById(R.id.browser_login).performClick();
    }

    @Test
    public void newEmailAccountRegistersFromTheLoginScreenAndLogsIn() {
        SylaRexLoginActivity login = Robolectric.buildActivity(SylaRexLoginActivity.class).setup().get();
        // The register link starts MoreRegisterAty; the popped intent both builds that screen and
        // is later paired with its result.
        login.findViewById(R.id.tx_more_regist).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        MoreRegisterAty register = Robolectric.buildActivity(MoreRegisterAty.class, toRegister).setup().get();

        View first = page(register, InputPhoneNumber.class);
        type(first, R.id.edt_phone, "new@mail.example");
        click(first, R.id.btn_next);
        // An e-mail address skips the verify-code page, so the pager goes from page 0 straight to
        // page 2; a phone number under the Chinese qualifier stops at page 1 instead.
        assertEquals(2, currentPage(register, R.id.regist_viewPager));
        View password = page(register, SetPasswordFragment.class);
        type(password, R.id.edt_password, "secret1");
        type(password, R.id.edt_password_confirm, "secret1");
        click(password, R.id.btn_next);
        // Accepting the dialog that follows the password step lets the screen set result code 2.
        Ui.confirm();
        assertEquals(2, shadowOf(register).getResultCode());

        // Returns the register screen's result to the log-in screen as the system would, which
        // fills the account field with the new address.
        shadowOf(login).receiveResult(toRegister, 2, shadowOf(register).getResultIntent());
        assertEquals("new@mail.example", ((EditText) login.findViewById(R.id.et_name)).getText().toString());
        type(login.getWindow().getDecorView(), R.id.et_pswd, "secret1");
        login.findViewById(R.id.browser_login).performClick();
        Ui.confirm();
        // After the confirmation, the log-in screen starts MainActivity and stores the account
        // under the "account" preference key.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("new@mail.example", SharePrefUtil.getString(app, "account", ""));
    }

    @Test
    public void registerPageOpensOnAFreshInstall() throws Exception {
        // A fresh install has stored no server: the start asks the cloud (its stand-in here) for it.
        SharePrefUtil.remove(app, "ServerIP");
        // The value returned is read as host and port: everything after its first ':' is the port.
        String cloud = CloudServer.start();
        // Reaches the log-in screen through the app's start path rather than building it directly,
        // so the server lookup runs first.
        Activity login = LaunchLauncherTest.launch();
        login.findViewById(R.id.tx_more_regist).performClick();
        View first = page(Ui.next(MoreRegisterAty.class), InputPhoneNumber.class);
        // The version line must begin with the fixed address text, a space, that port and a
        // newline; for a returned "h:8080" the prefix ends in " 8080\n".
        assertTrue(((TextView) first.findViewById(R.id.tv_version)).getText().toString()
                .startsWith("xxx.xxx.0.1 " + cloud.substring(cloud.indexOf(':') + 1) + "\n"));
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndUnknownAccount() {
        // The account exists, so the third attempt differs only by its password, while the fourth
        // uses a number never registered.
        AppTest.signUp("13800000003", "secret1");
        SylaRexLoginActivity login = Robolectric.buildActivity(SylaRexLoginActivity.class).setup().get();

        // An empty account is reported as a wrong phone number before the password is looked at.
        logIn(login, "", "secret1");
        assertEquals(app.getString(R.string.text_phone_not_right), Ui.toast());
        logIn(login, "13800000003", "");
        assertEquals(app.getString(R.string.tip_input_password), Ui.toast());

        // A wrong password ends in an alert dialog titled with the server retry text, not in a
        // password message.
        logIn(login, "13800000003", "wrong12");
        Ui.confirm();
        assertEquals(app.getString(R.string.tip_trying_to_connect_server_again),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        logIn(login, "13800000009", "secret1");
        Ui.confirm();
        // An unknown account shows a dialog whose msg view holds the user-not-exist text; after
        // all four attempts no user is logged in.
        assertEquals(app.getString(R.string.text_user_not_exit),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        assertFalse(GlobalData.soLib.userHandle.hasLogin());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneRegistrationChecksTheVerifyCode() {
        MoreRegisterAty register = Robolectric.buildActivity(MoreRegisterAty.class).setup().get();
        View first = page(register, InputPhoneNumber.class);
        type(first, R.id.edt_phone, "13900000001");
        click(first, R.id.btn_next);
        // Under the zh-rCN qualifier, a phone number leads to page 1, the verify-code page.
        assertEquals(1, currentPage(register, R.id.regist_viewPager));

        View code = page(register, RegisterCodeFragment.class);
        click(code, R.id.get_code_btn);
        // The toast confirms the request; the code itself is then read from what was sent to the
        // number.
        assertEquals(app.getString(R.string.get_check_code_success), Ui.toast());
        int sent = AppTest.verifyCodeSentTo("13900000001");
        // Picks a code that surely differs from the sent one while keeping six digits: the sent
        // code plus one, or 100000 when it is 999999. For example, 123456 gives 123457.
        type(code, R.id.register_phone_input, String.valueOf(sent == 999999 ? 100000 : sent + 1));
        click(code, R.id.re_fr_next_btn);
        assertEquals(app.getString(R.string.text_verify_code_error), Ui.toast());
        type(code, R.id.register_phone_input, String.valueOf(sent));
        click(code, R.id.re_fr_next_btn);
        assertEquals(2, currentPage(register, R.id.regist_viewPager));

        View password = page(register, SetPasswordFragment.class);
        type(password, R.id.edt_password, "secret1");
        type(password, R.id.edt_password_confirm, "secret2");
        click(password, R.id.btn_next);
        // Mismatched passwords are refused with a toast; retyping only the confirmation field then
        // lets the step pass.
        assertEquals(app.getString(R.string.text_password_not_equal), Ui.toast());
        type(password, R.id.edt_password_confirm, "secret1");
        click(password, R.id.btn_next);
        // Unlike the e-mail path, no dialog has to be accepted before result code 2 is set. The
        // result intent carries the phone number under "userName".
        assertEquals(2, shadowOf(register).getResultCode());
        assertEquals("13900000001", shadowOf(register).getResultIntent().getStringExtra("userName"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void phoneResetSetsANewPasswordAfterTheVerifyCode() {
        AppTest.signUp("13900000002", "secret1");
        ForgetPWDAty reset = Robolectric.buildActivity(ForgetPWDAty.class).setup().get();
        // Choosing the mobile option on the type page shows the phone reset page.
        click(page(reset, RegisterTypeFragment.class), R.id.tv_mobile);
        View code = page(reset, ForgetPasswordFragment.class);
        type(code, R.id.re_fr_phone_et, "13900000002");
        click(code, R.id.re_fr_get_code_btn);
        type(code, R.id.rg_fg_input_et, String.valueOf(AppTest.verifyCodeSentTo("13900000002")));
        click(code, R.id.re_fr_next_btn);
        // Page 3 of the reset pager is the new-password page.
        assertEquals(3, currentPage(reset, R.id.forgetpassword_activity_viewpager));

        View password = page(reset, SetPasswordFragment.class);
        type(password, R.id.edt_password, "newpass1");
        type(password, R.id.edt_password_confirm, "newpass1");
        click(password, R.id.btn_next);
        assertEquals(app.getString(R.string.text_revise_pwd_success), Ui.toast());
        assertTrue(reset.isFinishing());

        // The new password is then proven by a real log-in whose acknowledgement is
        // LoginStatus.OK.
        AppTest.logIn("13900000002", "newpass1");
        assertEquals(LoginStatus.OK, GlobalData.loginAckInfo.getStatus());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void leavingThePhoneResetBeforeTheCodeArrivesLeavesNoTimeoutBehind() {
        AppTest.signUp("13900000005", "secret1");
        ActivityController<ForgetPWDAty> screen = Robolectric.buildActivity(ForgetPWDAty.class).setup();
        click(page(screen.get(), RegisterTypeFragment.class), R.id.tv_mobile);
        View code = page(screen.get(), ForgetPasswordFragment.class);
        type(code, R.id.re_fr_phone_et, "13900000005");
        // Clicked without idling, so the code request is still pending when the screen goes away.
        code.findViewById(R.id.re_fr_get_code_btn).performClick();
        // Runs the lifecycle down in the system's order. The test has no assertion: it fails only
        // if a callback later throws against the destroyed screen.
        screen.pause().stop().destroy();
        // Advances the paused main looper seven seconds, so any delayed timeout posted by the
        // request runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @Test
    public void emailResetSendsALinkOnlyToARegisteredAddress() {
        AppTest.signUp("known@mail.example", "secret1");
        ForgetPWDAty reset = Robolectric.buildActivity(ForgetPWDAty.class).setup().get();
        // The e-mail page is found without any choice on the type page, unlike the phone reset.
        View email = page(reset, FindEmailPasswordFragment.class);
        type(email, R.id.edt_phone, "known@mail.example");
        click(email, R.id.btn_next);
        // showedToast searches every toast shown so far, not only the latest, so each check looks
        // for its own text.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_link_send_email_success)));
        type(email, R.id.edt_phone, "nobody@mail.example");
        click(email, R.id.btn_next);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_phone_or_email_not_regist)));
    }

    @Test
    public void agreementAndPrivacyPolicyOpenFromLogin() {
        SylaRexLoginActivity login = Robolectric.buildActivity(SylaRexLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_protocol).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity protocol = Robolectric.buildActivity(UserProtocolAmy.class, next).setup().get();
        String text = ((TextView) protocol.findViewById(R.id.protocol_text)).getText().toString();
        assertTrue(text.contains(app.getString(R.string.app_name)));
        // Neither placeholder string may remain, so both were replaced in the agreement text.
        assertFalse(text.contains(app.getString(R.string.protocol_placeholder_app)));
        assertFalse(text.contains(app.getString(R.string.protocol_placeholder_company)));
        // This brand opens its privacy policy in the browser outside a Chinese system.
        login.findViewById(R.id.tv_logo_slogan).performClick();
        // Under the default locale the slogan link leaves the app with a view intent rather than
        // opening an in-app screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void hotelLoginOpensTheHotelMainScreen() {
        AppTest.signUp("13800000004", "secret1");
        HotelLoginActivity login = Robolectric.buildActivity(HotelLoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.user_account_input, "13800000004");
        type(login.getWindow().getDecorView(), R.id.user_password_input, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        Ui.confirm();
        Intent next = shadowOf(login).getNextStartedActivity();
        // After the confirmation, the hotel log-in starts HotelMainActivity.
        assertEquals(HotelMainActivity.class.getName(), next.getComponent().getClassName());
        // Building the started screen from that intent checks that it sets up; the account was
        // stored under "hotelaccount".
        Robolectric.buildActivity(HotelMainActivity.class, next).setup();
        assertEquals("13800000004", SharePrefUtil.getString(app, "hotelaccount", ""));
    }
}
