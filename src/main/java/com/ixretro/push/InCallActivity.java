/*
 * Shows a full-screen incoming doorbell call over the lock screen, with a looping ringtone,
 * repeating vibration and a 10-second countdown. The doorbell id arrives as the "did" intent extra
 * and must be set before initView, which shows part of it. Answering looks up every home holding a
 * device with that id and opens DoorBellPlayActivity, directly for a single match or through a
 * picker for several. Rejecting closes the screen. When CallTimeoutTimer finishes without an
 * answer, it posts a missed-call notification and closes the screen.
 */
package com.ixretro.push;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CountDownView;
import com.sylarex.newthinker.view.TouchSwitchButton;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.ixretro.play.DoorBellPlayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InCallActivity extends BaseActivity {
    private RelativeLayout titleBar;
    private CountDownView countDownView;
    private TextView countdownText;
    private TextView didText;
    private TouchSwitchButton answerButton;
    private TouchSwitchButton rejectButton;
    private ImageView icon;

    /**
     * Replaced in onCreate by the intent extra, so it is null if the extra is absent.
     */
    private String did = "";
    /**
     * homeNames, homes and devices are parallel lists: index i of each describes the same match,
     * and the picker position indexes all three.
     */
    private List<String> homeNames = new ArrayList<>();
    private List<HomeInfo> homes = new ArrayList<>();
    private List<DeviceInfo> devices = new ArrayList<>();

    private Vibrator vibrator;
    private MediaPlayer ringtonePlayer;
    private CallTimeoutTimer timer;
    private boolean answered = false;
    /**
     * Set when a matched device has mSubType 1, and passed to the missed-call notification.
     */
    private boolean preview = false;

    private void playRingToneSound() {
        try {
            ringtonePlayer = new MediaPlayer();
            // Playing on the ring stream makes the volume follow the ringer setting; looping lasts
            // until onDestroy stops the player.
            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
            ringtonePlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alient));
            ringtonePlayer.setLooping(true);
            ringtonePlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ringtonePlayer.start();
    }

    private void showActionDialog() {
        DialogUtils.showItemDialog(context, homeNames, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The chosen home and device are handed to the player screen through GlobalData
                // before it starts.
                GlobalData.editHome = homes.get(position);
                GlobalData.editHost = devices.get(position);
                Intent intent = new Intent();
                intent.setClass(context, DoorBellPlayActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("isPreView", true);
                startActivity(intent);
                // Finishing removes the call screen, so Back from the player does not return to
                // it.
                finish();
            }
        });
    }

    private void loadDevices() {
        // Clearing first keeps repeated answer gestures from adding duplicate entries.
        homes.clear();
        devices.clear();
        homeNames.clear();
        final List<HomeInfo> homeInfoList = GlobalData.soLib.homeHandle.getHomeList();

        for (final HomeInfo home : homeInfoList) {
            for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(home.mHomeId)) {
                String dDid = device.mCamUID;
                // Keeps only the part before the first colon, so "ABC:1" is compared as "ABC"; any
                // device type can match here.
                if (dDid.contains(":")) {
                    dDid = device.mCamUID.substring(0, device.mCamUID.indexOf(":"));
                }
                if (TextUtils.equals(dDid, did)) {
                    homes.add(home);
                    devices.add(device);
                    homeNames.add(home.mName);
                    if (device.mSubType == 1) {
                        preview = true;
                    }
                    // Stops at the first match in each home, so each home contributes at most one
                    // entry.
                    break;
                }
            }
        }

        // With no match nothing opens and the screen stays until the timer ends; answered is still
        // set afterwards, so no missed-call notice follows.
        if (homes.size() == 1) {
            GlobalData.editHome = homes.get(0);
            GlobalData.editHost = devices.get(0);
            Intent intent = new Intent();
            intent.setClass(context, DoorBellPlayActivity.class);
            intent.putExtra("did", did);
            intent.putExtra("isPreView", true);
            startActivity(intent);
            countDownView.cancelLongPress();
            finish();
        } else if (homes.size() > 1){
            showActionDialog();
        }
    }

    @Override
    public void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        initTitleBar(titleBar);
        countDownView = (CountDownView) findViewById(R.id.countdown_cv);
        countdownText = (TextView) findViewById(R.id.countdown_tv);
        didText = (TextView) findViewById(R.id.did_tv);
        answerButton = (TouchSwitchButton) findViewById(R.id.answer_btn);
        rejectButton = (TouchSwitchButton) findViewById(R.id.reject_btn);
        icon = (ImageView) findViewById(R.id.payphone_icon);

        // did must be at least 12 characters or this throws; for a 12-character id, the last six
        // are shown.
        didText.setText(did.substring(6, 12));
        // Matches the 10 s timer started in onCreate, whose ticks overwrite this text.
        countdownText.setText("10s");

        countDownView.start();
        countDownView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {
            @Override
            public void finish() {
            }
        });
        countDownView.setOnClickListener(this);

        answerButton.setOnSelectedListener(new TouchSwitchButton.OnActionSelectedListener() {
            @Override
            public int onSelected() {
                // Only vibration stops here; the ringtone keeps playing until onDestroy.
                vibrator.cancel();
                loadDevices();
                answered = true;
                return 0;
            }
        });

        rejectButton.setOnSelectedListener(new TouchSwitchButton.OnActionSelectedListener() {
            @Override
            public int onSelected() {
                vibrator.cancel();
                finish();
                return 0;
            }
        });

        icon.setAlpha(0.5f);
        // Bobs the icon up 10 pixels and back; a repeat count of -1 repeats it with no end.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(icon, "translationY", 0f, -10);
        objectAnimator.setDuration(400);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.countdown_cv) {
            countDownView.start();
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call wake the device, show above the lock screen, dismiss the keyguard and keep
        // the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_incall);
        did = getIntent().getStringExtra("did");

        initView();
        playRingToneSound();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The first value is an initial pause, followed by alternating vibrate and pause times; a
        // repeat index of 0 loops the whole pattern until cancel().
        long[] pattern = {1000, 1000, 2000, 50};
        vibrator.vibrate(pattern, 0);

        answered = false;
        // Runs for 10000 ms and ticks every 1000 ms.
        timer = new CallTimeoutTimer(10000, 1000);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        if (ringtonePlayer != null) {
            // stop() is called only while playing; release() frees the player either way.
            if (ringtonePlayer.isPlaying()) {
                ringtonePlayer.stop();
            }
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class CallTimeoutTimer extends CountDownTimer {

        public CallTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (!answered){
                ToSeePushManager.showNotification(context, context.getString(R.string.info_miss_call), did, preview);
            }
            vibrator.cancel();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 9400 ms remaining shows "9s".
            countdownText.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
