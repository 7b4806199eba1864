/*
 * Shows live video from one doorbell device and drives its controls through TOCOPlayer, a native
 * player addressed by a long handle. onResume creates the handle and starts a GetConfigTask, whose
 * GetConfigObserver reports the connection state and the config JSON; refreshView then binds the
 * SurfaceView's surface and starts playback once the device is connected. Buttons run intercom (a
 * background thread streaming microphone PCM), snapshots saved to MediaStore, recording to app
 * storage, mute, scene selection and media volume. Recording start and stop are signalled by local
 * broadcasts that drive a one-second Timer, whose ticks reach the UI through the handler.
 * HideControl hides the top and control bars 3 seconds after the last touch or restart.
 */
package com.ixretro.play;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.audiofx.AcousticEchoCanceler;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GetConfigTask;
import com.sylarex.newthinker.utils.PermissionUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.VolumeManager;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gyf.immersionbar.ImmersionBar;
import com.ixretro.entity.ConnectStatus;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述: 可视门铃播放页
 */

public class DoorBellPlayHDActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {
    /**
     * Playback screen for one doorbell. A new player handle is created in onResume, and its
     * connection is closed in onPause. It is released at the next onResume or in onDestroy, only
     * when no config task is still running.
     */
    private static final String TAG = "DoorBellPlayHDActivity";
    private CommonToolbar toolbar;
    private SurfaceView mSurfaceView;
    /**
     * Mirrors whether the last state from GetConfigObserver.refreshState was CONNECTED;
     * refreshView receives it as isStart.
     */
    private boolean isOnLine = false;
    /**
     * Set only when startPlay returns 0, so refreshView never starts playback twice; onPause
     * clears it.
     */
    private boolean isPlay = false;
    /**
     * Set in setupView to the screen width and a 16:9 height. Bytes2Bmp also uses these as the
     * snapshot bitmap size.
     */
    private int liveWindowWidth;
    private int liveWindowHeight;
    private GetConfigTask getConfigTask;
    private int screenW;
    private int screenH;
    /**
     * Volatile because the capture thread polls it in its read loop while the UI thread clears it.
     */
    private volatile boolean isIntercome = false;    //正在对讲
    private boolean isRecording = false;    //正在录制
    private boolean isMute = false;
    private boolean isPreView = false;
    /**
     * Read from the config key "intercom_volume"; zero selects a different mute icon resource.
     */
    private int intercomVolume = 0;
    /**
     * Local copy of the VolumeManager volume, stepped by one between 0 and getMaxVolume by the
     * volume buttons.
     */
    private int mediaVolume = 0;
    private LinearLayout controlLayout;
    private ImageView intercomImgv;
    private ImageView muteImgv;
    private ImageView sceneImgv;
    private ProgressBar progressBar;
    private HideControl hideControl;
    private LinearLayout topLayout;
    private Button reconnectBtn;
    private RelativeLayout liveLayout;
    private int sceneMode = 0;
    /**
     * Read from the config key "rec_on". When nonzero, the timer task stops recording once
     * mRecordSecond reaches this value.
     */
    private int recordTime = 0;
    private LinearLayout recordlayout;
    private TextView recordTv;
    private SurfaceHolder mHolder = null;
    private List<String> actionTypes = new ArrayList<>();
    private LinearLayout volumeLayout;
    private ProgressBar volumnBar;
    /**
     * Updated by GetConfigObserver.refreshState and reset in onPause. Its ordinal is passed as the
     * first argument to GetConfigTask.
     */
    private ConnectStatus mConStatus = ConnectStatus.DIS_CONNECTED;
    /**
     * Last path handed to startRecord; the STOP_RECORD branch scans this path and shows it in a
     * toast.
     */
    private String recordPath = "";
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    private int mRecordSecond = 0; //已录制秒数
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;

