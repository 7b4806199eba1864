package com.ixretro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

/**
 * Sets the door bell's ring volume ("ring_vol") through the player handle ("mPlayerHandler").
 * Every close reports RESULT_OK, so the caller reloads the config.
 */
public class RingVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private TextView volumeValueText;
    private long playerHandle;
    private int initialVolume;

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercom_volume_set);

        Intent intentParam = getIntent();
        playerHandle = intentParam.getLongExtra("mPlayerHandler", 0);
        initialVolume = intentParam.getIntExtra("ring_vol", 0);
        initView();
    }

    @Override
    public void initView() {
        volumeValueText = findViewById(R.id.mTv_rec_value);
        SeekBar volumeSeekBar = findViewById(R.id.level_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setProgress(initialVolume);
        volumeValueText.setText(String.valueOf(initialVolume));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        volumeValueText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int setResult = TOCOPlayer.setDeviceParam(playerHandle,
                String.valueOf(seekBar.getProgress()),
                TOCOPlayer.DEVICETYPE.DeviceType_ring_volume.ordinal());
        Log.e("RingVolumeSetActivity", "onStopTrackingTouch: result = " + setResult);
    }
}
