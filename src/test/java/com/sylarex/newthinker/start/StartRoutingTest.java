/*
 * Tests the start routing: both splash screens, SplashActivity and SplansAty, pick the next screen
 * from stored preferences (lock code, signed-in state, first-use flag, country code), and both
 * save server info from their callbacks. setUp resets the SDK before every test. startedBy builds
 * a screen, advances the main looper by five seconds so delayed routing runs, and returns the
 * intent started. cloudWithoutPortsThenStoredAddress feeds two server answers to a
 * ServerInfoListener and checks what was saved, and it is used on both splash versions.
 */
package com.sylarex.newthinker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.SplashActivity;
import com.sylarex.countrypicker.PickCountryActivity;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.listener.ServerInfoListener;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.time.Duration;

/** Start and routing: the splash screen (both versions) and the first-use guide. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    /**
     * Preferences are written and read through this application context with SharePrefUtil.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTest.freshSdk();
    }

    /** Opens a screen, lets its timers run and returns the screen it starts (or null). */
    private static Intent startedBy(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        // Only main-looper work due within 5 seconds runs; a later route leaves nothing started,
        // and null is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The buttons are clicked in the order given, with no separate confirm step.
     */
    private static void type(Activity lock, int... buttons) {
        for (int id : buttons) {
            lock.findViewById(id).performClick();
        }
    }

    @Test
    public void lockedAppAsksForTheCodeBeforeTheMainScreen() {
        AppTest.signedIn("13800000001", "secret1");
        SharePrefUtil.putBoolean(app, "isopen", true);
        // The lock is switched on, and the stored key is SafeLockActivity.md5 of "1234", the code
        // typed later.
        SharePrefUtil.putString(app, "safekey", SafeLockActivity.md5("1234"));

        Intent next = startedBy(SplashActivity.class);
        assertEquals(SafeLockActivity.class.getName(), next.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(SafeLockActivity.class, next).setup().get();

        // The code 1235 must show the error title and start nothing.
        type(lock, R.id.digit_one_bt, R.id.digit_two_bt, R.id.digit_three_bt, R.id.digit_five_bt);
        assertEquals(app.getString(R.string.text_pass_error), ((TextView) lock.findViewById(R.id.password_title)).getText().toString());
        assertNull(shadowOf(lock).getNextStartedActivity());

        // After the wrong code, a fresh four digits of 1234 are accepted and open the main screen.
        type(lock, R.id.digit_one_bt, R.id.digit_two_bt, R.id.digit_three_bt, R.id.digit_four_bt);
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesStraightToTheMainScreen() {
        AppTest.signedIn("13800000002", "secret1");
        Intent next = startedBy(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharePrefUtil.getBoolean(app, "HAS_LOGIN", false));
    }

    @Test
    public void firstUseGuideEntersTheAppFromItsLastPage() {
        Activity guide = Robolectric.buildActivity(FirstUseGuideAty.class).setup().get();
        // Creating the guide alone must store false; the read defaults to true, so false proves
        // the value was written.
        assertFalse(SharePrefUtil.getBoolean(app, "isfisttimeuse", true));
        RecyclerView pages = guide.findViewById(R.id.guideList);
        assertEquals(3, pages.getAdapter().getItemCount());
        pages.measure(0, 0);
        // There is no window to lay out the list, so it is measured and laid out by hand;
        // findViewHolderForAdapterPosition returns null for items that are not laid out.
        pages.layout(0, 0, 480, 800);
        assertEquals(View.GONE, pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.enter).getVisibility());
        pages.scrollToPosition(2);
        pages.measure(0, 0);
        // After scrolling to the last of the three pages, the list is laid out again so that
        // holder 2 exists.
        pages.layout(0, 0, 480, 800);
        View enter = pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SylaRexLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromStart", false));
    }

    @Test
    public void otherSplashVersionPicksACountryFirstThenRoutesLikeTheLauncher() {
        Activity splash = Robolectric.buildActivity(SplansAty.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent pick = shadowOf(splash).getNextStartedActivity();
        assertEquals(PickCountryActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PickCountryActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.country_search_et)).setText("+44");
        ((ListView) picker.findViewById(R.id.country_list)).performItemClick(null, 0, 0);
        shadowOf(splash).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The country code is stored as the number 44, without the plus sign.
        assertEquals(44, SharePrefUtil.getInt(app, "COUNTRY_CODE", 0));
        // With no first-use flag stored, the splash goes from the country pick to the first-use
        // guide.
        assertEquals(FirstUseGuideAty.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Once the guide has been seen, a new SplansAty routes straight to the login screen.
        SharePrefUtil.putBoolean(app, "isfisttimeuse", false);
        Intent next = startedBy(SplansAty.class);
        assertEquals(SylaRexLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromStart", false));
    }

    @Test
    public void otherSplashVersionWaitsForTheSecondSourceAfterAFailure() {
        SplansAty splash = Robolectric.buildActivity(SplansAty.class).create().get();
        // ServerInfoCallback is an inner class, so it needs the enclosing splash instance.
        SplansAty.ServerInfoCallback callback = splash.new ServerInfoCallback();
        // A "fail" answer from source 1 must not stop the later good answer from source 0 from
        // being saved.
        callback.onServerInfo("fail", 1);
        callback.onServerInfo("{\"host\":\"server.example\",\"port\":8600,\"tcp_port\":8610}", 0);
        assertEquals("server.example", SharePrefUtil.getString(app, "ServerIP", ""));
        assertEquals(8610, SharePrefUtil.getInt(app, "ServerPortTCP", 0));
    }

    /** The server info answers a start gets: the cloud's without ports, then the stored address that answers. */
    private void cloudWithoutPortsThenStoredAddress(ServerInfoListener callback) {
        callback.onServerInfo("{\"host\":\"server.example\"}", 0);
        callback.onServerInfo("{\"host\":\"stored.example\",\"port\":8600,\"tcp_port\":8610}", 1);
        // The stored address from the second answer wins, with both of its ports, because the
        // first answer carried a host but no ports.
        assertEquals("stored.example", SharePrefUtil.getString(app, "ServerIP", ""));
        assertEquals(8600, SharePrefUtil.getInt(app, "ServerPortUDP", 0));
        assertEquals(8610, SharePrefUtil.getInt(app, "ServerPortTCP", 0));
    }

    @Test
    public void bothSplashVersionsKeepTheOtherSourcesAddressWhenOneAnswersWithoutPorts() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // SplashActivity's callback cannot be reached by name from this package, so it is built by
        // reflection; an inner class constructor takes the enclosing activity as its parameter.
        Constructor<?> callback = Class.forName(SplashActivity.class.getName() + "$ServerInfoCallback")
                .getDeclaredConstructor(SplashActivity.class);
        callback.setAccessible(true);
        cloudWithoutPortsThenStoredAddress((ServerInfoListener) callback.newInstance(splash));

        SplansAty other = Robolectric.buildActivity(SplansAty.class).create().get();
        cloudWithoutPortsThenStoredAddress(other.new ServerInfoCallback());
    }
}
