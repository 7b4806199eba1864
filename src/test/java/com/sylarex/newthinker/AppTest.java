package com.sylarex.newthinker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.AppType;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.gl.RegisterInfo;
import com.gl.RegisterType;
import com.gl.VerifyCodeActionType;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

/** Test support: a fresh device SDK per test, and sign-up / sign-in through the app's own SDK handles. */
public final class AppTest {

    private AppTest() {
    }

    /**
     * Robolectric keeps static state between tests: drop the SDK (its model) and the local broadcast manager (so
     * screens left open by earlier tests hear nothing), and build the SDK again as the app does.
     */
    public static HandleManager freshSdk() throws ReflectiveOperationException {
        for (Field instance : new Field[]{HandleManager.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        GlobalData.isOpenLoginAty = false;
        GlobalData.soLib = HandleManager.getInstance(RuntimeEnvironment.getApplication());
        return GlobalData.soLib;
    }

    /** Runs what is due on the main looper (the SDK posts its answers there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The verify code the SDK's message gateway "sent" to an account (it goes to the log). */
    public static int verifyCodeSentTo(String account) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SylarexMessage");
        String prefix = "verify code for " + account + ": ";
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith(prefix)) {
                return Integer.parseInt(logs.get(i).msg.substring(prefix.length()));
            }
        }
        throw new AssertionError("no verify code sent to " + account);
    }

    /** Registers an account through the SDK (verify code, then register). */
    public static void signUp(String account, String password) {
        GlobalData.soLib.userHandle.userGetVerifyCode(account, VerifyCodeActionType.REGISTER, GlobalData.languageType,
                GlobalData.companyType);
        idle();
        GlobalData.soLib.userHandle.userRegister(new RegisterInfo(RegisterType.PHONE, account, password,
                verifyCodeSentTo(account), GlobalData.languageType, GlobalData.companyType));
        idle();
    }

    /** Logs in through the SDK; the app's observers fill GlobalData as they do after a real login. */
    public static void logIn(String account, String password) {
        GlobalData.soLib.userHandle.userLogin(new LoginInfo(account, password, "", "", PhoneSystemType.SYS_ANDROID,
                GlobalData.companyType, false, "", "", "", "", "", "", AppType.SYLAREX_SMART));
        idle();
    }

    /** Registers and logs in through the SDK. */
    public static void signedIn(String account, String password) {
        signUp(account, password);
        logIn(account, password);
    }
}
