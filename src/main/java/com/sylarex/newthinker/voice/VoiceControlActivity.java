/*
 * Sends the user's spoken sentence to the system speech recognizer and matches the best result
 * against the scene names of GlobalData.currentHome. startListening builds the recognizer intent
 * with a language taken from the saved LANGUAGE_TYPE, and onActivityResult takes the first result.
 * runCommand then either requests that scene's execution through GlobalData.soLib or answers that
 * it did not understand. Every chat line goes through addMessage, which appends to the list the
 * adapter shows and scrolls to it.
 */
package com.sylarex.newthinker.voice;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.LanguageType;
import com.gl.MacroInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.VoiceControlAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.VoiceControlMessageBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice control: a sentence heard by the phone's speech recognition, in the language chosen in
 * VoiceLanguageSetAty, runs the scene of the current home whose name it contains. What was said
 * and the answer show as a chat.
 */
public class VoiceControlActivity extends BaseActivity {
    /**
     * Request code that ties the recognizer's answer to onActivityResult.
     */
    private static final int REQUEST_SPEECH = 1;

    /**
     * Backing list shared with the adapter; it is only ever appended to.
     */
    private final List<VoiceControlMessageBean> messages = new ArrayList<>();
    private VoiceControlAdapter adapter;
    private RecyclerView messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_control);
        initView();
        // The language is asked for on the first use; VoiceLanguageSetAty clears the flag.
        if (SharePrefUtil.getBoolean(context, "LANGUAGE_FIRST_SET", true)) {
            startActivity(new Intent(context, VoiceLanguageSetAty.class));
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setRightText(getString(R.string.text_language));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, VoiceLanguageSetAty.class));
            }
        });
        messageList = findViewById(R.id.voice_message_rv);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VoiceControlAdapter(context, messages);
        messageList.setAdapter(adapter);
        findViewById(R.id.voice_speak_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_speak_btn) {
            startListening();
        }
    }

    private void startListening() {
        // When the device has no recognizer, the answer appears in the chat instead of starting
        // one.
        if (!VoiceControlUtil.isSpeechRecognitionAvailable(context)) {
            addMessage(getString(R.string.text_voice_not_support), VoiceControlAdapter.ITEM_TYPE_NORMAL);
            return;
        }
        String language;
        // The saved int is used as an index into LanguageType.values() and is 0 when unset; every
        // type except the two Chinese ones asks for US English.
        switch (LanguageType.values()[SharePrefUtil.getInt(context, "LANGUAGE_TYPE", 0)]) {
            case SIMPLIFIED_CHINESE:
                language = "zh-CN";
                break;
            case TRADITIONAL_CHINESE:
                language = "zh-TW";
                break;
            default:
                language = "en-US";
                break;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        startActivityForResult(intent, REQUEST_SPEECH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognition or a missing result leaves the chat unchanged.
        if (requestCode != REQUEST_SPEECH || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results == null || results.isEmpty()) {
            return;
        }
        // The recognizer lists results best first, so only the top one is shown and acted on.
        String sentence = results.get(0);
        addMessage(sentence, VoiceControlAdapter.ITEM_TYPE_ADD);
        // Lowercasing both this sentence and each scene name in runCommand makes the match
        // case-insensitive, so "Start Movie Night" contains the scene "movie night".
        runCommand(sentence.toLowerCase());
    }

    /**
     * The first scene whose name the sentence contains is executed.
     */
    private void runCommand(String sentence) {
        if (GlobalData.currentHome != null) {
            // Scenes are checked in the order macroListLoad returns them; when one name is part of
            // another, whichever comes first wins.
            for (MacroInfo macro : GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId)) {
                // Every string contains the empty string, so unnamed scenes are skipped; otherwise
                // they would match any sentence.
                if (!macro.mName.isEmpty() && sentence.contains(macro.mName.toLowerCase())) {
                    GlobalData.sceneExecuting = true;
                    GlobalData.soLib.macroHandle.macroExecuteReq(GlobalData.currentHome.mHomeId, macro.mMacroId);
                    addMessage(String.format(getString(R.string.text_voice_scene_executing), macro.mName),
                            VoiceControlAdapter.ITEM_TYPE_NORMAL);
                    return;
                }
            }
        }
        // Reached both when no home is selected and when no scene name appears in the sentence.
        addMessage(getString(R.string.text_voice_not_understood), VoiceControlAdapter.ITEM_TYPE_NORMAL);
    }

    private void addMessage(String text, int type) {
        VoiceControlMessageBean bean = new VoiceControlMessageBean();
        bean.message = text;
        bean.type = type;
        messages.add(bean);
        // Inserting only the new last row and scrolling to it keeps the newest message on screen.
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }
}
