/*
 * Robolectric tests sign up and log in a fresh account through the SDK, open MainActivity on its
 * personal tab, and follow entries of its account fragment into the settings screens. fromTab
 * clicks an entry, and open builds the next activity from the intent it only peeks at, so a test
 * can later take that same intent to hand a result back with receiveResult. Results are always
 * passed between screens by hand, since each activity is built on its own. The lock tests type
 * codes on the keypad buttons and read the title to see which step the lock screen is in. The main
 * screen is destroyed after each test.
 */
package com.sylarex.newthinker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.LanguageType;
import com.gl.UserSettingInfo;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.activity.Ui;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.LanguageSetAty;
import com.sylarex.newthinker.fragment.AccountFragment;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Account settings reached from the account tab of the main screen, and the app lock. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * The account name the screens are expected to show as nickname and bound email.
     */
    private static final String USER = "user@mail.example";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the lock test can pause and resume the main screen around a result, and so tearDown
     * can destroy it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server address a former start stored; the account page shows part of it.
        SharePrefUtil.putString(app, "ServerIP", "127.0.0.1");
        // Must come before signedIn, which goes through GlobalData.soLib, the SDK that freshSdk
        // replaces.
        AppTest.freshSdk();
        AppTest.signedIn(USER, "secret1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Switches the main screen to the account tab; the idle runs what that posts.
        main.findViewById(R.id.rdo_btn_personal).performClick();
        AppTest.idle();
    }

    @After
    public void tearDown() {
        // Takes the main screen through its remaining lifecycle so it does not stay open into the
        // next test.
        controller.pause().stop().destroy();
    }

    /** Taps an entry of the account tab and opens the screen it starts. */
    private Activity fromTab(int entry) {
        // The loop keeps the last AccountFragment in the manager. If there is none, tab stays null
        // and the click below throws.
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) {
                tab = f;
            }
        }
        tab.getView().findViewById(entry).performClick();
        return open(main);
    }

    private static Activity open(Activity from) {
        // Peek leaves the intent queued, so callers can still take it with getNextStartedActivity
        // to pass a result back.
        Intent next = shadowOf(from).peekNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped in AssertionError so callers need not declare the checked exception.
            throw new AssertionError(e);
        }
    }

    private static void type(Activity lock, String code) {
        // The array is indexed by digit value: '7' - '0' = 7 picks digit_seven_bt. Any non-digit
        // character falls outside the array and throws.
        int[] digits = {R.id.digit_zero_bt, R.id.digit_one_bt, R.id.digit_two_bt, R.id.digit_three_bt, R.id.digit_four_bt,
                R.id.digit_five_bt, R.id.digit_six_bt, R.id.digit_seven_bt, R.id.digit_eight_bt, R.id.digit_nine_bt};
        for (char c : code.toCharArray()) {
            lock.findViewById(digits[c - '0']).performClick();
        }
    }

    private String title(Activity lock) {
        return ((TextView) lock.findViewById(R.id.password_title)).getText().toString();
    }

    @Test
    public void accountInfoShowsTheUserAndLogsOut() {
        Activity info = fromTab(R.id.account_user_layout);
        assertEquals(AccountInfoActivity.class, info.getClass());
        assertEquals(USER, ((TextView) info.findViewById(R.id.nickname_text)).getText().toString());
        info.findViewById(R.id.nickname_layout).performClick();
        Intent nickname = shadowOf(info).getNextStartedActivity();
        assertEquals(NickNameModifyActivity.class.getName(), nickname.getComponent().getClassName());
        assertEquals(USER, nickname.getCharSequenceExtra("NICK_NAME").toString());

        info.findViewById(R.id.logout_btn).performClick();
        assertFalse(GlobalData.soLib.userHandle.hasLogin());
        // The default of true makes this pass only if false was actually stored.
        assertFalse(SharePrefUtil.getBoolean(app, "HAS_LOGIN", true));
        assertTrue(main.isFinishing());
        assertEquals(SylaRexLoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appLockIsSetTwiceAndTurnedOffOnlyWithItsCode() {
        // With no lock set, the entry starts the lock screen in set mode, as the "key" extra
        // shows.
        Activity set = fromTab(R.id.safe_lock_rl);
        Intent setIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("isSetLockKey", setIntent.getStringExtra("key"));
        type(set, "1234");
        assertEquals(app.getString(R.string.text_pwd_repeat), title(set));
        type(set, "4321");
        // A repeat that does not match the first code leaves the screen on its repeat-error title.
        assertEquals(app.getString(R.string.text_safekey_repeterror), title(set));
        // The eight digits give the code 1234 and then its repeat, after which the screen sets
        // result 1001.
        type(set, "12341234");
        assertEquals(1001, shadowOf(set).getResultCode());
        // The result is delivered while the main screen is paused, then it is resumed; only after
        // this does "isopen" read true.
        controller.pause();
        shadowOf(main).receiveResult(setIntent, 1001, null);
        controller.resume();
        assertTrue(SharePrefUtil.getBoolean(app, "isopen", false));

        // With the lock on, the same entry opens SafeLockSetActivity instead. Its start intent is
        // taken off the queue so it is not read again later.
        Activity settings = fromTab(R.id.safe_lock_rl);
        shadowOf(main).getNextStartedActivity();
        assertEquals(SafeLockSetActivity.class, settings.getClass());
        settings.findViewById(R.id.layout_close).performClick();
        Intent closeIntent = shadowOf(settings).peekNextStartedActivity();
        Activity close = open(settings);
        type(close, "4321");
        // A wrong code keeps the close screen open with the error title. The right one sets result
        // 1005, which turns the lock off and finishes the settings screen.
        assertEquals(app.getString(R.string.text_pass_error), title(close));
        type(close, "1234");
        assertEquals(1005, shadowOf(close).getResultCode());
        shadowOf(settings).receiveResult(closeIntent, 1005, null);
        assertFalse(SharePrefUtil.getBoolean(app, "isopen", true));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void lockCodeChangesOnlyAfterTheOldOne() {
        // The stored lock code is the md5 of the digits, made with the screen's own helper.
        SharePrefUtil.putString(app, "safekey", SafeLockActivity.md5("1234"));
        Activity change = Robolectric.buildActivity(SafeLockActivity.class,
                new Intent().putExtra("key", "isLockChange")).setup().get();
        type(change, "9999");
        // Change mode checks the old code first; 9999 fails and 1234 moves on to asking for the
        // new code.
        assertEquals(app.getString(R.string.text_pwd_original_error), title(change));
        type(change, "1234");
        assertEquals(app.getString(R.string.text_pwd_edit_new), title(change));
        type(change, "5678");
        // The new code is typed twice; the screen then finishes and stores md5("5678").
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals(SafeLockActivity.md5("5678"), SharePrefUtil.getString(app, "safekey", ""));
    }

    @Test
    public void otherSettingsShowTheAccountLanguageAndTheLanguageScreenSetsIt() throws Exception {
        CloudServer.start();
        // Background tasks now run at once on the calling thread, so the server's answers arrive
        // within the idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Sets the account language to traditional Chinese before the other-settings screen reads
        // it.
        GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(LanguageType.TRADITIONAL_CHINESE, "", ""));
        AppTest.idle();
        Activity other = fromTab(R.id.other_setting_layout);
        AppTest.idle();
        TextView language = other.findViewById(R.id.language_value_text);
        assertEquals(app.getString(R.string.lang_chinese_traditional), language.getText().toString());
        other.findViewById(R.id.language_item_layout).performClick();
        Intent toLanguages = shadowOf(other).peekNextStartedActivity();
        Activity languages = open(other);
        assertEquals(LanguageSetAty.class, languages.getClass());

        // The languages the SDK has, the account's one marked.
        RecyclerView list = languages.findViewById(R.id.language_list);
        Ui.idle();
        // The list has one row per LanguageType constant. The lookup by ordinal below expects rows
        // in enum order, with the account's row carrying a select background.
        assertEquals(LanguageType.values().length, list.getAdapter().getItemCount());
        assertNotNull(list.getLayoutManager().findViewByPosition(LanguageType.TRADITIONAL_CHINESE.ordinal())
                .findViewById(R.id.select_check).getBackground());
        Ui.tap(list, LanguageType.ENGLISH.ordinal());
        Ui.confirm();
        assertTrue(languages.isFinishing());
        // Delivered as RESULT_CANCELED, so the English label that follows does not rest on an OK
        // result.
        shadowOf(other).receiveResult(toLanguages, Activity.RESULT_CANCELED, null);
        AppTest.idle();
        assertEquals(app.getString(R.string.lang_english), language.getText().toString());
    }

    @Test
    public void aboutPageTellsOfANewerVersionAndOpensTheUpdateHistory() throws Exception {
        // The largest int is stored as the newest version, so the installed app can never be as
        // new, and the page must offer an update.
        SharePrefUtil.putInt(app, "NewestVersion", Integer.MAX_VALUE);
        Activity about = fromTab(R.id.about_us_layout);
        assertEquals(app.getString(R.string.text_version_update),
                ((TextView) about.findViewById(R.id.version_update)).getText().toString());
        CloudServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        about.findViewById(R.id.toolbar_right_text).performClick();
        Activity history = open(about);
        assertEquals(AppUpdateHistoryActivity.class, history.getClass());
        // The history lists the app's own release, as its package names it.
        RecyclerView list = history.findViewById(R.id.history_list);
        Ui.idle();
        // The history must hold exactly one row, showing the versionName of the installed package.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, ((TextView) list
                .getLayoutManager().findViewByPosition(0).findViewById(R.id.version_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void feedbackOpensTheFeedbackPage() {
        Activity feedback = fromTab(R.id.user_feedback_layout);
        assertEquals(UserFeedbackActivity.class, feedback.getClass());
        assertEquals(shadowOf(main).getNextStartedActivity().getStringExtra("WEB_URL"),
                shadowOf((WebView) feedback.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bindingAndQrPagesFollowTheAccountName() {
        // Built directly, without the tab: the bound-email layout is visible with the account
        // name, phone binding only shows a toast, and the QR image holds a bitmap.
        Activity email = Robolectric.buildActivity(EmailBindingActivity.class).setup().get();
        assertEquals(View.VISIBLE, email.findViewById(R.id.bound_email_layout).getVisibility());
        assertTrue(((TextView) email.findViewById(R.id.email_text)).getText().toString().endsWith(USER));
        Activity phone = Robolectric.buildActivity(PhoneBindingActivity.class).setup().get();
        phone.findViewById(R.id.phone_bind_btn).performClick();
        assertEquals(app.getString(R.string.toast_phone_binding_unavailable), ShadowToast.getTextOfLatestToast());
        Activity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap());
    }

    @Test
    public void backToExitSwitchIsKept() {
        Activity page = Robolectric.buildActivity(BackToExitAppActivity.class).setup().get();
        ((Switch) page.findViewById(R.id.exit_app_switch)).performClick();
        // One click stores IS_EXIT_APP as true, and a newly built page must show the switch
        // checked from that stored value.
        assertTrue(SharePrefUtil.getBoolean(app, "IS_EXIT_APP", false));
        page = Robolectric.buildActivity(BackToExitAppActivity.class).setup().get();
        assertTrue(((Switch) page.findViewById(R.id.exit_app_switch)).isChecked());
    }
}