    /**
     * Zero until the first onResume, which stores the handle returned by createPlayer; every
     * TOCOPlayer call here takes it.
     */
    private long mPlayerHandler;
    /**
     * Remembers which action asked for write permission, so onRequestPermissionsResult can resume
     * that same action.
     */
    private boolean isGetSnap = false; //true为抓拍，false为视频
    /**
     * Device id from the "did" extra, cut at the first ':' in onCreate.
     */
    private String mDid = "";
    public static final int MSG_PLAY_UI_UPDATE = 200;
    /**
     * Created with the activity on the main thread, so timer ticks sent here run messageDeal on
     * the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messageDeal(msg);
        }
    };


    /**
     * Treats the bytes as raw RGB_565 pixels of liveWindowWidth × liveWindowHeight, 2 bytes per
     * pixel. The array must hold at least width × height × 2 bytes for copyPixelsFromBuffer. An
     * empty array gives null, which startSnap reports as a failure. rewind sets the position to 0,
     * so the copy starts at the first byte.
     */
    private Bitmap Bytes2Bmp(byte[] img) {
        Bitmap bitmap = null;
        Log.e(TAG, "Bytes2Bmp:  liveWindowWidth = " + liveWindowWidth + " ; liveWindowHeight = " + liveWindowHeight);
        if (img.length != 0) {
            bitmap = Bitmap.createBitmap(liveWindowWidth, liveWindowHeight, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(img);
            buffer.rewind();
            bitmap.copyPixelsFromBuffer(buffer);
        }
        return bitmap;
    }


    /**
     * 刷新播放画面
     *
     * @param isStart
     */
    private void refreshView(boolean isStart, String config) {
        Log.e(TAG, "refreshView: ");

        if (!isStart) {
            progressBar.setVisibility(View.GONE);
            reconnectBtn.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            intercomVolume = jsonObject.optInt("intercom_volume");
            recordTime = jsonObject.optInt("rec_on");

            if (intercomVolume == 0) {
                muteImgv.setImageResource(2131233740);
            } else {
                muteImgv.setImageResource(2131233735);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The surface is bound before startPlay so the player has an output. If the result is
        // nonzero, isPlay stays false and a later call can try again.
        if (isStart && mConStatus == ConnectStatus.CONNECTED && !isPlay) {
            TOCOPlayer.setSurface(mPlayerHandler, mHolder.getSurface());
            int result = TOCOPlayer.startPlay(mPlayerHandler);
            if (result == 0) {
                isPlay = true;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 广播注册
     */
    private void setBroadcastRegister(IntentFilter filter) {
        // Incoming intents are passed to onMyReceive. Local broadcasts reach only this app's
        // receivers, and onDestroy unregisters this receiver.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 初始化视图
     */
    private void setupView() {
        // Registering the callback lets surfaceChanged rebind the player. Example: screenW 1080
        // gives 1080 × 9 / 16 = 607 (integer division), so the window is 1080 × 607.
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        liveWindowWidth = screenW;
        liveWindowHeight = liveWindowWidth * 9 / 16;
    }


    /**
     * 显示场景菜单
     */
    private void showActionDialog() {
        // Clearing first keeps repeated opens from appending a second set of six entries.
        actionTypes.clear();
        actionTypes.add(getResources().getString(2131757996));
        actionTypes.add(getResources().getString(2131757987));
        actionTypes.add(getResources().getString(2131757990));
        actionTypes.add(getResources().getString(2131757998));
        actionTypes.add(getResources().getString(2131757993));
        actionTypes.add(getResources().getString(2131757988));

        DialogUtils.showItemDialog(this, actionTypes, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);

                // The position is zero-based, so the six entries send scene values "1" to "6". A
                // return of 0 selects the success toast.
                int isSuccess = TOCOPlayer.setDeviceConfig(mPlayerHandler, String.valueOf(position + 1), TOCOPlayer.DEVICETYPE.DeviceType_scene.ordinal());
                if (isSuccess == 0) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131757092);
                } else {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131757090);
                }
            }
        });
    }

    public void playAbnormalCallback() {

    }

    public void recPlayOverCallback() {

    }

    /**
     * Posts through handler so the progress bar is changed on the main thread, whichever thread
     * makes this call.
     */
    public void gotIFrameCallback() {//收到l关键帧回调函数
        Log.e(TAG, "gotIFrameCallback: ");
        handler.post(new Runnable() {
            @Override
            public void run() {

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 截图
     */
    private void startSnap() {
        // If the system says a rationale should be shown, the method only shows a toast and
        // returns without asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(DoorBellPlayHDActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.show(DoorBellPlayHDActivity.this, 2131756908);
            return;
        }
        // The runtime request is made only on API 23 to 28. From Q on, inserting into MediaStore
        // needs no write permission. Code 1002 is matched in onRequestPermissionsResult.
        if (!PermissionUtil.hasPermission(DoorBellPlayHDActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
            return;
        }
        // A null result means no frame was captured, and the failure toast is shown.
        byte[] bytes = TOCOPlayer.snapshot(mPlayerHandler);
        Log.e(TAG, "startSnap: ");
        if (bytes != null) {
            Bitmap bitmap = Bytes2Bmp(bytes);
            if (bitmap != null) {
                Uri uri = null;
                OutputStream os = null;
                try {
                    ContentValues values = new ContentValues();
                    // Only the MIME type is set, so the display name and location are left to
                    // MediaStore.
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        os = getContentResolver().openOutputStream(uri);
                        if (os != null) {
                            // 这里进行存储的操作，os是存储的流对象
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.flush();
                            os.close();

                            // The success toast is posted to the UI thread, whichever thread saved
                            // the image.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131758093);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException, the already inserted MediaStore row is deleted so no
                    // empty image entry remains.
                    if (uri != null) {
                        getContentResolver().delete(uri, null, null);
                    }
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131758092);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on both success and failure and frees the bitmap's pixel memory.
                    bitmap.recycle();
                }
            } else {
                ToastUtils.show(DoorBellPlayHDActivity.this, 2131758092);
            }
        } else {
            ToastUtils.show(DoorBellPlayHDActivity.this, 2131758092);
        }
    }

    /**
     * 开始录制视频
     */
    private void startRecordVideo() {
        // Does nothing while already recording or when external storage is not mounted.
        if (mHolder.getSurface() != null) {
            if (!isRecording && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Files go into an app-specific folder per device id, created on demand.
                File file = new File(getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE" + File.separator + mDid);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name is a 14-digit timestamp followed by an unpadded random 0–99, so 5 and
                // 50 produce names of different lengths.
                String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
                Random random = new Random();
                int rand = random.nextInt(100);
                name += rand;
                name += ".mp4";
                recordPath = file + File.separator + name;
                Log.e(TAG, "startRecordVideo: recordPath = " + recordPath);
                File recordFile = new File(recordPath);
                // A file left at the same path is removed before startRecord writes there.
                if (recordFile.exists()) {
                    recordFile.delete();
                }
                // START_RECORD starts the on-screen timer once the player call returns 0. On a
                // nonzero result, only the failure toast is shown.
                int result = TOCOPlayer.startRecord(mPlayerHandler, recordPath);
                if (result != 0) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131758108);
                } else {
                    isRecording = true;
                    LocalBroadcastManager.getInstance(DoorBellPlayHDActivity.this).sendBroadcast(new Intent("START_RECORD"));
                }
            }
        }
    }

    /**
     * Stores the choice before starting, because startSnap may request permission and return, and
     * the result callback reads isGetSnap.
     */
    public void applyWritePermission(boolean isGetSnap) {
        this.isGetSnap = isGetSnap;
        if (isGetSnap) {
            startSnap();
        } else {
            startRecordVideo();
        }
    }

    /**
     * In preview mode the toolbar's right image is hidden. Otherwise the title comes from
     * GlobalData.editHost and the right button opens the property page with request code 10.
     */
    public void initView() {
        toolbar = findViewById(R.id.title);
        ImmersionBar immersionBar = ImmersionBar.with(DoorBellPlayHDActivity.this);
        immersionBar.titleBar(toolbar, false);
        immersionBar.init();
        if (isPreView) {
            toolbar.setRightImgVisible(false);
        } else {
            if (GlobalData.editHost != null) {
                toolbar.setMainTitle(GlobalData.editHost.mName);
            }
            toolbar.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    startActivityForResult(new Intent(DoorBellPlayHDActivity.this, DoorBellPropertyActivity.class), 10);
                }
            });
        }
        mSurfaceView = findViewById(R.id.cloud_player_surface_view);
        progressBar = findViewById(R.id.progress_bar);
        sceneImgv = findViewById(R.id.scene_imgv);
        muteImgv = findViewById(R.id.mute_imgv);
        liveLayout = findViewById(R.id.live_layout);
        topLayout = findViewById(R.id.title_layout);
        controlLayout = findViewById(R.id.control_layout);
        recordlayout = findViewById(R.id.recording_layout);
        recordTv = findViewById(R.id.record_time_tv);
        intercomImgv = findViewById(R.id.volume_imgv);
        reconnectBtn = findViewById(R.id.reconnect_btn);
        volumeLayout = findViewById(R.id.volume_layout);
        volumnBar = findViewById(R.id.volume_bar);

        findViewById(R.id.volume_imgv).setOnClickListener(this);
        findViewById(R.id.picture_imgv).setOnClickListener(this);
        findViewById(R.id.video_imgv).setOnClickListener(this);
        findViewById(R.id.scene_imgv).setOnClickListener(this);
        findViewById(R.id.mute_imgv).setOnClickListener(this);
        findViewById(R.id.multi_live_volume_add_imgv).setOnClickListener(this);
        findViewById(R.id.multi_live_volume_delete_imgv).setOnClickListener(this);
        reconnectBtn.setOnClickListener(this);
        liveLayout.setOnTouchListener(this);

        // The progress bar's range is the stream's 0..max, and it starts at the current volume.
        mediaVolume = VolumeManager.getInstance(DoorBellPlayHDActivity.this).getVolume();
        volumnBar.setMax(VolumeManager.getInstance(DoorBellPlayHDActivity.this).getMaxVolume());
        volumnBar.setProgress(mediaVolume);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //from device's properties
        if (requestCode == 10 && resultCode == 12) {
            byte[] sCfgPayload = new byte[2049];
            TOCOPlayer.getConfig(mPlayerHandler, sCfgPayload);
            // The String decodes all 2049 bytes, and trim drops the trailing NUL padding because
            // it strips characters up to U+0020.
            String configStr = new String(sCfgPayload).trim();
            refreshView(isOnLine, configStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume_imgv:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131756329);
                    return;
                }

                // startTalk and the flag come before the thread starts, so the capture loop sees
                // isIntercome true from its first check.
                if (!isIntercome) {
                    //开启对讲
                    TOCOPlayer.startTalk(mPlayerHandler);
                    isIntercome = true;
                    intercomImgv.setSelected(true);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            AudioRecord audioRecord = null;
                            try {
                                int audioSource = MediaRecorder.AudioSource.CAMCORDER;
                                int sampleRateInHz = 8000;
                                int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
                                int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

                                // For 8 kHz 16-bit PCM, the size is rounded up to 640, 1280 or
                                // 1920 bytes, and sizes of 1920 or more are kept. Example: 1024
                                // becomes 1280. A negative error code also ends up as 640.
                                int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                                        channelConfig, audioFormat);

                                if (minBufferSize < 640) {
                                    minBufferSize = 640;
                                } else if (minBufferSize < 1280) {
                                    minBufferSize = 1280;
                                } else if (minBufferSize < 1920) {
                                    minBufferSize = 1920;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    // VOICE_COMMUNICATION is used when echo cancellation is
                                    // available, since that source applies the platform's voice
                                    // processing. Otherwise CAMCORDER is used.
                                    boolean isAEC = AcousticEchoCanceler.isAvailable();
                                    if (isAEC) {
                                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                                                sampleRateInHz, channelConfig, audioFormat, minBufferSize);
                                    } else {
                                        audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, minBufferSize);
                                    }
                                }
                                byte[] audio = new byte[minBufferSize];

                                int readsize = 0;
                                audioRecord.startRecording();
                                // Each read is sent with its actual byte count. The loop ends when
                                // a click, an error or onDestroy clears isIntercome.
                                while (isIntercome) {
                                    readsize = audioRecord.read(audio, 0, minBufferSize);
                                    TOCOPlayer.sendTalkData(mPlayerHandler, audio, readsize);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "talk capture failed", e);
                                // The error path stops the talk on the main thread, and only if
                                // the flag is still set, so a session the user already stopped is
                                // not stopped twice.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isIntercome) {
                                            TOCOPlayer.stopTalk(mPlayerHandler);
                                            isIntercome = false;
                                            intercomImgv.setSelected(false);
                                        }
                                    }
                                });
                            } finally {
                                // Stops and releases the recorder whatever ended the loop; errors
                                // here are ignored so the thread can finish.
                                if (audioRecord != null) {
                                    try {
                                        audioRecord.stop();
                                        audioRecord.release();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }.start();
                } else {
                    //停止对讲
                    TOCOPlayer.stopTalk(mPlayerHandler);
                    isIntercome = false;
                    intercomImgv.setSelected(false);
                }
                break;

            case R.id.picture_imgv:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131756329);
                    return;
                }
                applyWritePermission(true);
                break;

            case R.id.scene_imgv:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131756329);
                    return;
                }
                showActionDialog();
                break;

            // Restarts the config task with the current handle; the observer then updates the
            // state and view again.
            case R.id.reconnect_btn:
                progressBar.setVisibility(View.VISIBLE);
                reconnectBtn.setVisibility(View.GONE);
                getConfigs();
                break;


            case R.id.mute_imgv:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131756329);
                    return;
                }
                // The mute state and icon change only when setMute returns 0, so they stay in step
                // with the player.
                if (isMute) {
                    int isSuccess = TOCOPlayer.setMute(mPlayerHandler, 0);
                    if (isSuccess == 0) {
                        isMute = false;
                        muteImgv.setImageResource(2131233735);
                    }
                } else {
                    int isSuccess = TOCOPlayer.setMute(mPlayerHandler, 1);
                    if (isSuccess == 0) {
                        isMute = true;
                        muteImgv.setImageResource(2131233738);
                    }
                }
                break;

            case R.id.video_imgv:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131756329);
                    return;
                }
                // STOP_RECORD makes onMyReceive stop the timer, scan the file and hide the record
                // bar.
                if (isRecording) {
                    TOCOPlayer.stopRecord(mPlayerHandler);
                    LocalBroadcastManager.getInstance(DoorBellPlayHDActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                } else {
                    applyWritePermission(false);
                }
                break;
            // Restarting the hide timer keeps the bars visible while the volume is being adjusted.
            // At the maximum, only a toast is shown.
            case R.id.multi_live_volume_add_imgv: //增加音量
                hideControl.startHideTimer();
                if (mediaVolume == VolumeManager.getInstance(DoorBellPlayHDActivity.this).getMaxVolume()) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131758000);
                } else {
                    mediaVolume++;
                    VolumeManager.getInstance(DoorBellPlayHDActivity.this).setVolume(mediaVolume);
                    volumnBar.setProgress(mediaVolume);
                }
                break;

            case R.id.multi_live_volume_delete_imgv: //减小音量
                hideControl.startHideTimer();
                if (mediaVolume == 0) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, 2131758001);
                } else {
                    mediaVolume--;
                    VolumeManager.getInstance(DoorBellPlayHDActivity.this).setVolume(mediaVolume);
                    volumnBar.setProgress(mediaVolume);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492949);
        DoorBellPlayHDActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDid = getIntent().getStringExtra("did");
        if (mDid.contains(":")) {
            mDid = mDid.substring(0, mDid.indexOf(":"));
        }
        isPreView = getIntent().getBooleanExtra("isPreView", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("START_RECORD");
        filter.addAction("STOP_RECORD");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenW = outMetrics.widthPixels;
        screenH = outMetrics.heightPixels;
        initView();
        setupView();
        hideControl = new HideControl();
        hideControl.startHideTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUpdateTimer();
        if (isIntercome) {
            TOCOPlayer.stopTalk(mPlayerHandler);
            isIntercome = false;
            intercomImgv.setSelected(false);
        }
        if (localBroadcastManager != null && mBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.cancelTask(true);
        } else {
            TOCOPlayer.release(mPlayerHandler);
        }
    }

    /**
     * "deviceInfoChange" either closes the page (device deleted) or refreshes the title from
     * editHost.
     */
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "deviceInfoChange":
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "START_RECORD":
                // The timer's first run has no delay, so "00:00" is replaced almost at once by
                // "00:00:01".
                startUpdateTimer();
                recordTv.setText("00:00");
                recordlayout.setVisibility(View.VISIBLE);
                break;

            case "STOP_RECORD":
                stopUpdateTimer();
                MediaScannerConnection.scanFile(DoorBellPlayHDActivity.this, new String[]{recordPath}, null, null);
                ToastUtils.show(DoorBellPlayHDActivity.this, String.format(getString(2131757237), recordPath));
                recordlayout.setVisibility(View.GONE);
                break;

            default:
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
        if (mConStatus == ConnectStatus.CONNECTED) {
            if (isPlay) {
                TOCOPlayer.stopPlay(mPlayerHandler);
            }
            TOCOPlayer.disconnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;
        } else if (mConStatus == ConnectStatus.CONNECTING) {
            TOCOPlayer.stopConnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;
        }
        isPlay = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isGetSnap) {
                startSnap();
            } else {
                startRecordVideo();
            }
        } else {
            ToastUtils.show(DoorBellPlayHDActivity.this, 2131757413);
        }
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
        if (mPlayerHandler != 0) {
            if (getConfigTask != null && getConfigTask.isRunning()) {
                getConfigTask.cancelTask(true);
                getConfigTask = null;
            } else {
                TOCOPlayer.release(mPlayerHandler);
            }
        }
        mPlayerHandler = TOCOPlayer.createPlayer(this);
        progressBar.setVisibility(View.VISIBLE);
        reconnectBtn.setVisibility(View.GONE);
        getConfigs();
        topLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        hideControl.startHideTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            topLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            hideControl.startHideTimer();
        }
        return false;
    }

    /**
     * 请求独立配置
     */
    private void getConfigs() {
        if (getConfigTask != null) {
            getConfigTask.cancelTask(false);
        }

        if (GlobalData.editHost != null) {
            getConfigTask = new GetConfigTask(mPlayerHandler, TAG, new GetConfigObserver());
            getConfigTask.execute(String.valueOf(mConStatus.ordinal()), mDid, GlobalData.editHost.mCamAcc);
        }
    }


    /**
     * 定时隐藏页头页尾
     */
    public class HideControl {
        public static final int MSG_HIDE_VOLUMR_BAR = 1;
        public static final int DELAY_TIME_MILLINS = 3000;

        /**
         * The runnable sends a message instead of hiding directly; HideHandler then hides both
         * bars.
         */
        private Runnable hideRunable = new Runnable() {
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE_VOLUMR_BAR).sendToTarget();
            }
        };

        public class HideHandler extends Handler {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_VOLUMR_BAR:
                        topLayout.setVisibility(View.GONE);
                        controlLayout.setVisibility(View.GONE);
                        break;
                }
            }

        }

        /**
         * Created while HideControl is built in onCreate, so it runs on the main looper and can
         * change views.
         */
        private HideHandler mHideHandler = new HideHandler();

        /**
         * Removing the pending runnable first means only one hide is queued, so each touch moves
         * the deadline back to 3000 ms.
         */
        public void startHideTimer() {
            endHideTimer();
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        public void resetHideTimer() {
            endHideTimer();
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }
    }

    /**
     * onResult ignores null or empty JSON. refreshState is the only place outside onPause that
     * changes mConStatus.
     */
    class GetConfigObserver implements GetConfigTask.OnConfigListener {

        @Override
        public void onResult(String jsonResult) {

            if (!TextUtils.isEmpty(jsonResult)) {

                refreshView(isOnLine, jsonResult);
            }
        }

        @Override
        public void refreshState(ConnectStatus status) {
            mConStatus = status;
            isOnLine = mConStatus == ConnectStatus.CONNECTED ? true : false;
        }
    }

    /**
     * Any earlier timer is stopped first, so only one counter runs. The task fires at once and
     * then every 1000 ms. With rec_on 10, the stop check matches on the eleventh run, about 10 s
     * after start.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        mRecordSecond = 0;
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (recordTime != 0) {
                    if (mRecordSecond == recordTime) {
                        TOCOPlayer.stopRecord(mPlayerHandler);
                        LocalBroadcastManager.getInstance(DoorBellPlayHDActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                        isRecording = false;
                    }
                }
                mRecordSecond++;
                if (handler != null) {
                    // The Timer thread cannot touch views, so each tick is passed to the main
                    // thread as a message.
                    handler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    private void stopUpdateTimer() {
        // Queued ticks are removed so no time update arrives after recording stops.
        handler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    /**
     * Example: 3725 seconds gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds, shown as
     * "01:02:05".
     */
    private void updateRecordTime() {
        int sec = mRecordSecond;
        int hour = sec / 3600;
        int mine = (sec % 3600) / 60;
        sec = sec % 60;

        String text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, mine, sec);
        recordTv.setText(text);
    }

    public void messageDeal(Message msg) {
        if (msg.what == MSG_PLAY_UI_UPDATE) {
            updateRecordTime();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged: ");
        // The surface is rebound after a size or format change, but only while connected, because
        // playback is started only in that state.
        if (mConStatus == ConnectStatus.CONNECTED) {
            TOCOPlayer.setSurface(mPlayerHandler, mHolder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ");
    }
}
