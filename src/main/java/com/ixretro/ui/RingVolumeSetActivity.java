package com.ixretro.ui;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

/**
 * The intercom volume screen for the door bell's ring volume ("ring_vol"), set through the player
 * handle ("mPlayerHandler"). Every close reports RESULT_OK, so the caller reloads the config.
 */
public class RingVolumeSetActivity extends InterComVolumeSetActivity {

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.mTv_rec_value)).setText(String.valueOf(getIntent().getIntExtra("ring_vol", 0)));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int setResult = TOCOPlayer.setDeviceParam(getIntent().getLongExtra("mPlayerHandler", 0),
                String.valueOf(seekBar.getProgress()),
                TOCOPlayer.DEVICETYPE.DeviceType_ring_volume.ordinal());
        Log.e("RingVolumeSetActivity", "onStopTrackingTouch: result = " + setResult);
    }
}
