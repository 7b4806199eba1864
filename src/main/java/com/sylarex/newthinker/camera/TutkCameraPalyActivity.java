/*
 * Plays a live camera feed for one of two camera kinds, chosen by the intent's subType. Type 0 is
 * an IotcCamera drawn into a MonitorExt through CameraUtils and CameraHandler. Type 1 is an
 * EZOpenSDK device drawn on a SurfaceView through YingShiCameraUtils. onCreate calls initView,
 * which reads the intent extras and calls startPlayback. For type 1, a worker thread looks up the
 * device and posts the result to MessageHandler; showing the surface then leads to surfaceCreated,
 * where playback starts. The talking and soundOn flags are shared by the talk and listen buttons,
 * and onPause and onResume stop and restart the preview.
 */
package com.sylarex.newthinker.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.CameraEventListener;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.RockerView;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

public class TutkCameraPalyActivity extends BaseActivity implements RockerView.OnShakeListener, SurfaceHolder.Callback {

    /**
     * Used only for subType 0: it is the matching entry from GlobalData.cameras, or a new
     * IotcCamera when none matches. It stays null for subType 1.
     */
    private IotcCamera camera = null;
    private CameraEventListener eventListener;
    private CameraUtils cameraUtils;
    private String camUid, camAccount, camPassword, camName;
    /**
     * Whether the user turned camera audio on. When a talk session ends, listening is turned back
     * on if this is true.
     */
    private boolean soundOn = false;
    /**
     * While true, the listen button only shows a toast and does not toggle audio.
     */
    private boolean talking = false;
    private ProgressBar loadingBar;
    private MonitorExt monitorView;
    private RockerView rockerView;
    private ImageView captureView;
    private Button talkButton;
    private Button listenButton;
    private YingShiCameraUtils ezCameraUtils;
    /**
     * Written by the lookup thread in startPlayback. It is null until that lookup finishes, and
     * stays null if the lookup fails.
     */
    private EZDeviceInfo deviceInfo;
    /**
     * 0 selects the TUTK path and 1 the EZ path. Any other value starts no playback, and onPause
     * does nothing for it.
     */
    private int subType;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Set only by onPause for subType 0. onResume therefore restarts monitoring only after a pause
     * stopped it, not on the first resume after onCreate.
     */
    private boolean previewStopped = false;

    /**
     * Built while the activity is constructed on the main thread, so messages sent from the lookup
     * thread are handled on the UI thread.
     */
    private TutkCameraPalyActivity.MessageHandler handler = new TutkCameraPalyActivity.MessageHandler();

    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1011 and 1012 are sent by the device-lookup thread in startPlayback, on success and
            // failure.
            switch (msg.what) {
                case 1011: //查询到设备信息
                    // Showing the SurfaceView lets its surface be created, which calls
                    // surfaceCreated. EZ playback therefore starts only after the device lookup
                    // succeeded.
                    surfaceView.setVisibility(View.VISIBLE);
                    break;
                case 1012: //查询设备信息失败
                    ToastUtils.show(context, R.string.text_get_info_failed);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void initView() {
        rockerView = (RockerView) findViewById(R.id.rockerView);
        talkButton = (Button) findViewById(R.id.talk_button);
        listenButton = (Button) findViewById(R.id.listen_button);
        captureView = (ImageView) findViewById(R.id.playback_snapshot);
        loadingBar = (ProgressBar) findViewById(R.id.progress);
        monitorView = (MonitorExt) findViewById(R.id.monitor);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView2);

        View viewSwitchCamera = findViewById(R.id.playback_switch_camera);
        viewSwitchCamera.setVisibility(View.GONE);

        //默认打开loading界面
        loadingBar.setVisibility(View.VISIBLE);

        talkButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        captureView.setOnClickListener(this);

        // These two views are found by raw numeric ids. onClick matches the same numbers to open
        // the snapshot gallery and to take a snapshot.
        findViewById(2131298861).setOnClickListener(this);
        findViewById(2131299045).setOnClickListener(this);

        // 配置摇杆
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        // Moves are reported in eight directions, but direction, onBegin and onFinish below have
        // empty bodies, so the joystick triggers no action here.
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);

