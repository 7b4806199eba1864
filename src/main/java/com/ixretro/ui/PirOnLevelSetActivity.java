/*
 * Lets the user choose a PIR level from 0 to 3 on a seek bar. onCreate reads the player handle and
 * the starting level from the intent. initView puts the level on the bar and fills the title and
 * description for it. Moving the bar refreshes both texts, and releasing it sends the level to the
 * device through TOCOPlayer.setDeviceParam.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

public class PirOnLevelSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar levelSeekBar;
    private TextView levelTitleText, levelDescText;

    private long playerHandle;
    private int pirOnLevel;

    @Override
    public void finish() {
        // Every close, including the back key, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {

        levelTitleText = findViewById(R.id.mTv_pir_title);
        levelDescText = findViewById(R.id.mTv_pir_text);
        levelSeekBar = findViewById(2131298829);
        levelSeekBar.setOnSeekBarChangeListener(this);
        levelSeekBar.setProgress(pirOnLevel);
        // The labels are filled directly here, so the starting level shows without waiting for a
        // progress callback.
        updateLevelLabels(pirOnLevel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492996);

        Intent intentParam = getIntent();
        playerHandle = intentParam.getLongExtra("mPlayerHandler", 0);
        // A missing pir_on extra gives 0, which selects the first label pair.
        pirOnLevel = intentParam.getIntExtra("pir_on", 0);
        initView();
    }


    /**
     * Maps levels 0 to 3 to a pair of title and description strings; for example, progress 2 shows
     * the third pair. Any other value leaves both texts as they were.
     */
    private void updateLevelLabels(int progress) {
        switch (progress) {
            case 0:
                levelTitleText.setText(2131756100);
                levelDescText.setText(2131757155);
                break;
            case 1:
                levelTitleText.setText(2131756799);
                levelDescText.setText(2131757156);
                break;
            case 2:
                levelTitleText.setText(2131756829);
                levelDescText.setText(2131757157);
                break;
            case 3:
                levelTitleText.setText(2131756591);
                levelDescText.setText(2131757158);
                break;
            default:
                break;
        }
    }

    //监听滑动条事件
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This fires for programmatic changes as well as user drags, so the labels always match
        // the bar.
        updateLevelLabels(progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sent once when the drag ends, as a decimal string such as "3", with the PIR parameter
        // kind given by its ordinal. The result is only logged.
        int setResult = TOCOPlayer.setDeviceParam(playerHandle,
                String.valueOf(seekBar.getProgress()),
                TOCOPlayer.DEVICETYPE.DeviceType_pir_on.ordinal());
        Log.e("PirOnLevelSetActivity", "onStopTrackingTouch: result = " + setResult);
    }
}
