/*
 * Adds or edits one curtain action in shared GlobalData state. onCreate reads fromType, isEdit and
 * edPosition before initView runs. In edit mode initView decodes the stored value into a percent
 * through soLib.actionUtil. The seek bar and its label track that percent. The toolbar's right
 * button encodes the percent back into a DEVICE ActionInfo for addActionDev's md5 and sub id,
 * writes it to editActions (fromType 0) or to the macro's actions, replacing at editPosition when
 * editing and appending otherwise, then finishes with result 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;

import java.util.ArrayList;

/**
 * Picks the position (0 to 100 percent open) a curtain of GlobalData.addActionDev moves to, and
 * stores it as a device action in the edited list or in the macro. Finishes with result 12.
 */
public class AddFbCurtianActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView percentText;
    private SeekBar seekBar;
    /**
     * Defaults to 1 when the extra is absent, which routes the save to macroFullInfo.mActions.
     */
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    /**
     * Position in percent, 0 to 100; a new action starts at 0.
     */
    private int percent;

    private void saveCurtainAction() {
        // The byte cast cannot overflow because the seek bar maximum of 100 is below 127.
        String value = GlobalData.soLib.actionUtil.getCurtainActionValue((byte) percent);
        ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, value, 0,
                MacroActionType.DEVICE, "", "", "", "", new ArrayList<Integer>(), 0);
        // fromType 0 edits the shared action list, otherwise the macro's actions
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
        // Result 12 rather than RESULT_OK is what this screen reports on save; backing out leaves
        // the default result.
        setResult(12);
        finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        percentText = findViewById(R.id.curtain_percent_text);
        seekBar = findViewById(R.id.curtain_seek_bar);
        toolbar.setMainTitle(AddDevUtils.getDeviceDisplayName(context, GlobalData.addActionDev));
        // With a maximum of 100, seek bar progress equals percent one to one.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                percent = progress;
                percentText.setText(progress + "%");
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveCurtainAction();
            }
        });
        // This needs isEdit and editPosition already set, which is why onCreate reads the extras
        // before calling initView.
        if (isEdit) {
            String value = fromType == 0 ? GlobalData.editActions.get(editPosition).mValue
                    : GlobalData.macroFullInfo.mActions.get(editPosition).mValue;
            percent = GlobalData.soLib.actionUtil.getCurtainState(value);
        }
        // SeekBar calls onProgressChanged only when progress actually changes, so for 0 on a new
        // action the label would stay unset without the next line.
        seekBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_fb_curtain_action);
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // Outside edit mode editPosition stays 0 and is never read.
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }
}
