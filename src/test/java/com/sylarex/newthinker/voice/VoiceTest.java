/*
 * Robolectric tests of voice control: the setup starts a fresh SDK, signs in, creates a home with
 * one empty scene named "Movie Night", and records the homeId of each "macroExecuteOk" local
 * broadcast. Each test drives VoiceControlActivity through its speak button. Speech recognition is
 * faked by making ACTION_RECOGNIZE_SPEECH resolvable and by handing recognition results back to
 * the activity. The three cases are: a first use that routes through the language screen and then
 * runs the named scene, a sentence that names no scene, and a phone with no recognizer.
 */
package com.sylarex.newthinker.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.ActionFullType;
import com.gl.ConditionInfo;
import com.gl.ActionInfo;
import com.gl.HomeInfo;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.AppTest;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Holds the homeId of each scene-run broadcast in arrival order, and the tests check its size.
     * JUnit builds a new instance for every test, so the list starts empty in each one.
     */
    private final ArrayList<String> executed = new ArrayList<>();

    @Before
    public void homeWithScene() throws Exception {
        AppTest.freshSdk();
        AppTest.signedIn("13800000018", "secret18");
        // AppTest.idle() after each request lets it complete before the SDK's lists are read.
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Flat", 1, "", ""));
        AppTest.idle();
        // Taking get(0) relies on the fresh SDK holding only the home inserted just above.
        GlobalData.currentHome = GlobalData.soLib.homeHandle.getHomeList().get(0);
        // The scene has no conditions or actions. Only its name matters to the voice matching
        // tested here.
        GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new MacroFullInfo(0,
                "Movie Night", 0, false, false, "", new ArrayList<ConditionInfo>(), new ArrayList<ConditionInfo>(),
                new ArrayList<ActionInfo>(), 0, SecurityModeType.values()[0]));
        AppTest.idle();
        // The receiver is on LocalBroadcastManager, so it sees the scene-run result only if the
        // app sends it through the same local manager.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                executed.add(intent.getStringExtra("homeId"));
            }
        }, new IntentFilter("macroExecuteOk"));
    }

    private static String lastMessage(VoiceControlActivity voice) {
        // Idling the main looper for 200 ms lets posted updates reach the message list before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = voice.findViewById(R.id.voice_message_rv);
        // With, for example, three messages shown, last is 2, the newest message.
        int last = list.getAdapter().getItemCount() - 1;
        return ((TextView) list.getLayoutManager().findViewByPosition(last).findViewById(R.id.text)).getText().toString();
    }

    /**
     * The package and class names are arbitrary. Registering any ResolveInfo for the intent is
     * what makes the activity treat speech recognition as available, as the last test shows from
     * the opposite side.
     */
    private static void installRecognizer() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    /**
     * Clicks speak, takes the recognition intent the click started, and answers it with RESULT_OK
     * and a one-entry EXTRA_RESULTS list. It then idles so the scene request and its broadcast can
     * complete.
     */
    private static void say(VoiceControlActivity voice, String sentence) {
        voice.findViewById(R.id.voice_speak_btn).performClick();
        Intent ask = shadowOf(voice).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add(sentence);
        shadowOf(voice).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        AppTest.idle();
    }

    @Test
    public void firstUseAsksTheLanguageThenASpokenSceneNameRunsTheScene() {
        installRecognizer();
        // The voice screen is built from the intent that MainActivity's avatar click started, so
        // it receives the same extras as in the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_personal_avatar_home).performClick();
        VoiceControlActivity voice = Robolectric.buildActivity(VoiceControlActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // On first use, the voice screen launches the language screen straight away, before any
        // click.
        Intent ask = shadowOf(voice).getNextStartedActivity();
        assertEquals(VoiceLanguageSetAty.class.getName(), ask.getComponent().getClassName());
        ActivityController<VoiceLanguageSetAty> language = Robolectric.buildActivity(VoiceLanguageSetAty.class, ask).setup();
        language.get().findViewById(R.id.language_set_traditional_layout).performClick();
        // The first-use flag is read with a default of true, so the assertion passes only if
        // choosing a language and pausing the screen has stored false.
        language.pause();
        assertFalse(SharePrefUtil.getBoolean(voice, "LANGUAGE_FIRST_SET", true));

        voice.findViewById(R.id.voice_speak_btn).performClick();
        // Choosing traditional Chinese is expected to make the recognizer be asked for zh-TW.
        assertEquals("zh-TW", shadowOf(voice).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The spoken sentence is in lower case while the scene is named "Movie Night", so the
        // match is expected to ignore case and surrounding words.
        say(voice, "please start movie night");
        assertEquals(1, executed.size());
        assertEquals(voice.getString(R.string.text_voice_scene_executing, "Movie Night"), lastMessage(voice));
    }

    @Test
    public void aSentenceWithoutASceneNameRunsNothing() {
        installRecognizer();
        VoiceControlActivity voice = Robolectric.buildActivity(VoiceControlActivity.class).setup().get();
        say(voice, "open the window");
        // "open the window" names no scene, so no run broadcast arrives.
        assertTrue(executed.isEmpty());
        assertEquals(voice.getString(R.string.text_voice_not_understood), lastMessage(voice));
    }

    @Test
    public void withoutSpeechRecognitionThePhoneSaysSo() {
        VoiceControlActivity voice = Robolectric.buildActivity(VoiceControlActivity.class).setup().get();
        // Drops the intent started during setup, so the null check below sees only what the click
        // starts.
        shadowOf(voice).getNextStartedActivity();
        voice.findViewById(R.id.voice_speak_btn).performClick();
        // No recognizer is installed in this test, so the click must start no activity.
        assertEquals(null, shadowOf(voice).getNextStartedActivity());
        assertEquals(voice.getString(R.string.text_voice_not_support), lastMessage(voice));
    }
}
