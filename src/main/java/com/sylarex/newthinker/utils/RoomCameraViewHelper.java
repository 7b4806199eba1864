/*
 * Embeds live camera playback in a room page for two camera families, picked by the device's
 * mSubType: 0 plays a TUTK camera on a MonitorExt view, and 1 plays an Ezviz camera on a
 * SurfaceView. playDevice goes to startPlay, which tears down any other running stream, inflates
 * the player and menu stubs on first use and starts the chosen stream. The surface callback and
 * PlayHandler then finish the Ezviz start. The menu methods (sound, talk, capture, PTZ rocker,
 * record, gallery) act only while menuOpen is true. The pause and resume methods depend on the
 * liveViewOpened and stopped flags set before another screen opens. bindViews must run before any
 * play so that rootView and the click listener exist for inflation.
 */
package com.sylarex.newthinker.utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.CameraLiveViewActivity;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.AnimationListenerImp;
import com.sylarex.newthinker.interfaceimp.CameraEventListener;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.gl.DeviceInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.Locale;

/**
 * Serves as the surface callback for the Ezviz video view, the shake listener for the PTZ rocker
 * and the listener for the verify-code dialog, so all of those events come back to this one
 * object.
 */
public class RoomCameraViewHelper implements SurfaceHolder.Callback, RockerView.OnShakeListener, VerifyCodeInput.VerifyCodeInputListener {

    private AppCompatActivity activity;
    private View rootView;
    private CommonViewPager viewPager;
    private View.OnClickListener clickListener;
    private MonitorExt monitor;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private Button controlButton;
    private Button recordButton;
    private LinearLayout menuLayout;
    private LinearLayout loadingLayout;
    private Button talkButton;
    private Button soundButton;
    private RockerView rockerView;
    private ImageView menuImage;
    private ImageView optionImage;
    private ImageView captureButton;
    private ProgressBar loadingBar;
    private TextView timeText;
    private ViewStub playerStub;
    private ViewStub menuStub;
    private DeviceInfo deviceInfo;

    /**
     * True from resetMonitorView until stopPlay, even while a stream is still connecting;
     * isPlaying reports this flag and not playStarted.
     */
    private boolean monitorShown = false;
    /**
     * Set once a stream has been asked to start; startPlay uses it with camera or ysDeviceInfo to
     * skip restarting the device that is already playing.
     */
    public boolean playStarted;
    /**
     * Set by openLiveView, and with stopped it is what lets pausePlayback act; resumePlayback
     * clears both.
     */
    private boolean liveViewOpened;
    private boolean stopped;
    private boolean menuOpen = false;
    private boolean talking = false;
    private boolean soundOn = false;
    /**
     * Makes pausePlayback idempotent: a second pause while already paused stops nothing.
     */
    private boolean paused = false;
    private IotcCamera camera;
    private CustomAlertDialog.Builder passwordDialogBuilder;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this helper; the lookup thread in startPlay posts results here.
     */
    private PlayHandler playHandler = new PlayHandler();
    private CameraEventListener cameraListener;
    private CameraUtils cameraUtils;
    private YingShiCameraUtils ysCameraUtils;
    private EZDeviceInfo ysDeviceInfo;
    private int elapsedSeconds = 0;
    /**
     * Last PTZ state returned by the Ezviz helper, passed back in on the next rocker event so
     * consecutive moves build on it.
     */
    private int ysPtzState;
    /**
     * Same role as ysPtzState for the TUTK path, fed through PtzUtils.sendPtzCommand.
     */
    private int ptzState;
    private RealPlayType playType = RealPlayType.TUTK_CAMERA;

