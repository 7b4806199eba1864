/*
 * Lets the user set the intercom volume. onCreate reads the player handle and the starting volume
 * from the intent, and initView puts that volume on a seek bar. While the bar moves, the text
 * label follows it. The value reaches the device through TOCOPlayer.setDeviceParam only when a
 * drag ends.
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

public class InterComVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar volumeSeekBar;
    private TextView volumeValueText;

    private long playerHandle;
    private int initialVolume;

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {
        volumeValueText = findViewById(R.id.mTv_rec_value);
        volumeSeekBar = findViewById(2131298829);
        // The listener is attached before setProgress, so the starting value can reach
        // onProgressChanged and the label.
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setProgress(initialVolume);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492967);

        Intent intentParam = getIntent();
        // Both extras fall back to 0 when they are missing.
        playerHandle = intentParam.getLongExtra("mPlayerHandler", 0);
        initialVolume = intentParam.getIntExtra("ring_vol", 0);
        initView();
    }


    //监听滑动条事件
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        volumeValueText.setText(String.valueOf(progress));
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This call happens once per drag, not on every step. The progress goes as a decimal
        // string, so 7 becomes "7", and the parameter kind is the enum's ordinal. The result is
        // only logged.
        int setResult = TOCOPlayer.setDeviceParam(playerHandle,
                String.valueOf(seekBar.getProgress()),
                TOCOPlayer.DEVICETYPE.DeviceType_intercom_volume.ordinal());
        Log.e("InterComVolumeSetAct", "onStopTrackingTouch: result = " + setResult);
    }
}
