/*
 * Shows live video from the camera held in GlobalData.editCameraDevInfo, choosing one of two paths
 * by its mSubType: subtype 0 drives an IotcCamera through cameraUtils into the MonitorExt view,
 * and subtype 1 drives the EZ SDK player through ysCameraUtils on a SurfaceView. initView wires
 * the views and starts the preview at once only on Wi-Fi; otherwise a tip waits for a retry click.
 * onResume and onPause restart and stop the stream, the rocker sends pan/tilt commands, and the
 * buttons toggle talk, sound, snapshots and the gallery. For subtype 1 a background thread looks
 * up the device and reports back through handler messages 1011 and 1012, guarded by the destroyed
 * flag under the activity lock.
 */
package com.sylarex.newthinker.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.CameraEventListener;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.PtzUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.sylarex.newthinker.view.RockerView.CallBackMode;
import com.sylarex.newthinker.view.RockerView.Direction;
import com.sylarex.newthinker.view.RockerView.DirectionMode;
import com.gl.DeviceInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;
import com.sylarex.newthinker.R;

import java.util.Locale;

/**
 * 该Activity只含两个摄像头类型（通用的IOTC和萤石云）
 */
@SuppressLint("ValidFragment")
public class HomeCameraRealplayHDActivity extends BaseActivity implements SurfaceHolder.Callback,
        VerifyCodeInput.VerifyCodeInputListener,
        RockerView.OnShakeListener {

    /**
     * IOTC camera for subtype 0; it stays null until startPreview finds it by UID, and
     * releaseCamera sets it back to null.
     */
    private IotcCamera camera;
    /**
     * View the IOTC stream is drawn into; initView sets it to fixed XY scaling with zoom up to 3x.
     */
    private MonitorExt monitor;
    private SurfaceView surfaceView;
    private FrameLayout frameContainer;
    private RockerView rocker;
    private Button talkButton;
    private Button soundButton;
    private ProgressBar progressBar;
    /**
     * Created in startPreview around the shared CameraHandler, registered on the camera there and
     * again in onResume, and unregistered in releaseCamera.
     */
    private CameraEventListener cameraListener;
    /**
     * EZ device description for subtype 1, written by the lookup thread under the activity lock; a
     * status other than 1 keeps playback from starting.
     */
    private EZDeviceInfo ezDeviceInfo;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout tipLayout;
    private TextView retryText;
    private Button tipCloseButton;
    private LinearLayout timeLayout;
    private TextView recordTimeText;
    private CommonToolbar toolbar;

    /**
     * Talk and sound are kept apart in onClick: starting talk mutes listening, and stopping talk
     * restores it when isSoundOn is still set.
     */
    private boolean isTalking = false;
    private boolean isSoundOn = false;
    /**
     * True while the no-Wi-Fi tip is visible; the close button hides the tip only when this is
     * set.
     */
    private boolean isTipShown = false;
    /**
     * Each PTZ call passes the previous state in and keeps the returned value for the next call.
     */
    private int ptzState;
    private int ysPtzState;
    private CameraUtils cameraUtils;
    private YingShiCameraUtils ysCameraUtils;
    /**
     * Kept as a field so the dialog's click callback can read the typed text back from the
     * builder.
     */
    private CustomAlertDialog.Builder passwordDialog;

    /**
     * Elapsed seconds that updateRecordTime formats as mm:ss.
     */
    private int recordSeconds = 0;
    private LinearLayout loadingLayout;
    /**
     * Set in onDestroy under the activity lock, so the lookup thread stops writing and posting.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492930);

        // 注册广播接收器
        IntentFilter broadcastFilter = new IntentFilter();
        // WRONG_PASSWORD is the only action registered here; onMyReceive answers it by opening the
        // password prompt.
        broadcastFilter.addAction("WRONG_PASSWORD");
        setBroadcastRegister(broadcastFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "WRONG_PASSWORD":
                showPasswordDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        tipLayout = (RelativeLayout) findViewById(R.id.lay_not_wifi_hint);
        retryText = (TextView) findViewById(R.id.tv_retry);
        tipCloseButton = (Button) findViewById(R.id.btn_close);
        // Retry and close go to this activity's onClick, as do the talk, sound, gallery and
        // snapshot buttons below.
        retryText.setOnClickListener(this);
        tipCloseButton.setOnClickListener(this);

        findViewById(2131296773).setVisibility(View.GONE);
        findViewById(2131296654).setVisibility(View.GONE);
        findViewById(2131296652).setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.pb_shake);
        monitor = (MonitorExt) findViewById(R.id.monitor_camera);
        surfaceView = (SurfaceView) findViewById(R.id.player_surface);
        frameContainer = (FrameLayout) findViewById(R.id.real_play_h_container);
        timeLayout = (LinearLayout) findViewById(R.id.lay_record_hint);
        recordTimeText = (TextView) findViewById(R.id.tv_record_time);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_chekcing);

        monitor.setFixXY(true);
        monitor.setMaxZoom(3.0F);
        surfaceHolder = surfaceView.getHolder();
        // With this activity as the holder callback, surfaceCreated starts EZ playback once the
        // surface exists.
        surfaceHolder.addCallback(this);

        rocker = (RockerView) findViewById(R.id.rocker_direction);
        talkButton = (Button) findViewById(R.id.btn_talk);
        soundButton = (Button) findViewById(R.id.btn_sound);
        talkButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);

        // Move mode with eight directions: direction() is called while the stick moves and
        // onFinish when it is released.
        rocker.setCallBackMode(CallBackMode.CALL_BACK_MODE_MOVE);
        rocker.setOnShakeListener(DirectionMode.DIRECTION_8, this);

        findViewById(R.id.btn_solid).setOnClickListener(this);
        findViewById(R.id.btn_sanpshot).setOnClickListener(this);

        cameraUtils = CameraUtils.getInstance(context.getApplication());
        ysCameraUtils = YingShiCameraUtils.getInstance(context.getApplication());

        // The preview starts at once only on Wi-Fi; on any other connection the tip is shown and
        // startPreview waits for the retry click.
        if (NetWortUtil.isWifiActive(context)) {
            tipLayout.setVisibility(View.GONE);
            startPreview();
        } else {
            isTipShown = true;
            tipLayout.setVisibility(View.VISIBLE);
        }

        // The extra defaults to false, so the title is set to the device name only when LIVE_VIEW
        // is passed as true.
        boolean liveView = getIntent().getBooleanExtra("LIVE_VIEW", false);
        if (liveView) {
            toolbar.setMainTitle(GlobalData.editCameraDevInfo.mName);
        }
    }

    /**
     * Asks for credentials in the form the device type needs: subtype 0 gets a text input dialog,
     * subtype 1 gets the EZ verify-code dialog with this activity as its listener.
     */
    public void showPasswordDialog() {
        if (GlobalData.editCameraDevInfo.mSubType == 0) {
            passwordDialog = DialogUtils.buildTypedDialog(context,
                    2131757869,
                    DialogType.InputDialog, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty entry only shows a toast; super.onClick is reached only for
                            // non-empty input.
                            String inputString = passwordDialog.getEditString();
                            if (TextUtils.isEmpty(inputString)) {
                                ToastUtils.show(context,
                                        2131755175);
                            } else {
                                // The password is set before the disconnect and reconnect so the
                                // new session uses it, then saved on the device record and passed
                                // to roomDeviceSetUpdate for the current home.
                                camera.setPassword(inputString);
                                camera.disconnect();
                                cameraUtils.connectCamera(camera);
                                GlobalData.editCameraDevInfo.mCamPwd = inputString;
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(
                                        GlobalData.currentHome.mHomeId, GlobalData.editCameraDevInfo);
                                super.onClick(dialog, which);
                            }
                        }
                    },
                    null, true,
                    2131756158, 2131756044);
        } else if (GlobalData.editCameraDevInfo.mSubType == 1) {
            //需要验证秘文
            final String verifyCode = SharePrefUtil.getString(context,
                    ysCameraUtils.mCameraInfo.getDeviceSerial(), "");
            // The stored verify code for this serial is cleared before the dialog opens, and the
            // dialog is prefilled with the code saved in preferences for that serial.
            DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), null);
            VerifyCodeInput.VerifyCodeInputDialog(context, verifyCode,
                    ysCameraUtils.mCameraInfo.getDeviceSerial(), this).show();
        }

    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 200: {
                updateRecordTime();
            }
            break;
            // Posted by the lookup thread when a device was found: making the surface visible
            // leads to surfaceCreated, which starts playback, and the info is published to
            // GlobalData.
            case 1011: {
                surfaceView.setVisibility(View.VISIBLE);
                GlobalData.currentEZDeviceInfo = ezDeviceInfo;
            }
            break;
            // Posted by the lookup thread when no device matched the UID.
            case 1012: {
                ToastUtils.show(context, 2131755645);
            }
            break;
        }
    }

    private void updateRecordTime() {
        // Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, so minutes 2 and seconds 5,
        // shown as 02:05.
        int seconds = recordSeconds % 3600;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String timeString = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        recordTimeText.setText(timeString);
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onFinish() {
        // Releasing the stick sends DIRECTION_CENTER for either device type, keeping the returned
        // state for the next call.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0: {
                if (monitor != null) {
                    ptzState = PtzUtils.sendPtzCommand(
                            GatherUtil.directionToIndex(Direction.DIRECTION_CENTER),
                            ptzState, camera);
                }
            }
            break;
            case 1: {
                ysPtzState = ysCameraUtils.ysPrzOption(Direction.DIRECTION_CENTER, ysPtzState);
            }
            break;
        }

    }

    @Override
    public void direction(Direction direction) {
        Log.e("HomeCameraRealplayAct", "direction:  = " + direction.name());
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0: {
                if (monitor != null) {
                    ptzState = PtzUtils.sendPtzCommand(
                            GatherUtil.directionToIndex(direction),
                            ptzState, camera);
                }
            }
            break;
            case 1: {
                ysPtzState = ysCameraUtils.ysPrzOption(direction, ysPtzState);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        com.sylarex.newthinker.interfaceimp.CameraHandler.getInstance(context.getApplication())
                .setNeedClearBackground(true);

        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0: {
                // camera is null until startPreview has found it, for example while the no-Wi-Fi
                // tip is up, so nothing restarts then; otherwise the listener is registered again
                // and monitoring restarts.
                if (camera != null) {
                    camera.registerIOTCListener(cameraListener);
                    cameraUtils.startMonitoring(monitor,
                            camera);
                }
            }
            break;
            case 1: {
                // A device whose status is not 1 gets its playback stopped and a toast; when
                // ezDeviceInfo is still null, because the lookup has not finished or found
                // nothing, nothing is done.
                if (ezDeviceInfo != null && ezDeviceInfo.getStatus() != 1) {
                    ysCameraUtils.stopRealPlay();
                    ToastUtils.show(context,
                            getString(2131755620));
                } else if (ezDeviceInfo != null) {
                    ysCameraUtils.startRealPlay();
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the stream of the active subtype; onResume starts it again.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0: {
                cameraUtils.stopPreview(monitor, camera);
            }
            break;
            case 1: {
                ysCameraUtils.stopRealPlay();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set under the same lock the lookup thread takes, so a lookup that finishes after this
        // point neither writes ezDeviceInfo nor posts 1011 or 1012.
        synchronized (this) {
            destroyed = true;
        }
        releaseCamera();
        com.sylarex.newthinker.interfaceimp.CameraHandler.getInstance(context.getApplication())
                .clearViews();
        // Drops queued messages, including any the lookup thread posted before destroyed was set.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onInputVerifyCode(String pwd) {
        // The entered code is stored for the serial, and playback restarts only when the EZ player
        // already exists.
        DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), pwd);
        if (ysCameraUtils.mEZPlayer != null) {
            ysCameraUtils.startRealPlay();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("HomeCameraRealplayAct", "surfaceCreated: ");
        // Runs when the surface is created after message 1011 shows it; a status other than 1 only
        // shows a toast.
        if (ezDeviceInfo.getStatus() != 1) {
            ToastUtils.show(context,
                    2131755173);
        } else {
            // The player is bound to this activity's holder, the shared CameraHandler is set up
            // with no camera or monitor, and then channel selection starts playback and touch
            // handling is attached to the surface.
            ysCameraUtils.setCameraDevinfo(ezDeviceInfo, this.surfaceHolder);
            // 实时观看
            CameraHandler msgHandler = CameraHandler.getInstance(context.getApplication());
            msgHandler.setup(null, null, 1, progressBar);
            ysCameraUtils.setHandler(msgHandler);
            ysCameraUtils.selectChannelAndPlay(context);
            ysCameraUtils.setTouchListener(surfaceView);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.e("HomeCameraRealplayAct", "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e("HomeCameraRealplayAct", "surfaceDestroyed: ");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry hides the tip and starts the preview without checking Wi-Fi again.
            case R.id.tv_retry: {
                tipLayout.setVisibility(View.GONE);
                isTipShown = false;
                startPreview();
            }
            break;
            case R.id.btn_close: {
                if (isTipShown) {
                    tipLayout.setVisibility(View.GONE);
                    isTipShown = false;
                }
            }
            break;
            case R.id.btn_talk: {
                // On Android 6.0 and later, talk first needs RECORD_AUDIO; without it the request
                // is made and this click does nothing more, so talk starts only on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        break;
                    }
                }
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: {
                        // Acts only on a connected channel 0: starting talk stops listening first,
                        // and stopping talk resumes listening if sound was on.
                        if (camera != null
                                && camera.isChannelConnected(0)) {
                            if (isTalking) {
                                talkButton.setBackgroundResource(2131231851);
                                camera.stopSpeaking(0);
                                isTalking = false;
                                if (isSoundOn) {
                                    camera.startListening(0, true);
                                }
                            } else {
                                talkButton.setBackgroundResource(2131231858);
                                if (isSoundOn) {
                                    camera.stopListening(0);
                                }
                                camera.startSpeaking(0);
                                isTalking = true;
                            }
                        }
                    }
                    break;
                    case 1: {
                        // Talk toggles only when the device's talkback capability is not
                        // EZTalkbackNoSupport; sound is muted while talking and turned back on
                        // afterwards when isSoundOn is set.
                        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk()
                                != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (isTalking) {
                                talkButton.setBackgroundResource(2131231851);
                                ysCameraUtils.stopVoiceTalk();
                                isTalking = false;
                                if (isSoundOn) {
                                    ysCameraUtils.setRealPlaySound(true);
                                }
                            } else {
                                talkButton.setBackgroundResource(2131231858);
                                ysCameraUtils.startVoiceTalk();
                                if (isSoundOn) {
                                    ysCameraUtils.setRealPlaySound(false);
                                }
                                isTalking = true;
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case R.id.btn_sound: {
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: {
                        // While talking, the sound toggle is refused with a toast, so isSoundOn
                        // never changes during talk.
                        if (isTalking) {
                            ToastUtils.show(context,
                                    2131758094);
                        } else {
                            if (camera != null
                                    && camera.isChannelConnected(0)) {
                                if (isSoundOn) {
                                    soundButton.setBackgroundResource(2131231863);
                                    camera.stopListening(0);
                                    isSoundOn = false;
                                } else {
                                    soundButton
                                            .setBackgroundResource(2131231862);
                                    camera.stopSpeaking(0);
                                    camera.startListening(0, true);
                                    isSoundOn = true;
                                }
                            }
                        }
                    }
                    break;
                    case 1: {
                        if (isTalking) {
                            ToastUtils.show(context,
                                    2131758094);
                        } else {
                            if (isSoundOn) {
                                soundButton.setBackgroundResource(2131231863);
                                ysCameraUtils.setRealPlaySound(false);
                                isSoundOn = false;
                            } else {
                                soundButton
                                        .setBackgroundResource(2131231862);
                                ysCameraUtils.setRealPlaySound(true);
                                isSoundOn = true;
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case R.id.btn_sanpshot: {
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: {
                        PtzUtils.prepareCapture(camera, context);
                        // The snapshot itself is taken only when a camera was found.
                        if (camera != null) {
                            CameraUtils.getInstance(context.getApplication()).takeSnapshot(camera, context);
                        }
                    }
                    break;
                    case 1: {
                        ysCameraUtils.onCapturePicBtnClick(context);
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case R.id.btn_solid: {
                // The gallery is keyed by mCamUID, the same value used to look up the IOTC camera
                // or the EZ device.
                DeviceInfo device = GlobalData.editCameraDevInfo;
                String key = device.mCamUID;
                // The IOTC monitor is detached before the snapshot gallery opens for the same UID.
                if (device.mSubType == 0 && monitor != null) {
                    monitor.deattachCamera();
                }
                CameraUtils.openSnapshotGallery(key, HomeCameraRealplayHDActivity.this.context);
            }
            break;
        }
    }

    /**
     * Hides the three video views and shows the loading state, then reveals the view for the
     * subtype; subtype 1 reveals its surface only later, through message 1011.
     */
    private void startPreview() {
        GlobalData.isPlayInRoomFragment = false;
        monitor.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        frameContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0: {
                monitor.setVisibility(View.VISIBLE);
                // If the found camera's session is already connected, monitoring starts at once;
                // otherwise connectCamera is called and only the loading layout is hidden, leaving
                // the progress bar visible.
                camera = DeviceUtils.findCameraById(GlobalData.editCameraDevInfo.mCamUID);
                if (camera != null) {
                    Log.e("HomeCameraRealplayAct", "findCamera:   mCamera.uid = " + camera.uid);
                    // The shared CameraHandler gets the camera, monitor and progress bar, and the
                    // new listener forwards camera events to it; the listener is attached as both
                    // IOTC listener and camera listener.
                    CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
                    cameraHandler.setup(camera, monitor, 0, progressBar);
                    cameraHandler.setNeedClearBackground(true);
                    cameraListener = new CameraEventListener(cameraHandler);

                    cameraUtils.setHandler(cameraHandler);
                    camera.registerIOTCListener(cameraListener);
                    camera.SetCameraListener(cameraListener);

                    if (camera.isSessionConnected()) {
                        progressBar.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        cameraUtils.startMonitoring(monitor, camera);
                    } else {
                        cameraUtils.connectCamera(camera);
                        loadingLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(context,
                            2131755624);
                }
            }
            break;
            case 1: {
                // Two token checks come before any lookup, and either one ends the preview with a
                // toast: no access token at all, or a saved token that has outlived its stored
                // duration.
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    ToastUtils.show(context, 2131757879);
                    break;
                }
                // Example: saved at 1,000,000 ms with a duration of 7,200,000 ms, the token is
                // refused from 8,200,000 ms on; when neither value was saved both read 0, so the
                // check always refuses.
                long timeInterval = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0);
                long saveTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0);
                if (System.currentTimeMillis() - saveTime >= timeInterval) {
                    ToastUtils.show(context, 2131757880);
                    break;
                }
                // The device lookup runs off the main thread; storing the result and posting to
                // the main thread happen under the activity lock and are skipped once onDestroy
                // has run.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EZDeviceInfo info = DeviceUtils.findEzDeviceBySerial(GlobalData.editCameraDevInfo.mCamUID);
                        synchronized (HomeCameraRealplayHDActivity.this) {
                            if (destroyed) {
                                return;
                            }
                            ezDeviceInfo = info;
                            if (ezDeviceInfo == null) {
                                handler.sendEmptyMessage(1012);
                                return;
                            }
                            handler.sendEmptyMessage(1011);
                        }
                    }
                }).start();
            }
            break;
        }
    }

    /**
     * Called only from onDestroy; it tears down the stream of the active subtype and clears the
     * references it used.
     */
    private void releaseCamera() {
        timeLayout.setVisibility(View.GONE);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0: {
                if (camera != null) {
                    // The monitor is disconnected and both listeners are removed before the
                    // reference is dropped.
                    cameraUtils.disconnectMonitor(monitor, camera);
                    camera.unregisterIOTCListener(cameraListener);
                    camera.SetCameraListener(null);
                    camera = null;
                }
                if (monitor != null) {
                    monitor.setBackgroundDrawable(context.getResources().getDrawable(
                            2131232559));
                }
            }
            break;
            case 1: {
                // The surface is hidden, EZ playback stops, and the device info is cleared.
                surfaceView.setVisibility(View.GONE);
                ysCameraUtils.stopRealPlay();
                ezDeviceInfo = null;
            }
            break;
        }
    }
}