    /**
     * Only stores references; no view is found or inflated until bindViews and a later play call.
     */
    public RoomCameraViewHelper(AppCompatActivity activity, CommonViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    /**
     * 判断是否有效登录萤石云
     */
    private boolean isYsTokenValid() {
        // Treats a missing token, or one whose stored lifetime has elapsed, as not logged in. On
        // failure it shows a toast and hides the player stub so no empty player stays on screen.
        boolean isValid = true;

        Log.e("判断token是否过期", "judgeYSLogin: ");

        EZAccessToken token = EZOpenSDK.getInstance().getEZAccessToken();

        if (token == null) {
            ToastUtils.show(activity, 2131757879);
            isValid = false;
        } else {
            //判断token是否过期
            long effectDurationTime = SharePrefUtil.getLong(activity, "YS_TOKEN_EFFECT_DURATION", 0);
            long currentTime = System.currentTimeMillis();
            long saveTime = SharePrefUtil.getLong(activity, "YS_TOKEN_SAVE_TIME", 0);

            // Example: saved at time T with lifetime D ms, the token stays valid while now - T <
            // D; at T + D it fails.
            if (currentTime - saveTime >= effectDurationTime) {
                Log.e("判断token是否过期", "judgeYSLogin: 2");
                ToastUtils.show(activity, 2131757880);
                isValid = false;
            }
        }

        if (!isValid && playerStub != null) {
            playerStub.setVisibility(View.GONE);
        }

        return isValid;
    }

    /**
     * The first call only inflates the player through initMonitorViews and leaves the inflated
     * layout's own visibility, so the control button rules below apply from the second call on.
     */
    private void resetMonitorView(boolean hideControlBtn, boolean isLocalDevice) {
        Log.e("RoomCameraViewHelper", "reSetMoniterViewState");
        //更新布局
        monitorShown = true;
        if (viewPager != null) {
            // Paging is turned off while video shows, presumably so swipes reach the zoomable
            // monitor; stopPlay turns it back on.
            viewPager.setScanScroll(false);
        }
        if (playerStub != null) {
            loadingBar.setVisibility(View.VISIBLE);
            playerStub.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            // The control button and option image are hidden for local devices as well as on
            // explicit request, so either flag alone is enough to hide them.
            if (hideControlBtn || isLocalDevice) {
                controlButton.setVisibility(View.GONE);
                optionImage.setVisibility(View.GONE);
            } else {
                controlButton.setVisibility(View.VISIBLE);
                optionImage.setVisibility(View.VISIBLE);
            }
        } else {
            initMonitorViews();
        }
    }

    /**
     * Resets only the flags and button images; it sends no stop command to the camera, so any
     * audio must already be torn down by the caller's teardown step.
     */
    private void resetControlButtons() {
        if (menuStub == null) {
            initMenuViews();
        }
        //控制按钮恢复默认状态
        talking = false;
        soundOn = false;
        talkButton.setBackgroundResource(2131231851);
        soundButton.setBackgroundResource(2131231863);
    }

    /**
     * Expects deviceInfo to be set by playDevice. These first checks return early when the same
     * device, by UID or serial, is already playing in the same mode.
     */
    private void startPlay(boolean hideControlBtn, boolean isLocalDevice) {
        GlobalData.isPlayInRoomFragment = true;

        if (playStarted) {
            if (playType == RealPlayType.TUTK_CAMERA && camera != null && deviceInfo.mCamUID.equals(camera.uid)) {
                return;
            }
            if (playType == RealPlayType.YS_CAMERA && ysDeviceInfo != null && deviceInfo.mCamUID.equals(ysDeviceInfo.getDeviceSerial())) {
                return;
            }
        }

        /*每个场景标看要播放的可能是TUTK的，可能是萤石云的，所以需要区分判断*/
        switch (deviceInfo.mSubType) {
            // Teardown of the current stream happens before the new one is set up, because the
            // CameraHandler singleton and the shared views are reused by both paths.
            case 0:
                /*============================TUTK摄像机==================*/
                if (playStarted && camera != null) {
                    if (deviceInfo.mCamUID.equals(camera.uid)) {
                        return;
                    }
                }
                if (playStarted) {
                    switch (playType) {
                        case TUTK_CAMERA:
                            if (camera != null) {
                                cameraUtils.disconnectMonitor(monitor, camera);
                                camera.unregisterIOTCListener(cameraListener);
                                camera.SetCameraListener(null);
                                camera = null;
                                // After teardown the monitor gets its idle background again; in
                                // the Ezviz branch below the monitor is hidden instead, because
                                // the surface view takes its place.
                                monitor.setBackgroundDrawable(activity.getResources().getDrawable(2131232559));
                            }
                            break;
                        case YS_CAMERA:
                            if (ysCameraUtils != null) {
                                ysCameraUtils.stopVoiceTalk();
                                ysCameraUtils.setRealPlaySound(false);
                                ysCameraUtils.stopRealPlay();
                                ysDeviceInfo = null;
                                surfaceView.setVisibility(View.GONE);
                            }
                    }
                }


                resetMonitorView(hideControlBtn, isLocalDevice);

                resetControlButtons();


                // playType must be set before the views are reused so that surfaceDestroyed, which
                // checks YS_CAMERA, does not stop TUTK playback.
                playType = RealPlayType.TUTK_CAMERA;

                monitor.setVisibility(View.VISIBLE);

                camera = DeviceUtils.findCameraById(deviceInfo.mCamUID);
                // When the UID has no known camera, the player stays visible in its reset state
                // with a toast; playStarted keeps whatever value it had.
                if (camera == null) {
                    ToastUtils.show(activity, 2131755624);
                    return;
                }
                if (cameraUtils == null) {
                    cameraUtils = CameraUtils.getInstance(activity.getApplication());
                }
                CameraHandler cameraHandler = CameraHandler.getInstance(activity.getApplication());
                // The singleton handler is rebound to this camera and monitor with mode 0 on every
                // start; surfaceCreated rebinds it with mode 1 for Ezviz, so whichever start ran
                // last owns it.
                cameraHandler.setup(camera, monitor, 0, loadingBar);
                cameraHandler.setNeedClearBackground(true);
                cameraListener = new CameraEventListener(cameraHandler);
                cameraUtils.setHandler(cameraHandler);
                // The same listener is registered both as an IOTC listener and as the camera
                // listener, and each teardown path removes both.
                camera.registerIOTCListener(cameraListener);
                camera.SetCameraListener(cameraListener);

                // An already connected session can stream at once. Otherwise only a connect is
                // issued and the loading bar stays visible, so the bar's state is left to the
                // registered listener and handler.
                if (camera.isSessionConnected()) {
                    loadingBar.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    cameraUtils.startMonitoring(monitor, camera);
                    playStarted = true;
                } else {
                    cameraUtils.connectCamera(camera);
                    loadingLayout.setVisibility(View.GONE);
                    playStarted = true;
                }
                break;

            case 1:
                /*============================萤石云摄像机==================*/
                if (playStarted && ysDeviceInfo != null && deviceInfo.mCamUID.equals(ysDeviceInfo.getDeviceSerial())) {
                    return;
                }

                if (playStarted) {
                    switch (playType) {
                        case TUTK_CAMERA:
                            if (camera != null) {
                                cameraUtils.disconnectMonitor(monitor, camera);
                                camera.unregisterIOTCListener(cameraListener);
                                camera.SetCameraListener(null);
                                camera = null;
                                monitor.setVisibility(View.GONE);
                            }
                            break;
                        case YS_CAMERA:
                            if (ysCameraUtils != null) {
                                ysCameraUtils.stopVoiceTalk();
                                ysCameraUtils.setRealPlaySound(false);
                                ysCameraUtils.stopRealPlay();
                                ysDeviceInfo = null;
                                surfaceView.setVisibility(View.GONE);
                            }
                            break;
                    }
                }

                //判断是否有效登录萤石云
                if (!isYsTokenValid()) {
                    return;
                }

                resetMonitorView(hideControlBtn, isLocalDevice);

                resetControlButtons();

                ysCameraUtils = YingShiCameraUtils.getInstance(activity.getApplication());
                final String serial = deviceInfo.mCamUID;
                // The device lookup runs off the main thread, and its result is posted to
                // playHandler as 1011 with the info or as 1012 when nothing matches.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EZDeviceInfo info = DeviceUtils.findEzDeviceBySerial(serial);
                        if (info == null) {
                            playHandler.sendEmptyMessage(1012);
                            return;
                        }
                        // Making the surface visible creates it and fires surfaceCreated, which
                        // starts Ezviz playback and reads ysDeviceInfo. So the surface is only
                        // shown after a non-null ysDeviceInfo has been stored from this lookup.
                        playHandler.obtainMessage(1011, info).sendToTarget();
                    }
                }).start();
                // This runs before the posted message can be handled on the looper thread, so the
                // YS_CAMERA check in PlayHandler sees the new type.
                playType = RealPlayType.YS_CAMERA;
                break;
        }


    }

    /**
     * Formats only minutes and seconds within the current hour; for example, elapsedSeconds 3725
     * gives 3725 % 3600 = 125, which becomes "02:05".
     */
    private void updateTimeText() {
        int hour = elapsedSeconds % 3600;
        int minute = hour / 60;
        int second = hour % 60;
        String currentTime = String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
        timeText.setText(currentTime);

    }

    /**
     * Runs once, when playerStub is still null. It needs rootView from bindViews, and after
     * inflation the stub reference stays usable to show or hide the inflated player.
     */
    private void initMonitorViews() {
        playerStub = rootView.findViewById(R.id.view_stub_player);
        playerStub.inflate();

        loadingBar = rootView.findViewById(R.id.progress_bar);
        monitor = rootView.findViewById(R.id.camera_monitor);
        surfaceView = rootView.findViewById(R.id.ys_video_view);
        FrameLayout monitorLayout = rootView.findViewById(R.id.monitor_layout);
        controlButton = rootView.findViewById(R.id.open_control);
        optionImage = rootView.findViewById(R.id.camera_option);
        timeText = rootView.findViewById(R.id.current_time);

        recordButton = rootView.findViewById(R.id.record_video_btn);
        loadingLayout = rootView.findViewById(R.id.loding_layout);
        LinearLayout timeLayout = rootView.findViewById(R.id.curTimeLayout);
        //全屏显示
        monitor.setFixXY(true);
        //设置视频可以放大的最大倍数
        monitor.setMaxZoom(3.0f);
        surfaceHolder = surfaceView.getHolder();
        // Registering this object means surfaceCreated and surfaceDestroyed fire whenever the
        // Ezviz surface view is shown or hidden, and that is what drives Ezviz playback.
        surfaceHolder.addCallback(this);

        controlButton.setOnClickListener(clickListener);
        optionImage.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);

        // The preference is cleared inside the delayed runnable, so the control guide shows at
        // most once, 800 ms after the player first inflates.
        if (SharePrefUtil.getBoolean(activity, "camera_control_first", true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharePrefUtil.putBoolean(activity, "camera_control_first", false);
                    GuideViewUtils.showCameraControlGuide(activity, controlButton);
                }
            }, 800);
        }
    }

    /**
     * Returns false, and leaves the stream running, unless another screen was opened through
     * openLiveView, releasePlayer or startRecord; otherwise it returns true whether or not it
     * paused anything now.
     */
    public boolean pausePlayback() {
        if (!liveViewOpened && !stopped) {
            return false;
        }
        Log.e("onCameraPause", "onCameraPause: " + 1);
        if (!paused) {
            Log.e("onCameraPause", "onCameraPause: " + 2);
            paused = true;
            if (monitorShown) {
                // The branch follows GlobalData.editCameraDevInfo, not the deviceInfo last passed
                // to playDevice, so the two must name the same camera.
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        /*==============TUTK摄像机==============*/
                        if (camera != null) {
                            cameraUtils.stopPreview(monitor, camera);
                        }
                        break;

                    case 1:
                        /*============萤石云摄像机===============*/
                        Log.e("onCameraPause", "onCameraPause: " + 3);
                        ysCameraUtils.stopRealPlay();
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    public void resumePlayback(boolean show) {
        // All three flags are cleared even when show is false, so the next pausePlayback returns
        // false until another screen is opened again.
        paused = liveViewOpened = stopped = false;
        if (show && monitorShown) {
            loadingBar.setVisibility(View.VISIBLE);
            // The surface is hidden first and shown again only after a successful Ezviz restart
            // below; on the TUTK path it stays hidden.
            surfaceView.setVisibility(View.GONE);
            // The shared handler is pointed back at this loading bar and told to clear the
            // background, because another screen may have reconfigured it.
            CameraHandler.getInstance(activity.getApplication()).setNeedClearBackground(true).setLoadBar(loadingBar);
            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0:
                    /*===============TUTK摄像机===================*/
                    if (camera != null) {
                        camera.registerIOTCListener(cameraListener);
                        cameraUtils.startMonitoring(monitor, camera);
                    }
                    break;
                case 1:
                    /*===============萤石云摄像机===================*/
                    if (ysDeviceInfo != null && ysDeviceInfo.getStatus() != 1) {
                        ysCameraUtils.stopRealPlay();
                        ToastUtils.show(activity, 2131755620);
                        return;
                    }
                    if (ysDeviceInfo != null) {
                        ysCameraUtils.startRealPlay();
                        surfaceView.setVisibility(View.VISIBLE);
                        Log.e("onCameraResume", "onCameraResume: ");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Toggles live audio only while the menu is open and is refused while talking, because talk
     * and listen share the audio path; see toggleTalk.
     */
    public void toggleSound() {
        if (!menuOpen) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                /*===============TUTK摄像机===================*/
                if (talking) {
                    ToastUtils.show(activity, 2131758094);
                    break;
                }
                if (camera == null || !camera.isChannelConnected(0)) {
                    break;
                }
                if (soundOn) {
                    soundButton.setBackgroundResource(2131231863);
                    camera.stopListening(0);
                    soundOn = false;
                } else {
                    soundButton.setBackgroundResource(2131231862);
                    // Any outgoing speech on channel 0 is stopped before listening starts, so the
                    // two never run together.
                    camera.stopSpeaking(0);
                    camera.startListening(0, true);
                    soundOn = true;
                }
                break;
            case 1:
                /*==============萤石云摄像机================*/
                //若正在对话，则无法使用监听
                if (talking) {
                    ToastUtils.show(activity, 2131758094);
                    break;
                }
                // 开启关闭声音
                if (soundOn) {
                    soundButton.setBackgroundResource(2131231863);
                    ysCameraUtils.setRealPlaySound(false);
                    soundOn = false;
                } else {
                    soundButton.setBackgroundResource(2131231862);
                    ysCameraUtils.setRealPlaySound(true);
                    soundOn = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Off Wi-Fi, playback waits for the user to confirm in a dialog; the negative button uses the
     * default listener and starts nothing.
     */
    public void playDevice(DeviceInfo deviceInfo, final boolean hideControlBtn, final boolean isLocalDevice) {
        this.deviceInfo = deviceInfo;
        if (NetWortUtil.isWifiActive(activity)) {
            startPlay(hideControlBtn, isLocalDevice);
        } else {
            DialogUtils.showTypedAlertDialog(activity, 2131757575, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    startPlay(hideControlBtn, isLocalDevice);
                }
            }, new OnDialogBtnClickListenerImp(), true, 2131756158, 2131756044);
        }
    }

    /**
     * 弹出密码输入框
     */
    public void showPasswordDialog() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                /*===============TUTK摄像机===================*/
                passwordDialogBuilder = DialogUtils.buildTypedDialog(activity, 2131757869,
                        DialogType.InputDialog, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty entry only shows a toast; super.onClick, the base
                                // button handling, is reached only after the password has been
                                // applied.
                                String pass = passwordDialogBuilder.getEditString();
                                if (TextUtils.isEmpty(pass)) {
                                    ToastUtils.show(activity, 2131755175);
                                } else {
                                    camera.setPassword(pass);
                                    // The camera is disconnected and reconnected so the new
                                    // password takes effect, then the password is saved on the
                                    // shared device info and pushed through the room device update
                                    // call.
                                    camera.disconnect();
                                    cameraUtils.connectCamera(camera);
                                    GlobalData.editCameraDevInfo.mCamPwd = pass;
                                    GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId,
                                            GlobalData.editCameraDevInfo);
                                    super.onClick(dialog, which);
                                }
                            }
                        }, null, true, 2131756158, 2131756044);
                break;

            case 1:
                /*===============萤石云摄像机===================*/
                String verifyCode = SharePrefUtil.getString(activity, ysCameraUtils.mCameraInfo.getDeviceSerial(), "");
                DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), null);
                VerifyCodeInput.VerifyCodeInputDialog(activity, verifyCode, ysCameraUtils.mCameraInfo.getDeviceSerial(), this).show();
                break;
            default:
                break;
        }
    }

    public void setStopFlag(boolean stopped) {
        this.stopped = stopped;
    }


    public void bindViews(View rootView, View.OnClickListener clickListener) {
        this.rootView = rootView;
        this.clickListener = clickListener;
    }

    /**
     * stopped is set even when the menu is closed. For TUTK the monitor is detached before the
     * snapshot gallery opens.
     */
    public void releasePlayer() {
        // Set before the menu check, so a following pausePlayback will pause even when no gallery
        // opens.
        stopped = true;
        if (!menuOpen) {
            return;
        }
        DeviceInfo info = GlobalData.editCameraDevInfo;
        String cameraId = info.mCamUID;
        if (info.mSubType == 0) {
            if (monitor != null) {
                monitor.deattachCamera();
            }
        }
        CameraUtils.openSnapshotGallery(cameraId, activity);
    }

    public void capturePicture(Fragment fragment) {
        if (!menuOpen) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                /*==========TUTK摄像机=============*/
                PtzUtils.prepareCapture(camera, activity);
                if (camera != null) {
                    CameraUtils.getInstance(activity.getApplication()).takeSnapshot(camera, activity);
                }
                break;

            case 1:
                /*========萤石云摄像机============*/
                ysCameraUtils.onCapturePicBtnClick(activity);

                break;
            default:
                break;
        }
    }

    public void toggleTalk(Fragment fragment) {
        if (!menuOpen) {
            return;
        }
        // Without RECORD_AUDIO the permission is requested with request code 1 and this call
        // returns; talk starts only on a later call after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        1);
                return;
            }
        }


        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                /*==========TUTK摄像机=============*/
                if (camera == null || !camera.isChannelConnected(0)) {
                    break;
                }

                // Talking and listening are exclusive on TUTK: starting talk stops listening, and
                // stopping talk resumes it if sound was on.
                if (talking) {
                    talkButton.setBackgroundResource(2131231851);
                    camera.stopSpeaking(0);
                    talking = false;
                    if (soundOn) {
                        camera.startListening(0, true);
                    }
                } else {
                    talkButton.setBackgroundResource(2131231858);
                    if (soundOn) {
                        camera.stopListening(0);
                    }
                    camera.startSpeaking(0);
                    talking = true;
                }
                break;

            case 1:
                /*========萤石云摄像机============*/
                if (ysDeviceInfo == null || ysDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                    break;
                }
                // 语音对话
                if (talking) {
                    talkButton.setBackgroundResource(2131231851);
                    ysCameraUtils.stopVoiceTalk();
                    talking = false;
                    if (soundOn) {
                        ysCameraUtils.setRealPlaySound(true);
                    }
                } else {
                    talkButton.setBackgroundResource(2131231858);
                    // Unlike TUTK, sound is not muted here when talk starts; it is switched back
                    // on after talk ends if soundOn is set.
                    ysCameraUtils.startVoiceTalk();
                    talking = true;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void direction(RockerView.Direction direction) {
        if (!menuOpen) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                /*=============TUTK摄像机===============*/
                if (monitor != null) {
                    ptzState = PtzUtils.sendPtzCommand(GatherUtil.directionToIndex(direction),
                            ptzState, camera);
                }
                break;

            case 1:
                /*=============萤石云参数===============*/
                ysPtzState = ysCameraUtils.ysPrzOption(direction, ysPtzState);
                break;
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        if (!menuOpen) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                /*=============TUTK摄像机===============*/
                if (monitor != null) {
                    ptzState = PtzUtils.sendPtzCommand(GatherUtil.directionToIndex(RockerView.Direction.DIRECTION_CENTER),
                            ptzState, camera);
                }
                break;
            case 1:
                ysPtzState = ysCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, ysPtzState);
                break;
        }
    }

    @Override
    public void onInputVerifyCode(String verifyCode) {
        // The code is stored under the device serial before playback restarts; if no player exists
        // yet, only the stored code changes.
        DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), verifyCode);
        if (ysCameraUtils.mEZPlayer != null) {
            ysCameraUtils.startRealPlay();
        } else {
            Log.e("mEZPlayer", "onInputVerifyCode: ");
        }
    }

    /**
     * Needs the player stub inflated, that is a prior startPlay that reached resetMonitorView. The
     * menu closes at once without the animation used by toggleMenu.
     */
    public void stopPlay() {
        if (menuOpen) {
            menuOpen = false;
            menuStub.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
        monitorShown = false;
        // Teardown again follows GlobalData.editCameraDevInfo, so the shared device info must
        // still describe the camera that is playing.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                /*============TUTK摄像机===============*/
                if (camera != null) {
                    cameraUtils.disconnectMonitor(monitor, camera);
                    camera.unregisterIOTCListener(cameraListener);
                    camera.SetCameraListener(null);
                    camera = null;
                }
                if (monitor != null) {
                    monitor.setBackgroundDrawable(activity.getResources().getDrawable(2131232559));
                }
                break;

            case 1:
                /*============萤石云摄像机===============*/
                //关闭播放视频
                surfaceView.setVisibility(View.GONE);
                if (ysCameraUtils != null) {
                    ysCameraUtils.stopRealPlay();
                }
                ysDeviceInfo = null;
                break;
        }
        playStarted = false;
        //隐藏布局
        playerStub.setVisibility(View.GONE);
        if (viewPager != null) {
            viewPager.setScanScroll(true);
        }
    }

    /**
     * Needs the menu stub inflated, which resetControlButtons does on the first play. Closing also
     * clears stopped, so pausePlayback returns false again unless liveViewOpened is set.
     */
    public void toggleMenu() {
        if (menuOpen) {
            menuOpen = false;
            stopped = false;
            menuLayout.startAnimation(AnimationUtil.getHideAnimation(new AnimationListenerImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views become GONE only when the 300 ms hide animation ends; on opening
                    // they become visible as the show animation starts.
                    menuStub.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.GONE);
                }
            }, 300));
        } else {
            menuOpen = true;
            // The menu guide is shown once, 600 ms after the first open, and its preference is
            // cleared inside the runnable.
            if (SharePrefUtil.getBoolean(activity, "camera_menu_first", true)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "camera_menu_first", false);
                        GuideViewUtils.showCameraMenuGuide(activity, menuImage);
                    }
                }, 600);
            }
            menuLayout.startAnimation(AnimationUtil.getShowAnimation(new AnimationListenerImp() {
                @Override
                public void onAnimationStart(Animation animation) {
                    menuStub.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.VISIBLE);
                }
            }, 300));
        }
    }

    public void startRecord() {
        if (!menuOpen) {
            return;
        }
        // Marks the helper stopped so that pausePlayback pauses when the record menu's screen
        // takes over; camera is null on the Ezviz path.
        stopped = true;
        DeviceUtils.showCameraMenu(activity, camera);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("startRealPlay", "surfaceCreated: ");
        if (ysDeviceInfo.getStatus() != 1) {
            ToastUtils.show(activity, 2131755173);
            return;
        }
        ysCameraUtils.setCameraDevinfo(ysDeviceInfo, surfaceHolder);
        CameraHandler cameraHandler = CameraHandler.getInstance(activity.getApplication());
        // Rebinds the shared handler with no camera or monitor and mode 1, then hands the holder
        // and device to the Ezviz helper before play starts.
        cameraHandler.setup(null, null, 1, loadingBar);
        ysCameraUtils.setHandler(cameraHandler);
        ysCameraUtils.selectChannelAndPlay(activity);
        ysCameraUtils.setTouchListener(surfaceView);
        loadingLayout.setVisibility(View.GONE);
        playStarted = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Fires only while the monitor is shown in Ezviz mode, so a surface torn down during TUTK
        // play or after stopPlay does nothing here.
        if (monitorShown && playType == RealPlayType.YS_CAMERA) {
            ysCameraUtils.stopRealPlay();
        }
    }

    public void openLiveView(Fragment fragment) {
        // This flag is what lets pausePlayback stop the embedded stream when the live view screen
        // takes over.
        liveViewOpened = true;
        Intent intent = new Intent(activity, CameraLiveViewActivity.class);
        // The enum ordinal is passed as VIDEO_TYPE, giving 0 for TUTK_CAMERA and 1 for YS_CAMERA,
        // so reordering RealPlayType changes the values the live view receives.
        int type = playType.ordinal();
        intent.putExtra("VIDEO_TYPE", type);
        fragment.startActivityForResult(intent, 1);
    }

    public void hideCameraPanel() {
        if (menuOpen) {
            toggleMenu();
        }
    }

    /**
     * Guarded by monitorShown because these views exist only after the player has been inflated.
     */
    public void hideControls() {
        if (monitorShown) {
            optionImage.setVisibility(View.GONE);
            controlButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the control menu once. Every button shares the one click listener from bindViews,
     * which must tell them apart by view id.
     */
    public void initMenuViews() {
        if (menuStub == null) {
            menuStub = rootView.findViewById(R.id.view_stub_menu);
            menuStub.inflate();
            menuLayout = rootView.findViewById(R.id.control_layout);
            rockerView = rootView.findViewById(R.id.rock_view);
            talkButton = rootView.findViewById(R.id.video_talk_btn);
            soundButton = rootView.findViewById(R.id.video_sound_btn);
            menuImage = rootView.findViewById(R.id.open_snapshot);
            captureButton = rootView.findViewById(R.id.capture);

            talkButton.setOnClickListener(clickListener);
            soundButton.setOnClickListener(clickListener);
            menuImage.setOnClickListener(clickListener);
            captureButton.setOnClickListener(clickListener);
            // The rocker reports on every move in 8-direction mode, with this object as its
            // listener, and each report reaches direction.
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
            rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
            rootView.findViewById(R.id.tv_save_photo).setOnClickListener(clickListener);
            rootView.findViewById(R.id.tv_save_video).setOnClickListener(clickListener);
            menuStub.setVisibility(View.GONE);
        }
    }

    /**
     * Reports monitorShown, so it is true from the start request on, even before any frame
     * arrives.
     */
    public boolean isPlaying() {
        return monitorShown;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Code 200 refreshes the time text; 1011 and 1012 come from the device lookup thread
            // in startPlay.
            switch (msg.what) {
                case 200:
                    updateTimeText();
                    break;
                case 1011:
                    EZDeviceInfo info = (EZDeviceInfo) msg.obj;
                    // A lookup result is dropped if playback stopped, moved to TUTK or switched to
                    // another serial while the lookup ran, so a stale result never starts a
                    // surface.
                    if (!monitorShown || playType != RealPlayType.YS_CAMERA
                            || !deviceInfo.mCamUID.equals(info.getDeviceSerial())) {
                        break;
                    }
                    ysDeviceInfo = info;
                    // Showing the surface is what creates it and so calls surfaceCreated; the info
                    // is also published in GlobalData for other screens.
                    surfaceView.setVisibility(View.VISIBLE);
                    GlobalData.currentEZDeviceInfo = ysDeviceInfo;
                    break;
                case 1012:
                    ToastUtils.show(activity, 2131755645);
                    break;
            }
        }
    }

    /**
     * 设备播放类型
     * TUTK_CAMERA：TUTK摄像机
     * YS_CAMERA：萤石云摄像机
     */
    private enum RealPlayType {
        TUTK_CAMERA,
        YS_CAMERA,
        LC_CAMERA
    }
}
