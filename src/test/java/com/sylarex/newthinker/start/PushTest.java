/*
 * Tests how the application reacts to pushes from several push libraries. Before each test,
 * signedIn resets the SDK, signs a user in, and registers a local receiver that counts
 * "needLoginAgain" broadcasts in loginAgain, so the tests assert exactly how many logout requests
 * a push produced. The message helper sets the single field the app reads on an SDK message by
 * reflection. The bell tests build an FCM message with bellPush and hand it to
 * FCMMessagingService, which is expected to notify only for a doorbell that belongs to the
 * account's home.
 */
package com.sylarex.newthinker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvedor.ppcs_api.FCMMessagingService;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.google.firebase.messaging.RemoteMessage;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private CrashApplication app;
    /**
     * JUnit builds a new instance for every test, so the count starts at zero in each one.
     */
    private int loginAgain;

    @Before
    public void signedIn() throws Exception {
        AppTest.freshSdk();
        AppTest.signedIn("13800000021", "secret21");
        app = (CrashApplication) RuntimeEnvironment.getApplication();
        // The receiver is registered on the local broadcast manager, so only local
        // "needLoginAgain" broadcasts are counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginAgain++;
            }
        }, new IntentFilter("needLoginAgain"));
    }

    @After
    public void loginScreenClosed() {
        // The static flag is cleared after every test, so a value a test left behind does not
        // carry into the next.
        GlobalData.isOpenLoginAty = false;
    }

    /** The SDKs fill their messages themselves; here the one field the app reads is set. */
    private static <T> T message(Class<T> type, String field, String value) throws Exception {
        // newInstance needs an accessible no-argument constructor, and getDeclaredField finds only
        // fields declared on that class itself, not inherited ones.
        T message = type.newInstance();
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(message, value);
        return message;
    }

    @Test
    public void aLogoutPushSendsTheOpenMainScreenToTheLogin() {
        // HAS_LOGIN is set to true first, so the final assertion shows that the logout cleared it.
        SharePrefUtil.putBoolean(app, "HAS_LOGIN", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UMessage logout = new UMessage();
        logout.extra = Collections.singletonMap("event", "logout");
        logout.sound = "";
        // The Umeng handler is called directly with the message, skipping delivery through the
        // SDK.
        app.messageHandler.getNotification(app, logout);
        AppTest.idle();
        assertEquals(1, loginAgain);
        assertTrue(main.isFinishing());
        // The main screen must both finish and start the login screen with fromStart set.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(SylaRexLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromStart", false));
        assertFalse(SharePrefUtil.getBoolean(app, "HAS_LOGIN", true));
    }

    @Test
    public void onlyTheLogoutEventOfADeliveredMeizuOrXgPushAsksToLogInAgain() throws Exception {
        // The logout event sits at data.extra.parameters.event in the Meizu message.
        String logout = "{\"data\":{\"extra\":{\"parameters\":{\"event\":\"logout\"}}}}";
        // The second copy turns "logout" into "login", and the count must stay at 1 after both are
        // sent, so only the logout event counts.
        for (String pushed : new String[]{logout, logout.replace("logout", "login")}) {
            app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_NOTIFICATION_ARRIVED)
                    .putExtra("pushMessage", message(MessageV3.class, "notificationMessage", pushed)));
        }
        AppTest.idle();
        assertEquals(1, loginAgain);

        // The first XG payload carries a logout event and the second none; the count must rise by
        // exactly one, from 1 to 2.
        for (String custom : new String[]{"{\"level\":\"normal\",\"event\":\"logout\"}", "{\"level\":\"normal\"}"}) {
            app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWN).putExtra("custom_content", custom));
        }
        AppTest.idle();
        assertEquals(2, loginAgain);
    }

    @Test
    public void aShownXgLogoutPushWithoutALevelAsksToLogInAgain() {
        // The XG payload has no level field, and the logout must still be counted once.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWN).putExtra("custom_content", "{\"event\":\"logout\"}"));
        AppTest.idle();
        assertEquals(1, loginAgain);
    }

    /** The push the door bell cloud sends for the bell with that id. */
    public static RemoteMessage bellPush(String did, int mode) {
        // The payload is JSON {"id":did,"mode":mode} encoded as Base64 with the DEFAULT flags.
        String payload = Base64.encodeToString(("{\"id\":\"" + did + "\",\"mode\":" + mode + "}").getBytes(), Base64.DEFAULT);
        return new RemoteMessage.Builder("push@fcm").addData("payload", payload).build();
    }

    @Test
    public void onlyABellOfTheAccountsHomesIsAnnounced() {
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "", ""));
        AppTest.idle();
        // The home just inserted is taken as the first entry of the home list, so its id is the
        // one the doorbell is added to.
        String homeId = GlobalData.soLib.homeHandle.getHomeList().get(0).mHomeId;
        // The bell is stored with a ":0" suffix after its id, while the matching push below
        // carries the id without it.
        GlobalData.soLib.roomHandle.roomDeviceSet(homeId, ActionFullType.INSERT, new DeviceBaseInfo(0, "Front door",
                DeviceMainType.DOORBELL, "", 0, 0, "TOSEE-123456-ABCDE:0", "", "", 0, 1));
        AppTest.idle();
        FCMMessagingService fcm = Robolectric.buildService(FCMMessagingService.class).get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // An id not present in any of the account's homes must produce no notification at all.
        fcm.onMessageReceived(bellPush("TOSEE-999999-ZZZZZ", 0));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        fcm.onMessageReceived(bellPush("TOSEE-123456-ABCDE", 0));
        // The first notification's text must equal the string resource with that numeric id.
        assertEquals(app.getString(2131756330), shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
    }
}
