/*
 * Runs a doorbell camera live-view screen. onStart creates a TOCOPlayer handle and starts a
 * background config fetch. GetConfigObserver then records the connection status, and refreshView
 * binds the SurfaceView surface and starts playback once the status is CONNECTED; onStop tears
 * down talk, recording, playback and the connection in that order. Buttons drive several features:
 * two-way audio (a worker thread pushes microphone PCM to the player), mute, JPEG snapshots
 * written through MediaStore, MP4 recording with a per-second timer, scene commands, door-lock
 * opening and media volume. The fields mPlayerHandler, mConStatus, isPlay, isInterCome and
 * isRecording are shared across these paths, and recording start and stop are echoed back through
 * local broadcasts that onMyReceive turns into timer and label changes.
 */
package com.ixretro.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.view.KeyEvent;
import android.view.Surface;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.OpenDoorDialogAty;
import com.sylarex.newthinker.utils.GetConfigTask;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.DoorbellUtil;
import com.sylarex.newthinker.utils.PermissionUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.VolumeManager;
import com.sylarex.newthinker.utils.animutils.AnimationsContainer;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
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

public class DoorBellPlayActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "DoorBellPlayActivity";

    private CommonToolbar toolbar;
    private TextView onlineStatusTv;
    private SurfaceView mSurfaceView;
    private RelativeLayout liveLayout;
    private ProgressBar progressBar;
    private boolean isOnLine = false;//在线状态
    private boolean isPlay = false;    //是否正在播放
    private volatile boolean isInterCome = false;//是否对讲
    private boolean isRecording = false;//是否录像
    /**
     * Set only after TOCOPlayer.setMute returns 0, so a failed call leaves both the flag and the
     * icon unchanged.
     */
    private boolean isMute = false;
    /**
     * Read from the "isPreView" intent extra in onCreate; when true, initView hides the toolbar's
     * right icon and skips wiring the property screen.
     */
    private boolean isPreView = false;
    /**
     * Local copy of the VolumeManager volume, loaded in initView and stepped by one per
     * volume-button press.
     */
    private int mediaVolume = 0;
    /**
     * Auto-stop limit in seconds, taken from the config key "rec_on"; 0 disables the limit in the
     * timer task.
     */
    private int recordTime = 0;
    /**
     * Message code sent once per second by the record timer; messageDeal turns it into a redraw of
     * the elapsed time.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;
    /**
     * Stream size read from the player in chageVideoHeight; Bytes2Bmp sizes snapshot bitmaps from
     * these values.
     */
    private int videoHeight, videoWidth;
    private int screenW, screenH;
    /**
     * liveViewHeight is the 16:9 container height set in setupView; liveWindowWidth and
     * liveWindowHeight come from chageVideoHeight and are reused when the screen returns to
     * portrait.
     */
    private int liveViewHeight, liveWindowHeight, liveWindowWidth;
    private SurfaceHolder mHolder = null;
    /**
     * Rebuilt every time the scene dialog opens; the position of an entry decides the command
     * string sent.
     */
    private List<String> actionTypes = new ArrayList<>();
    /**
     * Starts as DIS_CONNECTED, is updated by GetConfigObserver.refreshState, and is reset by
     * stopPlay; most buttons act only while it is CONNECTED.
     */
    private ConnectStatus mConStatus = ConnectStatus.DIS_CONNECTED;
    private LinearLayout topLayout;
    private ImageView fullScreenBack;
    private LinearLayout controlLayout, recordLayout;
    private TextView recordTv;
    private ImageView intercomImgV, muteImgV, batterImgV, batterChargingImgV;
    /**
     * Path of the most recently started recording; the STOP_RECORD handler scans this file and
     * shows it in a toast.
     */
    private String recordPath = "";
    private HideControl hideControl;
    private AnimationsContainer.FrameAnimation anim;
    /**
     * Saved copy of GlobalData.editHost while that global temporarily points at a door lock;
     * onActivityResult puts it back for request 1001.
     */
    private DeviceInfo tempDeviceInfo;
    /**
     * Elapsed recording seconds, incremented on the Timer thread and read on the UI thread by
     * updateRecordTime.
     */
    private int mRecordSecond = 0;
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    private Button reconnectBtn;
    /**
     * Remembers whether a snapshot or a recording asked for storage permission, so the permission
     * callback can resume the same action.
     */
    private boolean isGetSnap = false;
    private LinearLayout volumeLayout;
    private ProgressBar volumeBar;
    /**
     * Device id from the "did" extra, cut at its first colon; used for the config request and the
     * recording folder.
     */
    private String mDid = "";
    /**
     * Door locks offered in the picker; its order matches the name list shown, so a picked
     * position indexes it directly.
     */
    private List<DeviceInfo> doorlockList = new ArrayList<>();

    /**
     * Turns a raw snapshot into a bitmap of the current video size by copying the bytes straight
     * into RGB_565 pixels (two bytes each), so a 1280x720 frame needs 1,843,200 bytes. An empty
     * array yields null, which startSnap reports as a failure.
     */
    private Bitmap Bytes2Bmp(byte[] snapshot) {
        Log.e(TAG, "Bytes2Bmp: paramArrayOfByte.length = " + snapshot.length + "   ; paramArrayOfByte" + snapshot);
        Bitmap bitmap = null;
        if (snapshot.length != 0) {
            Log.e(TAG, "Bytes2Bmp: videoWidth = " + videoWidth + "  ; videoHeight = " + videoHeight);
            bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(snapshot, 0, snapshot.length);
            // Puts the buffer position back at 0 so the pixel copy starts with the first byte of
            // the array.
            buffer.rewind();
            bitmap.copyPixelsFromBuffer(buffer);
        }
        return bitmap;
    }

    /**
     * Runs after the first I-frame. It reads the stream size and gives the surface the full screen
     * width with the matching height in portrait, or the whole parent in landscape. When the
     * player reports no size yet, a 16:9 height is used instead, e.g. a 720-pixel-wide screen
     * gives 720 * 9 / 16 = 405.
     */
    private void chageVideoHeight() {
        videoHeight = TOCOPlayer.getVideoHeight(mPlayerHandler);//视频的高度
        videoWidth = TOCOPlayer.getVideoWidth(mPlayerHandler);//视频的宽度

        liveWindowWidth = screenW;

        //如果设置SurfaceView的高度=0的时候，那么会在竖屏模式下全屏播放
        if (videoHeight == 0 || videoWidth == 0) {
            liveWindowHeight = screenW * 9 / 16;
        } else {
            // Scales the video height to the screen width: a 1280x720 stream on a 1080-wide
            // screen gives 1080 * 720 / 1280 = 607 pixels.
            liveWindowHeight = screenW * videoHeight / videoWidth;
        }

        RelativeLayout.LayoutParams layoutParams;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // -1 is MATCH_PARENT, so in landscape the surface fills the container in both
            // directions.
            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(liveWindowWidth, liveWindowHeight);
        }

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Adds or removes the full-screen and no-limits window flags; onClick turns them on before
     * rotating to landscape, and onConfigurationChanged turns them off on return to portrait.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//设置全屏
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//添加布局标志
        } else {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // XOR with 0xFFFFFFFF is the bitwise complement of the flag, so the AND clears only
            // FLAG_FULLSCREEN and keeps every other window flag.
            layoutParams.flags &= WindowManager.LayoutParams.FLAG_FULLSCREEN^0xFFFFFFFF;
            getWindow().setAttributes(layoutParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * The config fetch currently in flight; getConfigs cancels it before starting a new one, and
     * onDestroy checks it before releasing the player.
     */
    private GetConfigTask getConfigTask;
    /**
     * Player handle from TOCOPlayer.initPlayer; 0 means none has been created yet, and every
     * player call in this class passes it.
     */
    private long mPlayerHandler;
    /**
     * Battery refresh job, created on the first online config result and removed from handler in
     * stopPlay.
     */
    private Runnable getBatterRunnable;

    /**
     * Cancels any earlier fetch with false, then starts a new GetConfigTask with the status
     * ordinal, mDid and the host's mCamAcc. If GlobalData.editHost is null nothing starts, so the
     * progress bar shown by the caller stays visible.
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
     * Receives results from GetConfigTask. refreshState stores the connection status and derives
     * isOnLine, while onResult refreshes the view and, when online, starts the battery icon
     * refresh.
     */
    class GetConfigObserver implements GetConfigTask.OnConfigListener {
        @Override
        public void onResult(String response) {
            // An empty response skips refreshView entirely, so neither the status label nor
            // playback start is touched.
            if (!TextUtils.isEmpty(response)) {
                refreshView(isOnLine, response);
            }
            if (isOnLine) {
                if (getBatterRunnable == null) {
                    // Built once and reused; it passes itself as the runnable argument, which is
                    // the same object that stopPlay later removes from handler.
                    getBatterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            DoorbellUtil.refreshBatteryIcon(mPlayerHandler, handler, this, batterImgV, batterChargingImgV, isPlay);
                        }
                    };
                }
                DoorbellUtil.refreshBatteryIcon(mPlayerHandler, handler, getBatterRunnable, batterImgV, batterChargingImgV, isPlay);
            }
        }

        @Override
        public void refreshState(ConnectStatus status) {
            mConStatus = status;
            // Only CONNECTED counts as online; CONNECTING and DIS_CONNECTED both give false.
            isOnLine = mConStatus == ConnectStatus.CONNECTED;
        }
    }

    /**
     * Lists every slave device in the current home whose slave type is DOOR_LOCK or DOOR_LOCK_V2.
     * With none found it shows an alert; otherwise it shows a picker of their names, and picking
     * one opens that lock.
     */
    private void gotoOpenHomeDoorLock(){
        List<String> nameList = new ArrayList<>();
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Cleared before filling so picker positions line up with this call's name list only.
        doorlockList.clear();
        for (DeviceInfo info : devList) {
            if (info.mMainType == DeviceMainType.SLAVE) {
                SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(info.mSubType);
                if (slaveType == SlaveType.DOOR_LOCK || slaveType == SlaveType.DOOR_LOCK_V2) {
                    doorlockList.add(info);
                    nameList.add(info.mName);
                }
            }
        }
        if (doorlockList.size() == 0) {
            DialogUtils.showTypedAlertDialog(context, 2131757005, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                }
            }, null, false, 2131756158, 2131756044);
        } else {
            DialogUtils.showItemDialog(context, nameList, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int pos) {
                    super.onItemClick(view, pos);
                    // pos comes from the picker over nameList, which was filled in the same order
                    // as doorlockList.
                    DeviceInfo deviceInfo = doorlockList.get(pos);
                    SlaveType lockType = GlobalData.slaveUtil.getSlaveType(deviceInfo.mSubType);
                    // A DOOR_LOCK gets a direct control request with an empty third argument. Any
                    // other picked type swaps GlobalData.editHost to the lock, saving the old
                    // value first, and opens OpenDoorDialogAty with request 1001 so
                    // onActivityResult can restore the host.
                    if (lockType == SlaveType.DOOR_LOCK) {
                        GlobalData.soLib.thinkerHandle.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId, doorlockList.get(pos).mDeviceId, "");
                    } else {
                        tempDeviceInfo = GlobalData.editHost;
                        GlobalData.editHost = deviceInfo;
                        startActivityForResult(new Intent(context, OpenDoorDialogAty.class), 1001);
                    }
                }
            });
        }
    }

    /**
     * Updates the online label and colour, shows the reconnect button when offline, then reads
     * config JSON. An "intercom_volume" of 0 picks one mute icon and anything else another, and
     * "rec_on" sets the auto-stop limit. Invalid JSON only prints a stack trace, and the playback
     * step below still runs.
     */
    private void refreshView(boolean online, String config) {
        onlineStatusTv.setText(online ? 2131757072 : 2131757058);
        onlineStatusTv.setBackgroundResource(online ? 2131231013 : 2131231014);
        if (!online) {
            progressBar.setVisibility(View.GONE);
            reconnectBtn.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject configJson = new JSONObject(config);
            // optInt returns 0 for a missing key, so a config without "rec_on" leaves recordings
            // with no time limit.
            int vol = configJson.optInt("intercom_volume");
            recordTime = configJson.optInt("rec_on");
            if (vol == 0) {
                muteImgV.setImageResource(2131233740);
            } else {
                muteImgV.setImageResource(2131233735);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Starts playback only once per connection: isPlay blocks repeats and stopPlay clears it.
        // The surface must be bound before startPlay, and only a 0 result hides the progress bar,
        // so a failure leaves the spinner on screen.
        if (online && mConStatus == ConnectStatus.CONNECTED && !isPlay) {
            TOCOPlayer.setSurface(mPlayerHandler, mHolder.getSurface());
            int result = TOCOPlayer.startPlay(mPlayerHandler);
            if (result == 0) {
                isPlay = true;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers this activity for surface callbacks and gives the live container a 16:9 height
     * under the top bar, e.g. a 1080-wide screen gives 607. It needs screenW, so onCreate reads
     * the display metrics first.
     */
    private void setupView() {
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        liveViewHeight = screenW * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, liveViewHeight);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_top);
        liveLayout.setLayoutParams(layoutParams);
    }

    /**
     * On API 23 and later it checks RECORD_AUDIO. If the user denied it before, it explains first;
     * otherwise it requests it with code 3, which onRequestPermissionsResult maps to
     * startIntercome. If already granted, or on older APIs, talk starts at once.
     */
    public void applyRecordAudioPermission() {
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(DoorBellPlayActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(DoorBellPlayActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    showRecordAudioPermissionTipDialog();
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                }
            } else {
                startIntercome();
            }
        } else {
            startIntercome();
        }
    }

    /**
     * Explanation dialog; its positive button asks for RECORD_AUDIO with the same request code 3.
     */
    private void showRecordAudioPermissionTipDialog() {
        DialogUtils.showTypedAlertDialog(DoorBellPlayActivity.this, 2131756910, DialogType.Common, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (android.os.Build.VERSION.SDK_INT >= 23)
                    DoorBellPlayActivity.this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            }
        }, null, true, 2131756158, 2131756044);
    }

    /**
     * Shows six scene commands. Picking position pos sends the string pos + 1, so the entries map
     * to "1" through "6", together with the scene device-type ordinal. A 0 result shows the
     * success toast and anything else the failure toast.
     */
    private void showActionDialog(){
        actionTypes.clear();
        actionTypes.add(getResources().getString(2131757996));
        actionTypes.add(getResources().getString(2131757987));
        actionTypes.add(getResources().getString(2131757990));
        actionTypes.add(getResources().getString(2131757998));
        actionTypes.add(getResources().getString(2131757993));
        actionTypes.add(getResources().getString(2131757988));
        DialogUtils.showItemDialog(DoorBellPlayActivity.this, actionTypes, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                super.onItemClick(view, pos);
                int result = TOCOPlayer.sendControl(mPlayerHandler, String.valueOf(pos + 1), TOCOPlayer.DEVICETYPE.DeviceType_scene.ordinal());
                if (result == 0) {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131757092);
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131757090);
                }
            }
        });
    }

    /**
     * Opens the player's talk channel, marks talk active and lights the button, then starts a
     * worker thread that records 8000 Hz 16-bit PCM and forwards each buffer to the player until
     * isInterCome turns false.
     */
    private void startIntercome() {
        //设置语音对讲通道
        TOCOPlayer.startTalk(mPlayerHandler);
        isInterCome = true;
        //点亮对讲按钮
        intercomImgV.setSelected(true);

        new Thread() {
            @Override
            public void run() {
                super.run();
                AudioRecord audioRecord = null;
                try {
                    int mTalkBufSize = 0;
                    // Raises the platform minimum to a multiple of 640 bytes (320 16-bit samples),
                    // up to 1920; e.g. a minimum of 1024 becomes 1280, while a minimum above 1920
                    // is kept as is.
                    mTalkBufSize = AudioRecord.getMinBufferSize(8000,
                            AudioFormat.CHANNEL_IN_DEFAULT,
                            AudioFormat.ENCODING_PCM_16BIT);
                    if (mTalkBufSize < 640) {
                        mTalkBufSize = 640;
                    } else if (mTalkBufSize < 1280) {
                        mTalkBufSize = 1280;
                    } else if (mTalkBufSize < 1920) {
                        mTalkBufSize = 1920;
                    }

                    // Uses the VOICE_COMMUNICATION source when an echo canceler exists and
                    // CAMCORDER otherwise. Below API 16 audioRecord stays null, so startRecording
                    // throws and the catch block resets the talk state.
                    if (Build.VERSION.SDK_INT >= 16) {//回音消除
                        if (AcousticEchoCanceler.isAvailable()) {
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000,
                                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, mTalkBufSize);
                        } else {
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, 8000,
                                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, mTalkBufSize);
                        }
                    }
                    byte[] audioData = new byte[mTalkBufSize];
                    int readSize = 0;
                    audioRecord.startRecording();

                    // isInterCome is volatile, so a clear from the UI thread (stop button or
                    // stopPlay) ends the loop after the current read, and the finally block then
                    // releases the recorder.
                    for (; isInterCome; ) {
                        readSize = audioRecord.read(audioData,
                                0, mTalkBufSize);
                        //音频数据发送给底层
                        TOCOPlayer.sendAudioData(mPlayerHandler, audioData, readSize);
                    }
                } catch (Exception e) {
                    // View and player changes are posted to the UI thread. The isInterCome check
                    // avoids a second stopTalk when the user already stopped talk before the
                    // failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isInterCome) {
                                TOCOPlayer.stopTalk(mPlayerHandler);
                                isInterCome = false;
                                intercomImgV.setSelected(false);
                            }
                        }
                    });
                } finally {
                    // Errors while stopping or releasing the recorder are swallowed so the thread
                    // still ends quietly.
                    try {
                        if (null != audioRecord) {
                            audioRecord.stop();
                            audioRecord.release();
                            audioRecord = null;
                        }
                    } catch (Exception er) {
                    }
                }
            }
        }.start();
    }

    /**
     * Called from onStart on every return to the foreground. It creates the player handle only
     * once, shows the spinner, and starts the config fetch that leads to playback; when already in
     * landscape it also hides the controls.
     */
    private void startPlay() {
        //初始化播放器
        if (mPlayerHandler == 0) {
            mPlayerHandler = TOCOPlayer.initPlayer(this);
        }
        progressBar.setVisibility(View.VISIBLE);
        reconnectBtn.setVisibility(View.GONE);
        getConfigs();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controlLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            fullScreenBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts an MP4 recording. It returns early when there is no surface, a recording is already
     * running, or external storage is not mounted. Files go under the app's external files
     * directory in NewThinker/ToSEE/<mDid>, named with a 14-digit timestamp plus a random 0 to 99.
     * Success broadcasts START_RECORD, which onMyReceive uses to start the timer.
     */
    private void startRecordVideo() {
        Surface surface = mHolder.getSurface();
        if (surface == null) {
            return;
        }

        //判断是否正在录像
        if (isRecording)
            return;

        String sdCardState = Environment.getExternalStorageState();
        //判断SD卡
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE" + File.separator + mDid);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + new Random().nextInt(100) + ".mp4";
            recordPath = filePath + File.separator + time;
            Log.e(TAG, "startRecordVideo: recordPath = " + recordPath);

            //如果存在录像文件就删除
            File f = new File(recordPath);
            // Removes any file already at that path before the player writes to it.
            if (f.exists()) {
                f.delete();
            }
            //设置录像参数
            int result = TOCOPlayer.startRecord(mPlayerHandler, recordPath);
            // A non-zero result shows the failure toast and leaves isRecording false, so the next
            // press tries again.
            if (result != 0) {
                ToastUtils.show(DoorBellPlayActivity.this, 2131758108);
                return;
            }
            //标记正在录像
            isRecording = true;
            //更改ui
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(DoorBellPlayActivity.this).sendBroadcast(new Intent("START_RECORD"));
        }
    }

    /**
     * Saves the current frame as a JPEG through MediaStore. If a permission rationale is due it
     * only shows a toast. Storage permission is requested (code 1002) only on API 23 to 28; on API
     * 29 and later the insert goes ahead without asking. Each failure path, from a null snapshot
     * to a null bitmap to an IOException, shows the same failure toast.
     */
    private void startSnap() {
        //判断应用是否有写入文件的权限
        if (ActivityCompat.shouldShowRequestPermissionRationale(DoorBellPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.show(DoorBellPlayActivity.this, 2131756908);
            return;
        }
        if (!PermissionUtil.hasPermission(DoorBellPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
            return;
        }
        byte[] snapshot = TOCOPlayer.getSnapshot(mPlayerHandler);
        if (snapshot != null) {
            Bitmap bitmap = Bytes2Bmp(snapshot);
            if (bitmap != null) {
                OutputStream ops = null;
                Uri insertUri = null;
                try {
                    //设置保存参数到ContentValues中
                    ContentValues contentValues = new ContentValues();
                    //设置文件类型
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                    //insertUri表示文件保存的uri路径
                    insertUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (insertUri != null) {
                        ops = getContentResolver().openOutputStream(insertUri);
                        if (ops != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ops);
                            ops.flush();
                            ops.close();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(DoorBellPlayActivity.this, 2131758093);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deletes the row inserted above so a failed write does not leave an empty
                    // image entry.
                    if (insertUri != null) {
                        getContentResolver().delete(insertUri, null, null);
                    }
                    ToastUtils.show(DoorBellPlayActivity.this, 2131758092);
                } finally {
                    if (ops != null) {
                        try {
                            ops.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The bitmap is recycled after every write attempt because it is not used
                    // again.
                    bitmap.recycle();
                }
            } else {
                ToastUtils.show(DoorBellPlayActivity.this, 2131758092);
            }
        } else {
            ToastUtils.show(DoorBellPlayActivity.this, 2131758092);
        }
    }

    /**
     * Records which action was asked for and runs it. startSnap may request storage permission
     * with code 1002, and onRequestPermissionsResult then reads isGetSnap to call the same action
     * again.
     */
    public void applyWritePermission(boolean snap) {
        isGetSnap = snap;
        if (isGetSnap) {
            startSnap();
        } else {
            startRecordVideo();
        }
    }

    /**
     * Handles the two screens this activity starts. Request 10 (property screen) with result 12
     * reloads config into a 2049-byte buffer; trim removes the trailing zero bytes, since
     * String.trim strips every char up to U+0020, before refreshView parses it. Request 1001
     * restores the host that the lock dialog borrowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 12) {
            byte[] config = new byte[2049];
            TOCOPlayer.getConfig(mPlayerHandler, config);
            refreshView(isOnLine, (new String(config)).trim());
        } else if (requestCode == 1001) { // 开锁后，还原主机信息
            GlobalData.editHost = tempDeviceInfo;
        }
    }

    /**
     * Routes each icon and its matching text label to the same action. Talk, mute, snapshot,
     * recording and scene actions run only while CONNECTED and otherwise show the offline toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_right_icon:
            case R.id.full_screen:
                fullScreen(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            // Back from full screen returns to portrait when in landscape; in portrait it closes
            // the screen, the same as the hardware back key.
            case R.id.full_screen_back:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                }
                break;
            case R.id.text_1_2_1_1:
            case R.id.img_action_intercome:
                //判断是否在线
                if (mConStatus == ConnectStatus.CONNECTED) {
                    // Toggles talk. Starting goes through the permission check; stopping clears
                    // isInterCome, which also ends the worker thread's capture loop.
                    if (!isInterCome) {
                        applyRecordAudioPermission();
                    } else {
                        //停止语音对讲
                        TOCOPlayer.stopTalk(mPlayerHandler);
                        isInterCome = false;
                        intercomImgV.setSelected(false);
                    }
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131756329);
                }
                break;
            case R.id.text_1_2_5_1:
            case R.id.img_action_mute:
                if (mConStatus == ConnectStatus.CONNECTED) {
                    if (!isMute) {
                        int result = TOCOPlayer.setMute(mPlayerHandler, 1);//静音/打开
                        if (result == 0) {
                            isMute = true;
                            muteImgV.setImageResource(2131233738);
                        }
                    } else {
                        int result = TOCOPlayer.setMute(mPlayerHandler, 0);
                        if (result == 0) {
                            isMute = false;
                            muteImgV.setImageResource(2131233735);
                        }
                    }
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131756329);
                }
                break;
            case R.id.img_action_door_lock:
            case R.id.text_1_2_4_1:
                gotoOpenHomeDoorLock();
                break;
            case R.id.img_action_screen_shot:
            case R.id.text_1_2_2_1:
                if (mConStatus == ConnectStatus.CONNECTED) {
                    applyWritePermission(true);
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131756329);
                }
                break;
            case R.id.img_action_record:
            case R.id.text_1_2_3_1:
                if (mConStatus == ConnectStatus.CONNECTED) {
                    // Toggles recording. Stopping broadcasts STOP_RECORD, whose handler stops the
                    // timer and reports the file.
                    if (!isRecording) {
                        applyWritePermission(false);
                    } else {
                        //停止录像
                        TOCOPlayer.stopRecord(mPlayerHandler);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(DoorBellPlayActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                        isRecording = false;
                    }
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131756329);
                }
                break;
            case R.id.img_action_2_5_1:
            case R.id.text_1_2_6_1:
                if (mConStatus == ConnectStatus.CONNECTED) {
                    showActionDialog();
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131756329);
                }
                break;
            // Volume down: at 0 it only shows a toast; otherwise it lowers the level by one and
            // updates the bar.
            case 2131297611:
            case R.id.text_1_2_7_1:
                volumeLayout.setVisibility(View.VISIBLE);
                hideControl.startHideTimer();
                // Volume is kept between 0 and the VolumeManager maximum. Each press restarts the
                // hide timer, so the bar hides 2000 ms after the last press.
                if (mediaVolume == 0) {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131758001);
                } else {
                    mediaVolume--;
                    VolumeManager.getInstance(DoorBellPlayActivity.this).setVolume(mediaVolume);
                    volumeBar.setProgress(mediaVolume);
                }
                break;
            // Volume up: mirrors volume down, with VolumeManager's maximum as the upper limit.
            case 2131297612:
            case R.id.text_1_2_8_1:
                volumeLayout.setVisibility(View.VISIBLE);
                hideControl.startHideTimer();
                if (mediaVolume == VolumeManager.getInstance(DoorBellPlayActivity.this).getMaxVolume()) {
                    ToastUtils.show(DoorBellPlayActivity.this, 2131758000);
                } else {
                    mediaVolume++;
                    VolumeManager.getInstance(DoorBellPlayActivity.this).setVolume(mediaVolume);
                    volumeBar.setProgress(mediaVolume);
                }
                break;
            // Shows the spinner again and re-runs the config fetch; refreshView decides whether
            // the spinner or the reconnect button shows next.
            case R.id.reconnect_btn:
                progressBar.setVisibility(View.VISIBLE);
                reconnectBtn.setVisibility(View.GONE);
                getConfigs();
                break;
            default:
                break;
        }
    }

    /**
     * Landscape: the container and surface fill the screen, the container background turns white,
     * the controls and top bar hide, and the back icon shows. Portrait: clears the full-screen
     * flags and restores the container and surface sizes from liveWindowWidth and
     * liveWindowHeight, which chageVideoHeight computes after the first I-frame.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            Log.e(TAG, "onConfigurationChanged: 横屏");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            liveLayout.setLayoutParams(layoutParams);
            liveLayout.setBackgroundColor(0xFFFFFFFF);
            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(layoutParams);
            controlLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            fullScreenBack.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            Log.e(TAG, "onConfigurationChanged: 竖屏");
            fullScreen(false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, liveWindowHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_top);
            liveLayout.setLayoutParams(layoutParams);
            liveLayout.setBackgroundColor(0xFF000000);
            layoutParams = new RelativeLayout.LayoutParams(liveWindowWidth, liveWindowHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(layoutParams);
            controlLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            fullScreenBack.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Binds the views and sets up the toolbar; outside preview mode the right icon opens the
     * property screen with request 10. It registers this activity as the click handler for both
     * the icon and text variant of each action, loads the volume into the bar, and starts the
     * battery-charging frame animation.
     */
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        initTitleBar(toolbar);
        if (isPreView) {
            toolbar.setRightImgVisible(false);
        } else {
            if (GlobalData.editHost != null) {
                toolbar.setMainTitle(GlobalData.editHost.mName);
            }
            toolbar.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    startActivityForResult(new Intent(context, DoorBellPropertyActivity.class), 10);
                }
            });
        }

        onlineStatusTv = (TextView) findViewById(R.id.tv_online_status);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        intercomImgV = (ImageView) findViewById(R.id.img_action_intercome);
        ImageView imageViewAction = (ImageView) findViewById(R.id.img_action_2_5_1);
        muteImgV = (ImageView) findViewById(R.id.img_action_mute);
        batterImgV = (ImageView) findViewById(R.id.doorbell_battery);
        batterChargingImgV = (ImageView) findViewById(R.id.iv_battery_charging);
        liveLayout = (RelativeLayout) findViewById(R.id.rel_live);
        ImageView buttonDoorLock = (ImageView) findViewById(R.id.img_action_door_lock);

        topLayout = (LinearLayout) findViewById(R.id.layout_top);
        fullScreenBack = (ImageView) findViewById(R.id.full_screen_back);
        controlLayout = (LinearLayout) findViewById(R.id.layout_control);
        recordLayout = (LinearLayout) findViewById(R.id.layout_record);
        recordTv = (TextView) findViewById(R.id.text_record_time);
        reconnectBtn = (Button) findViewById(R.id.reconnect_btn);
        volumeLayout = (LinearLayout) findViewById(R.id.ll_to_see_volume);
        volumeBar = (ProgressBar) findViewById(R.id.pb_to_see_volume);

        //注册按键事件
        imageViewAction.setOnClickListener(this);
        muteImgV.setOnClickListener(this);
        buttonDoorLock.setOnClickListener(this);
        findViewById(R.id.img_action_screen_shot).setOnClickListener(this);
        findViewById(R.id.full_screen).setOnClickListener(this);
        findViewById(R.id.img_action_intercome).setOnClickListener(this);
        findViewById(R.id.img_action_record).setOnClickListener(this);
        findViewById(2131297612).setOnClickListener(this);
        findViewById(2131297611).setOnClickListener(this);
        findViewById(R.id.text_right_icon).setOnClickListener(this);
        findViewById(R.id.text_1_2_1_1).setOnClickListener(this);
        findViewById(R.id.text_1_2_2_1).setOnClickListener(this);
        findViewById(R.id.text_1_2_3_1).setOnClickListener(this);
        findViewById(R.id.text_1_2_4_1).setOnClickListener(this);
        findViewById(R.id.text_1_2_5_1).setOnClickListener(this);
        findViewById(R.id.text_1_2_6_1).setOnClickListener(this);
        findViewById(R.id.text_1_2_7_1).setOnClickListener(this);
        findViewById(R.id.text_1_2_8_1).setOnClickListener(this);
        fullScreenBack.setOnClickListener(this);
        reconnectBtn.setOnClickListener(this);

        // The bar's maximum must match VolumeManager's, because the volume-up case compares
        // mediaVolume against that same maximum.
        mediaVolume = VolumeManager.getInstance(this).getVolume();
        volumeBar.setMax(VolumeManager.getInstance(this).getMaxVolume());
        volumeBar.setProgress(mediaVolume);

        //电池充电动画
        anim = AnimationsContainer.getInstance(2130903041, 5)
                .createAnimation(batterChargingImgV);
        anim.start();
    }

    /**
     * Only the record-timer message is handled here; it redraws the elapsed recording time.
     */
    @Override
    public void messageDeal(Message msg) {
        if (msg.what == MSG_PLAY_UI_UPDATE) {
            updateRecordTime();
        }
    }

    /**
     * Sets the layout, keeps the screen on, and reduces "did" to the part before its first colon,
     * e.g. "abc:1" becomes "abc". It registers for the record and device-change broadcasts and
     * reads the screen size before initView and setupView, because setupView sizes the container
     * from screenW.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492948);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDid = getIntent().getStringExtra("did");
        Log.e(TAG, "onCreate: mDid = " + mDid);
        if (mDid.contains(":")) {
            mDid = mDid.substring(0, mDid.indexOf(":"));
        }
        Log.e(TAG, "onCreate1: mDid = " + mDid);
        isPreView = getIntent().getBooleanExtra("isPreView", false);
        //注册布播
        IntentFilter filter = new IntentFilter();
        filter.addAction("START_RECORD");
        filter.addAction("STOP_RECORD");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        //获取分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;

        hideControl = new HideControl();
        initView();
        setupView();
    }

    /**
     * Stops the record timer. If the config task is still running it is cancelled with true;
     * otherwise the player handle is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUpdateTimer();
        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.cancelTask(true);
        } else {
            TOCOPlayer.destroyPlayer(mPlayerHandler);
        }
    }

    /**
     * The back key follows the same rule as the full-screen back icon and returns true, so the
     * default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }
    }

    /**
     * STOP_RECORD stops the timer, asks the media scanner to index the file so it appears in
     * galleries, shows its path and hides the record label. START_RECORD starts the timer and
     * resets the label. deviceInfoChange closes the screen when "isDevDel" is true and otherwise
     * refreshes the title from GlobalData.editHost.
     */
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "STOP_RECORD":
                stopUpdateTimer();
                //通知相册更新
                MediaScannerConnection.scanFile(DoorBellPlayActivity.this,
                        new String[]{recordPath}, null, null);
                ToastUtils.show(DoorBellPlayActivity.this,
                        String.format(getString(2131757237), recordPath));
                //隐藏正在录像文字显示
                recordLayout.setVisibility(View.GONE);
                break;
            case "START_RECORD":
                startUpdateTimer();
                recordTv.setText("00:00");
                //显示正在录像
                recordLayout.setVisibility(View.VISIBLE);
                break;
            case "deviceInfoChange"://设备信息改变
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
    }

    /**
     * Request 1002 granted resumes the snapshot or recording chosen by isGetSnap, and request 3
     * granted starts talk. Any other outcome, including a denial or an empty result array, shows
     * the permission toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 1002) && (grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (isGetSnap) {
                startSnap();
            } else {
                startRecordVideo();
            }
        } else if ((requestCode == 3)
                && (grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            startIntercome();
        } else {
            ToastUtils.show(DoorBellPlayActivity.this, 2131757413);
        }
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
    }

    /**
     * Paired with onStop, so playback runs only while the screen is visible and restarts on every
     * return.
     */
    @Override
    protected void onStart() {
        Log.e(TAG, "onStart: ");
        super.onStart();
        startPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }

    /**
     * Hides the spinner and resizes the surface to the stream's aspect ratio, posting the work to
     * handler; nothing is posted once the activity is finishing.
     */
    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
        if (isFinishing()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                chageVideoHeight();
            }
        });
    }

    public void playAbnormalCallback() {
    }

    public void recPlayOverCallback() {
    }

    /**
     * Tears down in dependency order: talk, then recording (broadcasting STOP_RECORD), then
     * playback, then the connection. A CONNECTING attempt is cancelled instead. It always removes
     * the battery job and clears isPlay so the next refreshView can start playback again.
     */
    public void stopPlay() {
        //已连接
        if (mConStatus == ConnectStatus.CONNECTED) {
            //判断是否播放
            if (isPlay) {
                //判断是否有语音对讲
                if (isInterCome) {
                    //停止对讲
                    TOCOPlayer.stopTalk(mPlayerHandler);
                    isInterCome = false;
                    //对讲按钮变灰
                    intercomImgV.setSelected(false);
                }

                //判断是否有录像
                if (isRecording) {
                    //停止录像
                    TOCOPlayer.stopRecord(mPlayerHandler);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(DoorBellPlayActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                    reconnectBtn.setSelected(false);
                }
                //停止播放
                TOCOPlayer.stopPlay(mPlayerHandler);
            }
            //断开连接
            TOCOPlayer.disconnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;
        } else if (mConStatus == ConnectStatus.CONNECTING) {
            TOCOPlayer.cancelConnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;
        }
        handler.removeCallbacks(getBatterRunnable);
        isPlay = false;
    }

    /**
     * While connected, the surface is handed to the player again on every change so video keeps
     * going to the current surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged:+++++++++++++++++++++++++++++++++++ ");
        if (mConStatus == ConnectStatus.CONNECTED) {
            TOCOPlayer.setSurface(mPlayerHandler, mHolder.getSurface());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ");
    }

    /**
     * Hides the volume bar 2000 ms after the last press. Each start removes the pending hide
     * before posting a new one, so only the newest press counts; endHideTimer just cancels it.
     */
    public class HideControl {
        public static final int MSG_HIDE_VOLUMR_BAR = 1;
        public static final int DELAY_TIME_MILLINS = 2000;
        /**
         * Sends a message instead of hiding the view itself; HideHandler does the actual hiding.
         */
        private Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE_VOLUMR_BAR).sendToTarget();
            }
        };
        /**
         * Created with the no-argument Handler constructor on the thread that builds HideControl,
         * which is onCreate's UI thread, so the hide message runs there.
         */
        private HideHandler mHideHandler = new HideHandler();

        /**
         * Behaves exactly like startHideTimer.
         */
        public void resetHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        @SuppressLint("HandlerLeak")
        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_VOLUMR_BAR:
                        volumeLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Replaces any earlier timer, resets the count, and runs the task at once and then every 1000
     * ms on the Timer thread. With "rec_on" set to 10, the run that sees mRecordSecond == 10,
     * about ten seconds in, stops the recording; the broadcast's handler then cancels this timer.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();

        mRecordSecond = 0;
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (recordTime != 0 && mRecordSecond == recordTime) {
                    //停止录像
                    TOCOPlayer.stopRecord(mPlayerHandler);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(DoorBellPlayActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                }
                // Incremented before the redraw message, so the first tick shows 00:00:01 and
                // replaces the "00:00" set by the START_RECORD handler.
                mRecordSecond++;
                if (handler != null) {
                    // The label cannot be changed from the Timer thread, so a message is sent for
                    // messageDeal to handle through handler instead.
                    handler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * Removes pending redraw messages first so no stale time is drawn after stopping. It then
     * cancels and clears the timer and the task; with neither running, only the message removal
     * has any effect.
     */
    private void stopUpdateTimer() {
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
     * Splits mRecordSecond into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, shown as
     * "01:02:05". Locale.ENGLISH keeps the digits ASCII whatever the device language.
     */
    private void updateRecordTime() {
        int hour = mRecordSecond / 3600;
        int minute = (mRecordSecond % 3600) / 60;
        int second = (mRecordSecond % 3600) % 60;

        String timeText = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        recordTv.setText(timeText);
    }
}