        // The launching intent must carry these extras, because getExtras is dereferenced without
        // a check.
        Bundle bundle = getIntent().getExtras();
        camUid = bundle.getString("mCamUid");
        camName = bundle.getString("mName");
        camAccount = bundle.getString("mCamAcc");
        camPassword = bundle.getString("mCamPwd");
        subType = bundle.getInt("mSubType");
        // Must run after subType is read, since startPlayback branches on it.
        startPlayback();
    }

    private void startPlayback() {
        switch (subType) {
            //萤石摄像头
            case 1:
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
                // A missing access token means the user has not logged in to the cloud account, so
                // the screen stops here with a toast.
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    ToastUtils.show(context, R.string.text_please_login_in_cloud_MainAct);
                    return;
                }

                long expireTime = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0L);
                long saveTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0L);
                // The token counts as expired once the time since it was saved reaches its stored
                // lifetime. For example, saved at 1000 ms with a lifetime of 3600000 ms, it fails
                // from 3601000 ms on. If neither value was ever saved, both default to 0, so the
                // check always fails.
                if (System.currentTimeMillis() - saveTime >= expireTime) {
                    ToastUtils.show(context, R.string.text_camera_token_fail);
                    return;
                }
                ezCameraUtils = YingShiCameraUtils.getInstance(getApplication());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup runs off the main thread and uses
                        // GlobalData.editCameraDevInfo.mCamUID, not the camUid read from the
                        // intent.
                        deviceInfo = DeviceUtils.findEzDeviceBySerial(GlobalData.editCameraDevInfo.mCamUID);
                        if (deviceInfo == null) {
                            handler.sendEmptyMessage(1012);
                        } else {
                            handler.sendEmptyMessage(1011);
                        }
                    }
                }).start();
                break;
            //TUTK摄像头
            case 0:
                if (GlobalData.cameras != null && GlobalData.cameras.size() > 0) {
                    // There is no break, so if several cached cameras share the uid, the last one
                    // wins.
                    for (IotcCamera iotcCamera : GlobalData.cameras) {
                        if (iotcCamera.uid.equals(camUid)) {
                            camera = iotcCamera;
                        }
                    }
                }
                if (camera == null) {
                    camera = new IotcCamera(camName, camUid, camAccount, camPassword);
                }
                monitorView.setVisibility(View.VISIBLE);
                monitorView.setFixXY(true);
                monitorView.enableDither(camera.mEnableDither);
                cameraUtils = CameraUtils.getInstance(getApplication());
                CameraHandler cameraHandler = CameraHandler.getInstance(getApplication());
                // Mode 0 binds this camera, monitor and loading bar. surfaceCreated calls the same
                // singleton with mode 1 and no camera or monitor.
                cameraHandler.setup(camera, monitorView, 0, loadingBar);
                cameraHandler.setNeedClearBackground(true);
                eventListener = new CameraEventListener(cameraHandler);
                cameraUtils.setHandler(cameraHandler);
                //注册监听
                camera.registerIOTCListener(eventListener);
                camera.SetCameraListener(eventListener);
                // An already connected session skips connecting: the loading bar is hidden and
                // monitoring starts at once. Otherwise connectCamera is called and the loading bar
                // stays visible.
                if (camera.isSessionConnected()) {
                    loadingBar.setVisibility(View.GONE);
                    cameraUtils.startMonitoring(monitorView, camera);
                } else {
                    cameraUtils.connectCamera(camera);
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_play_layout);
        // initView looks up views, so it must follow setContentView.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        switch (subType) {
            case 0:
                // cameraUtils is always set in case 0 of startPlayback, so it is available here
                // for subType 0.
                cameraUtils.stopPreview(monitorView, camera);
                previewStopped = true;
                break;
            case 1:
                // ezCameraUtils is still null if startPlayback returned early on a missing or
                // expired token.
                if (ezCameraUtils != null) {
                    ezCameraUtils.stopRealPlay();
                }
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TutkCameraPalyActivity", " onResume");
        // The subType test comes first, so camera is only dereferenced on the TUTK path, where it
        // is never null.
        if (subType == 0 && previewStopped && camera.isSessionConnected()) {
            previewStopped = false;
            cameraUtils.startMonitoring(monitorView, camera);
        }
    }

    @Override
    public void direction(RockerView.Direction direction) {

    }
    @Override
    public void onBegin() {

    }
    @Override
    public void onFinish() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talk_button:
                // On Android 6.0 and later, a missing microphone permission is requested and the
                // click ends there, so the user must tap again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                }
                switch (subType) {
                    case 0:
                        // All TUTK audio calls use channel 0. The click is ignored until that
                        // channel is connected.
                        if (camera == null || !camera.isChannelConnected(0)) {
                            return;
                        }
                        // Ending a talk session restores listening if the user had turned it on.
                        // Starting one stops listening first, so speaking and listening never run
                        // together.
                        if (talking) {
                            talkButton.setBackgroundResource(R.drawable.alt_call);
                            camera.stopSpeaking(0);
                            talking = false;
                            if (soundOn) {
                                camera.startListening(0, true);
                            }
                        } else {
                            talkButton.setBackgroundResource(R.drawable.alt_call_pressed);
                            camera.stopListening(0);
                            camera.startSpeaking(0);
                            talking = true;
                        }
                        break;
                    case 1:
                        // EZ talk toggles only once the device info has loaded and reports some
                        // talkback capability. Otherwise the click does nothing.
                        if (deviceInfo != null && deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (talking) {
                                talkButton.setBackgroundResource(R.drawable.alt_call);
                                ezCameraUtils.stopVoiceTalk();
                                talking = false;
                                if (soundOn) {
                                    ezCameraUtils.setRealPlaySound(true);
                                }
                            } else {
                                talkButton.setBackgroundResource(R.drawable.alt_call_pressed);
                                ezCameraUtils.startVoiceTalk();
                                talking = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.listen_button:
                switch (subType) {
                    case 0:
                        if (talking) {
                            ToastUtils.show(context, R.string.text_close_intercom_first);
                        } else {
                            if (camera != null && camera.isChannelConnected(0)) {
                                if (soundOn) {
                                    listenButton.setBackgroundResource(R.drawable.mute_icon);
                                    camera.stopListening(0);
                                    soundOn = false;
                                } else {
                                    listenButton.setBackgroundResource(R.drawable.voice_icon);
                                    // Any talk session is stopped before listening starts,
                                    // matching the talk button's rule that the two never overlap.
                                    camera.stopSpeaking(0);
                                    camera.startListening(0, true);
                                    soundOn = true;
                                }
                            }
                        }
                        break;
                    case 1:
                        if (talking) {
                            ToastUtils.show(context, R.string.text_close_intercom_first);
                        } else if (ezCameraUtils != null) {
                            if (soundOn) {
                                listenButton.setBackgroundResource(R.drawable.mute_icon);
                                ezCameraUtils.setRealPlaySound(false);
                                soundOn = false;
                            } else {
                                listenButton.setBackgroundResource(R.drawable.voice_icon);
                                ezCameraUtils.setRealPlaySound(true);
                                soundOn = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2131298861:
                if (monitorView != null) {
                    // The camera is detached from the monitor before the gallery for camUid is
                    // opened.
                    monitorView.deattachCamera();
                }
                CameraUtils.openSnapshotGallery(camUid, context);
                break;
            case 2131299045:
                // The snapshot path is chosen by GlobalData.editCameraDevInfo.mSubType rather than
                // by the subType read from the intent.
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (camera != null) {
                            CameraUtils.getInstance(getApplication()).takeSnapshot(camera, context);
                        }
                        break;
                    case 1:
                        ezCameraUtils.onCapturePicBtnClick(context);
                    default:
                        break;
                }
            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any status other than 1 shows the offline toast and starts no playback.
        if (deviceInfo.getStatus() != 1) {
            ToastUtils.show(context, R.string.text_device_offline);
            return;
        }
        // Passes the surfaceHolder field set in startPlayback, which is the holder of the same
        // surfaceView.
        ezCameraUtils.setCameraDevinfo(deviceInfo, surfaceHolder);
        CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
        // Reconfigures the shared CameraHandler for mode 1, so loading and progress updates go to
        // this screen's loading bar.
        cameraHandler.setup(null, null, 1, loadingBar);
        ezCameraUtils.setHandler(cameraHandler);
        ezCameraUtils.selectChannelAndPlay(context);
        ezCameraUtils.setTouchListener(surfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (subType == 1) {
            // Stops EZ playback when the surface goes away. onPause may already have stopped it.
            ezCameraUtils.stopRealPlay();
        }
    }
}
