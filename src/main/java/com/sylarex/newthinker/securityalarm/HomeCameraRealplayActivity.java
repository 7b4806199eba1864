/*
 * Shows a live camera stream and its controls, branching almost every action on
 * GlobalData.editCameraDevInfo.mSubType: 0 drives an IotcCamera rendered into a MonitorExt, and 1
 * drives the EZ SDK player through YingShiCameraUtils onto a SurfaceView. onCreate registers for
 * the "WRONG_PASSWORD" broadcast and initView starts playback when Wi-Fi is active; onResume and
 * onPause restart and stop the stream, and onDestroy releases it. For subtype 1 the device lookup
 * runs on a background thread, reports through handler messages 1011 or 1012, and making the
 * SurfaceView visible leads to surfaceCreated, which binds the player. The talking and listening
 * flags are shared by the talk and sound buttons so that speaking and listening are not both open
 * at once.
 */
package com.sylarex.newthinker.securityalarm;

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
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.camera.MonitorExt;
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
import com.gl.DeviceInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;
import com.sylarex.newthinker.R;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class HomeCameraRealplayActivity extends BaseActivity implements SurfaceHolder.Callback,
        VerifyCodeInput.VerifyCodeInputListener, RockerView.OnShakeListener {

    private CommonToolbar toolbar;
    private RelativeLayout networkTipLayout;
    private TextView retryText;
    private Button closeButton;
    /**
     * Set by startRealPlay for subtype 0 and set back to null by releaseRealPlay; it stays null
     * when no camera matches the UID or when playback never started because Wi-Fi was off.
     */
    private IotcCamera camera;
    private MonitorExt monitor;
    private FrameLayout playContainer;
    private Button talkButton, soundButton;
    private RockerView rockerView;
    private ProgressBar progressBar;
    /**
     * Written by the lookup thread under the activity lock and read on the UI thread; null until
     * that lookup finishes, if no device matches, or after releaseRealPlay.
     */
    private EZDeviceInfo ezDeviceInfo;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private LinearLayout infoLayout, loadingLayout;
    private TextView recordTimeText;

    private YingShiCameraUtils ysCameraUtils;
    private CameraUtils cameraUtils;
    /**
     * A new listener is created on each subtype 0 start; releaseRealPlay unregisters this same
     * instance, so replacing it before release would leave the old one registered.
     */
    private CameraEventListener cameraEventListener;
    //TUTK云台控制状态
    private int ptzState;
    //萤石云台控制状态
    private int ysPrzState;
    //是否正在对讲、是否正在监听
    private boolean talking = false, listening = false;
    /**
     * True while the no-network tip is shown; close_btn only hides the tip when this is set.
     */
    private boolean showNoNetwork = false;
    /**
     * Kept in a field so the dialog's click listener can read the typed text back from the
     * builder.
     */
    private CustomAlertDialog.Builder dialogBuilder;
    /**
     * Formatted by updateRecordTime as minutes and seconds.
     */
    private int recordSeconds = 0;
    /**
     * Set in onDestroy under the activity lock, so the lookup thread stops writing and posting.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493132);

        // onMyReceive handles this action by opening the password or verify-code dialog.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WRONG_PASSWORD");
        setBroadcastRegister(filter);

        // initView may start playback at once, so every view and utility must be bound before
        // onResume runs.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar is shown again on every resume before the stream restarts; a subtype
        // other than 0 or 1 matches no case and starts nothing.
        progressBar.setVisibility(View.VISIBLE);
        CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
        cameraHandler.setNeedClearBackground(true);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // On the first resume startRealPlay has already registered this listener; on later
                // resumes this re-registers it after pauses.
                if (camera != null) {
                    camera.registerIOTCListener(cameraEventListener);
                    cameraUtils.startMonitoring(monitor, camera);
                }
                break;

            case 1:
                // A status other than 1 is handled as offline, as in surfaceCreated. On the first
                // resume the lookup thread has usually not finished, so ezDeviceInfo is null and
                // nothing starts here; playback then begins through message 1011 and
                // surfaceCreated.
                if (ezDeviceInfo != null && ezDeviceInfo.getStatus() != 1) {
                    ysCameraUtils.stopRealPlay();
                    ToastUtils.show(context, getString(2131755620));
                } else if (ezDeviceInfo != null) {
                    ysCameraUtils.startRealPlay();
                    surfaceView.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // Only the preview is stopped here; disconnecting and unregistering the listener
                // wait for releaseRealPlay in onDestroy.
                cameraUtils.stopPreview(monitor, camera);
                break;

            case 1:
                ysCameraUtils.stopRealPlay();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same lock as the lookup thread, so once this flag is set that thread can
        // neither assign ezDeviceInfo nor post a message after the handler is cleared below.
        synchronized (this) {
            destroyed = true;
        }
        releaseRealPlay();
        CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
        cameraHandler.clearViews();
        // Drops any queued 1011, 1012 or 200 message so messageDeal never runs against released
        // views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void direction(RockerView.Direction direction) {
        Log.e("HomeCameraRealplayAct", "direction:  = " + direction.name());
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // directionToIndex turns the rocker direction into the index that PtzUtils sends
                // to the camera.
                if (monitor != null) {
                    // PtzUtils.sendPtzCommand takes the previous PTZ state and returns the new one, so the
                    // result must be stored for the next call.
                    ptzState = PtzUtils.sendPtzCommand(GatherUtil.directionToIndex(direction), ptzState, camera);
                }
                break;

            case 1:
                // Subtype 1 threads its own state through ysPrzOption in the same way as the TUTK
                // path, but in a separate field.
                ysPrzState = ysCameraUtils.ysPrzOption(direction, ysPrzState);
                break;
        }

    }


    @Override
    public void onFinish() {
        // When the rocker is released, the center direction is sent through the same state chain
        // as a move, so the stored state stays in step with the last command.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    ptzState = PtzUtils.sendPtzCommand(GatherUtil.directionToIndex(RockerView.Direction.DIRECTION_CENTER), ptzState, camera);
                }
                break;

            case 1:
                ysPrzState = ysCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, ysPrzState);
                break;
        }
    }

    /**
     * Nothing happens when a touch on the rocker begins; only moves and the release send commands.
     */
    @Override
    public void onBegin() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("HomeCameraRealplayAct", "surfaceCreated: ");
        // Runs when the SurfaceView becomes visible, which message 1011 or onResume causes after
        // ezDeviceInfo has been assigned.
        if (ezDeviceInfo.getStatus() != 1) {
            // 设备不在线
            ToastUtils.show(context, 2131755173);
        } else {
            // 设置SurfaceHolder
            ysCameraUtils.setCameraDevinfo(ezDeviceInfo, surfaceHolder);

            CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
            // The handler is set up in mode 1 with no camera or monitor, unlike the mode 0 setup
            // for TUTK cameras in startRealPlay.
            cameraHandler.setup(null, null, 1, progressBar);
            ysCameraUtils.setHandler(cameraHandler);
            // 开始播放
            ysCameraUtils.selectChannelAndPlay(context);
            ysCameraUtils.setTouchListener(surfaceView);
            loadingLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("HomeCameraRealplayAct", "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("HomeCameraRealplayAct", "surfaceDestroyed: ");
    }

    @Override
    public void onInputVerifyCode(String verifyCode) {
        // The code is stored per device serial, and real play only restarts when a player already
        // exists.
        DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), verifyCode);
        if (ysCameraUtils.mEZPlayer != null) {
            ysCameraUtils.startRealPlay();
        }
    }

    /**
     * Opened from onMyReceive when a wrong-password broadcast arrives.
     */
    public void showPasswordDialog() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                dialogBuilder = DialogUtils.buildTypedDialog(
                        context,
                        2131757869,
                        DialogType.InputDialog,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty entry shows a toast and returns before super.onClick,
                                // so the base handler is skipped.
                                String input = dialogBuilder.getEditString();
                                if (TextUtils.isEmpty(input)) {
                                    ToastUtils.show(context, 2131755175);
                                    return;
                                }
                                // The new password is set before the disconnect and reconnect so
                                // that the new session uses it.
                                camera.setPassword(input);
                                camera.disconnect();
                                cameraUtils.connectCamera(camera);
                                // The global device record is updated first, so the server update
                                // below sends the new password.
                                GlobalData.editCameraDevInfo.mCamPwd = input;
                                // 通知服务器该设备中密码更新
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editCameraDevInfo);
                                super.onClick(dialog, which);
                            }
                        }, null, true, 2131756158, 2131756044);
                break;

            case 1:
                // 根据SharePreferences保存的验证码弹出验证码输入框
                String verifyCode = SharePrefUtil.getString(context, ysCameraUtils.mCameraInfo.getDeviceSerial(), "");
                // 重置验证码
                DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), null);
                VerifyCodeInput vci = VerifyCodeInput.VerifyCodeInputDialog(context, verifyCode, ysCameraUtils.mCameraInfo.getDeviceSerial(), this);
                vci.show();
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "WRONG_PASSWORD":
                showPasswordDialog();
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        networkTipLayout = (RelativeLayout) findViewById(R.id.net_tip_layout);
        retryText = (TextView) findViewById(R.id.retry_text);
        closeButton = (Button) findViewById(R.id.close_btn);
        // Retry and close are both handled in this activity's onClick.
        retryText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // These controls are hidden because this screen never uses them.
        findViewById(R.id.fullscreen_change_btn).setVisibility(View.GONE);
        findViewById(R.id.main_bottom_bar).setVisibility(View.GONE);
        findViewById(R.id.resolution_change_btn).setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        monitor = (MonitorExt) findViewById(R.id.monitor);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        playContainer = (FrameLayout) findViewById(R.id.live_play_container);
        infoLayout = (LinearLayout) findViewById(R.id.record_info_layout);
        recordTimeText = (TextView) findViewById(R.id.record_time_text);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // The monitor keeps a fixed aspect fit and allows zoom up to three times.
        monitor.setFixXY(true);
        monitor.setMaxZoom(3f);
        surfaceHolder = surfaceView.getHolder();
        // With this callback registered, the surface being created calls surfaceCreated, which
        // starts subtype 1 playback.
        surfaceHolder.addCallback(this);
        rockerView = (RockerView) findViewById(R.id.rockerview);
        talkButton = (Button) findViewById(R.id.contro_talk_btn);
        soundButton = (Button) findViewById(R.id.sound_btn);
        talkButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        // Move mode with eight directions makes direction() fire while the stick is dragged, and
        // onFinish fires on release.
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
        findViewById(R.id.take_photo_btn).setOnClickListener(this);
        findViewById(R.id.take_pic_btn).setOnClickListener(this);

        // Both utilities are singletons bound to the application context, so their state outlives
        // this activity.
        cameraUtils = CameraUtils.getInstance(context.getApplication());
        ysCameraUtils = YingShiCameraUtils.getInstance(context.getApplication());

        // 判断当前网络是否可用
        if (NetWortUtil.isWifiActive(context)) {
            networkTipLayout.setVisibility(View.GONE);
            startRealPlay();
        } else {
            showNoNetwork = true;
            networkTipLayout.setVisibility(View.VISIBLE);
        }

        // The title is set from the device name only when the caller passes LIVE_VIEW as true.
        if (getIntent().getBooleanExtra("LIVE_VIEW", false)) {
            toolbar.setMainTitle(GlobalData.editCameraDevInfo.mName);
        }
    }

    /**
     * Hours are dropped before formatting: for 3725 seconds, s = 3725 % 3600 = 125, m = 2, s = 5,
     * giving "02:05"; at 3600 seconds the display shows "00:00" again.
     */
    private void updateRecordTime() {
        int s = recordSeconds % 3600;
        int m = s / 60;
        s = s % 60;
        String time = String.format(Locale.ENGLISH, "%02d:%02d", m, s);
        recordTimeText.setText(time);
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            //更新时间
            case 200:
                updateRecordTime();
                break;

            // Sent by the lookup thread when a device is found; showing the surface leads to
            // surfaceCreated, and the info is also published to GlobalData for other screens.
            case 1011:
                surfaceView.setVisibility(View.VISIBLE);
                GlobalData.currentEZDeviceInfo = ezDeviceInfo;
                break;

            // Sent by the lookup thread when no device matches the serial.
            case 1012:
                ToastUtils.show(context, 2131755645);
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contro_talk_btn://对讲按钮
                // On API 23 and above, a missing RECORD_AUDIO permission triggers a request and
                // ends the click, so talk starts only on a later tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                }
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (camera != null && camera.isChannelConnected(0)) {
                            // Listening is stopped before speaking starts and resumed after
                            // speaking stops, so the two audio directions are not open together.
                            if (talking) {
                                talkButton.setBackgroundResource(2131231851);
                                camera.stopSpeaking(0);
                                talking = false;
                                if (listening) {
                                    camera.startListening(0, true);
                                }
                            } else {
                                talkButton.setBackgroundResource(2131231858);
                                if (listening) {
                                    camera.stopListening(0);
                                }
                                camera.startSpeaking(0);
                                talking = true;
                            }
                        }
                        break;

                    case 1:
                        // Talk toggles only when the device reports some talkback capability;
                        // playback sound is muted while talking and restored afterwards if
                        // listening was on.
                        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (talking) {
                                talkButton.setBackgroundResource(2131231851);
                                ysCameraUtils.stopVoiceTalk();
                                talking = false;
                                if (listening) {
                                    ysCameraUtils.setRealPlaySound(true);
                                }
                            } else {
                                talkButton.setBackgroundResource(2131231858);
                                ysCameraUtils.startVoiceTalk();
                                if (listening) {
                                    ysCameraUtils.setRealPlaySound(false);
                                }
                                talking = true;
                            }
                        }
                        break;
                }
                break;

            case R.id.sound_btn://声音按钮
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // While talking, the sound toggle is refused with a toast, which keeps the
                        // flags exclusive.
                        if (talking) {
                            ToastUtils.show(context, 2131758094);
                        } else if (camera != null && camera.isChannelConnected(0)) {
                            if (listening) {
                                soundButton.setBackgroundResource(2131231863);
                                camera.stopListening(0);
                                listening = false;
                            } else {
                                // Speaking is stopped before listening starts, keeping the same
                                // exclusion from this side.
                                soundButton.setBackgroundResource(2131231862);
                                camera.stopSpeaking(0);
                                camera.startListening(0, true);
                                listening = true;
                            }
                        }
                        break;

                    case 1:
                        if (talking) {
                            ToastUtils.show(context, 2131758094);
                        } else if (listening) {
                            soundButton.setBackgroundResource(2131231863);
                            ysCameraUtils.setRealPlaySound(false);
                            listening = false;
                        } else {
                            soundButton.setBackgroundResource(2131231862);
                            ysCameraUtils.setRealPlaySound(true);
                            listening = true;
                        }
                        break;
                }
                break;

            case R.id.take_photo_btn://回放按钮
                // The gallery is opened for the device UID; for subtype 0 the camera is first
                // detached from the monitor.
                DeviceInfo devinfo = GlobalData.editCameraDevInfo;
                String cameraId = devinfo.mCamUID;
                if (devinfo.mSubType == 0) {
                    if (monitor != null) {
                        monitor.deattachCamera();
                    }
                }
                CameraUtils.openSnapshotGallery(cameraId, context);
                break;

            case R.id.take_pic_btn://拍照按钮
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // Subtype 0 snapshots go through the CameraUtils singleton, while subtype
                        // 1 capture is handled by YingShiCameraUtils.
                        PtzUtils.prepareCapture(camera, context);
                        if (camera != null) {
                            CameraUtils cu = CameraUtils.getInstance(context.getApplication());
                            cu.takeSnapshot(camera, context);
                        }
                        break;

                    case 1:
                        ysCameraUtils.onCapturePicBtnClick(context);
                        break;
                }
                break;

            case R.id.retry_text:
                // Retry hides the tip and starts playback without checking Wi-Fi again.
                networkTipLayout.setVisibility(View.GONE);
                showNoNetwork = false;
                startRealPlay();
                break;

            case R.id.close_btn:
                if (showNoNetwork) {
                    networkTipLayout.setVisibility(View.GONE);
                    showNoNetwork = false;
                }
                break;
        }
    }

    /**
     * Called from onDestroy; it undoes what startRealPlay set up for the current subtype.
     */
    private void releaseRealPlay() {
        infoLayout.setVisibility(View.GONE);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (camera != null) {
                    // The monitor is disconnected, then the listener that startRealPlay registered
                    // is removed, and camera is set to null so later code paths treat it as
                    // absent.
                    cameraUtils.disconnectMonitor(monitor, camera);
                    camera.unregisterIOTCListener(cameraEventListener);
                    camera.SetCameraListener(null);
                    camera = null;
                }
                // 重置Monitor的背景图片
                if (monitor != null) {
                    monitor.setBackgroundDrawable(context.getResources().getDrawable(2131232559));
                }
                break;

            case 1:
                surfaceView.setVisibility(View.GONE);
                ysCameraUtils.stopRealPlay();
                // This write happens after destroyed is set, so the lookup thread cannot overwrite
                // it afterwards.
                ezDeviceInfo = null;
                break;
        }
    }

    private void startRealPlay() {
        // Every player view is hidden and loading is shown, then only the view for the current
        // subtype is shown again.
        GlobalData.isPlayInRoomFragment = false;
        monitor.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        playContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                monitor.setVisibility(View.VISIBLE);
                // The camera is looked up by UID; if none is found, a toast is shown and the views
                // stay hidden.
                camera = DeviceUtils.findCameraById(GlobalData.editCameraDevInfo.mCamUID);
                Log.e("HomeCameraRealplayAct", "findCamera:   " + "mCamera.uid = " + (camera != null ? camera.uid : null));
                if (camera != null) {
                    CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
                    // The same handler drives the monitor and progress bar, and the listener
                    // wrapping it is registered both as the IOTC listener and as the camera
                    // listener, which releaseRealPlay later clears.
                    cameraHandler.setup(camera, monitor, 0, progressBar);
                    cameraHandler.setNeedClearBackground(true);
                    cameraEventListener = new CameraEventListener(cameraHandler);
                    cameraUtils.setHandler(cameraHandler);
                    camera.registerIOTCListener(cameraEventListener);
                    camera.SetCameraListener(cameraEventListener);
                    // 判断是否已连接
                    if (camera.isSessionConnected()) {
                        progressBar.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        cameraUtils.startMonitoring(monitor, camera);
                    } else {
                        cameraUtils.connectCamera(camera);
                        loadingLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(context, 2131755624);
                }
                break;

            case 1:
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    //萤石账号验证(token)未通过
                    ToastUtils.show(context, 2131757879);
                    return;
                } else {
                    // Both values default to 0, so when nothing is saved the elapsed time is at
                    // least 0 and the token counts as expired. With a save time T and a duration
                    // of 7200000 ms, at T + 7200000 the difference equals the duration and the
                    // token is rejected.
                    long yinShi_token_EffectDuration = SharePrefUtil.getLong(
                            context, "YS_TOKEN_EFFECT_DURATION", 0L);
                    long yinShi_token_SaveTime = SharePrefUtil.getLong(
                            context, "YS_TOKEN_SAVE_TIME", 0L);
                    if ((System.currentTimeMillis() - yinShi_token_SaveTime) >= yinShi_token_EffectDuration) {
                        ToastUtils.show(context, 2131757880);
                        return;
                    }
                }
                // The device lookup runs off the UI thread, and its result reaches the UI only
                // through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EZDeviceInfo info = DeviceUtils.findEzDeviceBySerial(GlobalData.editCameraDevInfo.mCamUID);
                        // The destroyed check, the assignment and the message post happen under
                        // the lock that onDestroy takes, so they either finish before destruction
                        // or do not happen.
                        synchronized (HomeCameraRealplayActivity.this) {
                            if (destroyed) {
                                return;
                            }
                            ezDeviceInfo = info;
                            if (ezDeviceInfo == null) {
                                handler.sendEmptyMessage(1012);
                            } else {
                                handler.sendEmptyMessage(1011);
                            }
                        }
                    }
                }).start();
                break;
        }
    }
}
