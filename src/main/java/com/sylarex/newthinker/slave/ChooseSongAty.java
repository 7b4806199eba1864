/*
 * Shows and changes the siren sound and volume of the edited host, for the doorbell or the alarm
 * depending on the "bellType" extra. initView requests the current siren settings, and the
 * "thinkerSirenCheckOk" broadcast fills the song name and seek bar from GlobalData.sirenInfoList.
 * The song is chosen in SoundSongChooseAty and comes back through onActivityResult. Releasing the
 * seek bar sends the song and volume to the device and arms a five-second timeout, which any siren
 * broadcast cancels.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.sylarex.newthinker.R;

public class ChooseSongAty extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private CommonToolbar toolbar;
    private SeekBar volumeSeekBar;
    private TextView songNameView;
    /**
     * A zero-based index into the song name array. The device counts voices from one, so
     * conversions add or subtract 1.
     */
    private int songPos = 0;
    private int volume = 0;
    private String[] songNames;
    /**
     * Selects the string array, the SirenSetType and the title. It is false when the extras are
     * missing.
     */
    private Boolean doorbellType = false;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        volumeSeekBar = (SeekBar) findViewById(2131297554);
        songNameView = (TextView) findViewById(2131297514);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            doorbellType = bundle.getBoolean("bellType");
        }
        if (doorbellType) {
            toolbar.setMainTitle(2131756385);
        } else {
            toolbar.setMainTitle(2131757441);
        }
        // Volume ranges from 0 to 7 and is sent to the device unchanged.
        volumeSeekBar.setMax(7);
        songNameView.setText(2131756553);
        GlobalData.soLib.thinkerHandle.thinkerSirenCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        findViewById(2131297551).setOnClickListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is compared with 77; requestCode is not checked.
        if (resultCode == 77) {
            songPos = data.getExtras().getInt("POS");
            if (data.getExtras() != null) {
                if (data.getExtras().getBoolean("bellType")) {
                    String[] names = getResources().getStringArray(2130903064);
                    songNameView.setText(names[songPos]);
                } else {
                    String[] names = getResources().getStringArray(2130903065);
                    songNameView.setText(names[songPos]);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297551:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes the current song, volume and bell type so the chooser can start from
                // them.
                bundle.putInt("songPos", songPos);
                bundle.putInt("songVolumn", volume);
                bundle.putBoolean("bellType", doorbellType);
                intent.putExtras(bundle);
                intent.setClass(context, SoundSongChooseAty.class);
                startActivityForResult(intent, 77);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493150);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenCheckOk");
        filter.addAction("thinkerSirenCheckFail");
        filter.addAction("thinkerSirenSetOk");
        filter.addAction("thinkerSirenSetFail");
        setBroadcastRegister(filter);

        initView();
    }

    Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // Posted by onStopTrackingTouch, and shown only if no siren broadcast arrives within
            // 5000 ms.
            SimpleHUD.showInfoMessage(ChooseSongAty.this, getString(2131756918), false);
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        // Any siren broadcast, whether a check or a set reply, cancels the pending timeout.
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
        case "thinkerSirenCheckOk":
            int alarmVoice = 0;
            int doorbellVoice = 0;
            int alarmVolume = 0;
            int doorbellVolume = 0;
            // Walks every entry, and when several share a type the last one wins. If no entry has
            // a given type, its voice and volume stay 0.
            for (SirenInfo data : GlobalData.sirenInfoList) {
                Log.e("SlaveHandleImp 11", "Type = " + data.mType.name() + " ; mVoice = " + data.mVoice + "; mVolume = " + data.mVolume);
                if(data.mType == SirenSetType.ALARM) {
                    alarmVoice = data.mVoice;
                    alarmVolume = data.mVolume;
                }
                if(data.mType == SirenSetType.DOORBELL) {
                    doorbellVoice = data.mVoice;
                    doorbellVolume = data.mVolume;
                }
            }
            if (doorbellType) {
                // Device voice 3 becomes songPos 2. A voice of 0 gives -1, which the range check
                // below replaces with 0, the first song.
                songPos = doorbellVoice - 1;
                songNames = getResources().getStringArray(2130903064);

                if (songPos < songNames.length && songPos >= 0)
                    songNameView.setText(songNames[songPos]);
                else {
                    songPos = 0;
                    songNameView.setText(songNames[0]);
                }
                // setProgress also fires onProgressChanged, which keeps volume in step with the
                // loaded value.
                volumeSeekBar.setProgress(doorbellVolume);
            } else {
                songPos = alarmVoice - 1;
                songNames = getResources().getStringArray(2130903065);

                if (songPos < songNames.length && songPos >= 0)
                    songNameView.setText(songNames[songPos]);
                else {
                    songPos = 0;
                    songNameView.setText(songNames[0]);
                }
                volumeSeekBar.setProgress(alarmVolume);
            }
            break;
        case "thinkerSirenCheckFail":
            SimpleHUD.showSuccessMessage(context, getResources().getString(2131756769), false);
            break;
        case "thinkerSirenSetOk":
            SimpleHUD.showSuccessMessage(context, getResources().getString(2131757092), false);
            break;
        case "thinkerSirenSetFail":
            SimpleHUD.showInfoMessage(context, getResources().getString(2131757090), false);
            break;
            default:
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("ChooseSongAty", "onProgressChanged: mProgress = " + volume);
        // Kept up to date so the chooser launched from onClick receives the current volume.
        volume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("ChooseSongAty", "onStopTrackingTouch:  progress = " + seekBar.getProgress());
        SirenInfo info;
        SirenSetType type;
        if(doorbellType){
            type = SirenSetType.DOORBELL;
        }else{
            type = SirenSetType.ALARM;
        }
        // songPos + 1 converts back to the device's one-based voice: songPos 2 sends voice 3.
        info = new SirenInfo(type, songPos+1, seekBar.getProgress() - 0);
        Log.e("ChooseSongAty", "onStopTrackingTouch: info.mVolume = "+ info.mVolume);
        GlobalData.soLib.thinkerHandle.thinkerSirenSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
        // Armed after each send, and removed by the next siren broadcast.
        handler.postDelayed(timeoutTask, 5000);
    }
}
