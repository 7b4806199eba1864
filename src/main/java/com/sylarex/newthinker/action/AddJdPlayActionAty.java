/*
 * Adds or edits one JDPLAY action for a music panel. onCreate reads the extras, then initView
 * restores the song address from mValue and the label from mVoice in edit mode. Tapping the music
 * row opens JdPlayAddAlarmSongActivity with request code 1102, and an OK result replaces songUrl
 * and songName. Saving refuses an empty address with a toast. Otherwise it writes the ActionInfo
 * into editActions (fromType 0) or the macro's actions, replacing at editPosition when editing,
 * then finishes with result 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.jdplay.JdPlayAddAlarmSongActivity;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;

import java.util.ArrayList;

/**
 * Action of a music panel (GlobalData.addActionDev): play one song, picked with the song search
 * screen. The action carries the song's address as value, its name as the text the scene list
 * shows, and the panel's UID. Finishes with result 12.
 */
public class AddJdPlayActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView songText;
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    /**
     * Empty until a song is picked or loaded, so a save before that is refused.
     */
    private String songUrl = "";
    private String songName = "";

    private void saveSongAction() {
        // isEmpty is also true for null, so a pick result without "song_url" is refused as well.
        if (TextUtils.isEmpty(songUrl)) {
            ToastUtils.show(context, R.string.text_please_select);
            return;
        }
        // The panel's UID fills two string slots of the action, one on each side of the song name.
        String uid = GlobalData.addActionDev.mCamUID;
        ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, songUrl, 0,
                MacroActionType.JDPLAY, uid, songName, uid, "", new ArrayList<Integer>(), 0);
        if (fromType == 0) {
            if (isEdit) {
                GlobalData.editActions.set(editPosition, actionInfo);
            } else {
                GlobalData.editActions.add(actionInfo);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
            } else {
                GlobalData.macroFullInfo.mActions.add(actionInfo);
            }
        }
        setResult(12);
        finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        songText = findViewById(R.id.music_name_text);
        // The activity itself is the listener; onClick tells views apart by id.
        findViewById(R.id.music_layout).setOnClickListener(this);
        toolbar.setMainTitle(AddDevUtils.getDeviceDisplayName(context, GlobalData.addActionDev));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveSongAction();
            }
        });
        if (isEdit) {
            ActionInfo info = fromType == 0 ? GlobalData.editActions.get(editPosition)
                    : GlobalData.macroFullInfo.mActions.get(editPosition);
            songUrl = info.mValue;
            // The label restored here is what songText shows until a new pick replaces it.
            songName = info.mVoice;
        }
        songText.setText(songName);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the music row is handled below.
        super.onClick(v);
        if (v.getId() == R.id.music_layout) {
            // 1102 is the request code that onActivityResult matches to accept the pick.
            startActivityForResult(new Intent(context, JdPlayAddAlarmSongActivity.class), 1102);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves the current song unchanged.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            songUrl = data.getStringExtra("song_url");
            songName = data.getStringExtra("song_name");
            songText.setText(songName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_jd_play_action);
        Intent intent = getIntent();
        // Defaults to 1 when absent, which routes the save to the macro's actions.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }
}
