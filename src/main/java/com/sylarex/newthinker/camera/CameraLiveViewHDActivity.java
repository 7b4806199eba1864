/*
 * Full-screen live view for the camera in GlobalData.editCameraDevInfo, with a path chosen by its
 * mSubType: 0 drives a TUTK camera drawn into the MonitorExt view, 1 looks up an EZ device on a
 * background thread and plays it into a SurfaceView once that surface is created, and 2 starts
 * nothing. onCreate registers a screen receiver and a local WRONG_PASSWORD receiver, then builds
 * the views and starts the chosen path. Buttons and the rocker forward sound, talk, snapshot and
 * PTZ commands to the matching helper, while AutoHideHelper shows the overlay on touch and hides
 * it five seconds later. The navigating and streamReady flags decide whether onPause ends the
 * activity or only stops the stream for onResume to restart.
 */
package com.sylarex.newthinker.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.CameraEventListener;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.PtzUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.tutk.IOTC.Camera;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;
import com.sylarex.newthinker.R;

public class CameraLiveViewHDActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, View.OnClickListener, RockerView.OnShakeListener {
    private SurfaceView surfaceView;
    private LinearLayout toolbarLayout;
    private LinearLayout controlBar;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private ImageView soundButton;
    private ImageView talkButton;
    private ImageView refreshButton;
    private ImageView captureButton;
    private RockerView rockerView;
    private ViewStub rockerStub;

    /**
     * Render target for the TUTK stream, made visible in initTutkCamera; its touch listener also
     * shows the overlay.
     */
    private MonitorExt monitor;
    private CommonToolbar toolbar;

    //标注是tutk、ys、lc
    private RealPlayType realPlayType = RealPlayType.TUTK_CAMERA;

    /**
     * Helpers for the two SDK paths, both obtained with getInstance from the application in
     * onCreate.
     */
    private CameraUtils cameraUtils;
    private YingShiCameraUtils ezCameraUtils;
    private CameraEventListener cameraEventListener;
    private IotcCamera tutkCamera;
    private AutoHideHelper autoHideHelper;

    /**
     * Written by the lookup thread in initYsCamera and read on the main thread after message 1011;
     * it stays null on the TUTK path.
     */
    private EZDeviceInfo deviceInfo;
    /**
     * Talk wins over sound: sound cannot be toggled while talkOn is true, and ending talk restarts
     * listening if soundOn is still true.
     */
    private boolean soundOn = false, talkOn = false;
    /**
     * streamReady is set once a TUTK camera is found or an EZ device is found, and gates the
     * stream work in onPause and onResume. navigating is set before another screen is opened so
     * that onPause keeps this activity; onResume clears it.
     */
    private boolean streamReady = false, navigating = false;
    private SurfaceHolder surfaceHolder;
    private Handler eventHandler;
    /**
     * Set in the constructor so that only the first surfaceCreated paints the surface black.
     */
    private boolean firstSurface;
    /**
     * Each PTZ call returns a state value that is stored here and passed into the next call;
     * ysPtzValue does the same for the EZ path.
     */
    private int ptzValue;
    private int ysPtzValue;

    private CustomAlertDialog.Builder passwordDialog;
    private ScreenReceiver screenReceiver;
    private BroadcastReceiver wrongPasswordReceiver;

    public CameraLiveViewHDActivity() {
        // Gets the result of the EZ lookup thread on the thread that built the activity: 1012
        // means no device was found, 1011 means deviceInfo was set.
        this.eventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1012:
                        ToastUtils.show(CameraLiveViewHDActivity.this, 2131755645);
                        break;
                    case 1011:
                        Log.e("CameraLiveViewHDA", "handleMessage: MSG_GET_EZ_DEVICE_INO_SUCCESS");
                        // Set on every 1011 message, before deviceInfo is checked.
                        realPlayType = RealPlayType.YS_CAMERA;
                        if (deviceInfo == null) {
                            ToastUtils.show(CameraLiveViewHDActivity.this, 2131755645);
                        } else {
                            GlobalData.currentEZDeviceInfo = deviceInfo;
                            // From now on pause and resume stop and restart the stream.
                            streamReady = true;
                            // Only status 1 counts as online. Showing the SurfaceView lets its
                            // surface be created, and surfaceCreated then starts playback.
                            if (deviceInfo.getStatus() != 1) {
                                ToastUtils.show(CameraLiveViewHDActivity.this, 2131755173);
                            } else {
                                surfaceView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        this.firstSurface = true;
    }

    //申请相机权限
    private void requestCameraAccess() {
        // Opens the snapshot gallery for the current camera UID; onRequestPermissionsResult makes
        // the same call when request code 1 is granted.
        CameraUtils.openSnapshotGallery(GlobalData.editCameraDevInfo.mCamUID, this);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("CameraLiveViewHDA", "surfaceDestroyed: ------------------------>");
    }

    /**
     * Inflates the rocker stub on first use. A ViewStub can be inflated only once, so callers
     * check rockerStub for null before calling this. Move callbacks in eight directions go to this
     * activity.
     */
    private void initRockerView() {
        this.rockerStub = (ViewStub) this.findViewById(R.id.stub_rocker);
        this.rockerStub.inflate();
        this.rockerView = (RockerView) this.findViewById(R.id.rv_ptz);
        this.rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        this.rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
    }

    /**
     * Rocker callback while it moves. It restarts the hide timer, then sends a PTZ step for the
     * camera kind. For TUTK, GatherUtil turns the direction into an index, and PtzUtils gets the
     * previous ptzValue and returns the next one.
     */
    public void direction(RockerView.Direction direction) {
        Log.e("CameraLiveViewHDA", "direction:  = " + direction.name());
        this.autoHideHelper.delayHide();

        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:  // TUTK
                if (this.monitor != null) {
                    this.ptzValue = PtzUtils.sendPtzCommand(
                            GatherUtil.directionToIndex(direction), this.ptzValue, this.tutkCamera);
                }
                return;
            case 1:  // 萤石
                this.ysPtzValue = ezCameraUtils.ysPrzOption(direction, ysPtzValue);
                return;
            default:
                return;
        }
    }

    /**
     * Finds the TUTK camera by UID and binds the shared CameraHandler to the monitor and progress
     * bar (mode 0) before registering the listeners. A connected session hides the progress bar
     * and starts monitoring at once; otherwise connectCamera is called and the bar stays visible.
     * streamReady is set in both cases. An unknown UID only shows a toast, and streamReady stays
     * false.
     */
    private void initTutkCamera() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.monitor.setVisibility(View.VISIBLE);
        this.tutkCamera = DeviceUtils.findCameraById(GlobalData.editCameraDevInfo.mCamUID);
        if (this.tutkCamera != null) {
            CameraHandler cameraHandler = CameraHandler.getInstance(this.getApplication());
            cameraHandler.setup(this.tutkCamera, this.monitor, 0, this.progressBar);
            cameraHandler.setNeedClearBackground(true);
            this.cameraEventListener = new CameraEventListener(cameraHandler);
            this.cameraUtils.setHandler(cameraHandler);

            this.tutkCamera.registerIOTCListener(this.cameraEventListener);
            this.tutkCamera.SetCameraListener(this.cameraEventListener);
            if (this.tutkCamera.isSessionConnected()) {
                this.progressBar.setVisibility(View.GONE);
                this.cameraUtils.startMonitoring(this.monitor, this.tutkCamera);
            } else {
                this.cameraUtils.connectCamera(this.tutkCamera);
            }
            this.streamReady = true;
        } else {
            ToastUtils.show(this, 2131755624);
        }
    }

    /**
     * If the token check fails, this returns with the progress bar still showing and nothing
     * started. The lookup runs on a new thread, and its result goes to eventHandler, so the view
     * changes happen on the main thread.
     */
    private void initYsCamera() {
        this.progressBar.setVisibility(View.VISIBLE);
        if (!this.isTokenValid()) {
            return;
        }
        (new Thread(new Runnable() {
            public void run() {
                deviceInfo = DeviceUtils.findEzDeviceBySerial(GlobalData.editCameraDevInfo.mCamUID);
                if (deviceInfo == null) {
                    eventHandler.sendEmptyMessage(1012);
                } else {
                    eventHandler.sendEmptyMessage(1011);
                }
            }
        })).start();
    }

    /**
     * Two checks: a null SDK token fails, and so does a stored token whose age, measured from
     * YS_TOKEN_SAVE_TIME, has reached YS_TOKEN_EFFECT_DURATION. Example: saved at 1000 with
     * duration 500, a check at 1499 passes and one at 1500 fails. Both keys default to 0, so with
     * no duration stored any save time not in the future fails. Each failure shows its own toast.
     */
    private boolean isTokenValid() {
        EZAccessToken ezAccessToken = EZOpenSDK.getInstance().getEZAccessToken();
        if (ezAccessToken == null) {
            ToastUtils.show(this, 2131757879);
            return false;
        }
        long tokenEffDura = SharePrefUtil.getLong(this, "YS_TOKEN_EFFECT_DURATION", 0L);
        long lastTokenTime = SharePrefUtil.getLong(this, "YS_TOKEN_SAVE_TIME", 0L);
        if ((System.currentTimeMillis() - lastTokenTime) >= tokenEffDura) {
            ToastUtils.show(this, 2131757880);
            return false;
        }
        return true;
    }

    /**
     * Stops the monitor and detaches both listeners before the reference is dropped. Later code
     * that checks tutkCamera for null then skips TUTK work, and a second call does nothing. The
     * monitor background is reset afterwards.
     */
    private void releaseTutkCamera() {
        if (this.tutkCamera != null) {
            this.cameraUtils.disconnectMonitor(this.monitor, this.tutkCamera);
            this.tutkCamera.unregisterIOTCListener(this.cameraEventListener);
            this.tutkCamera.SetCameraListener(null);
            this.tutkCamera = null;
            this.monitor.setBackgroundDrawable(this.getResources().getDrawable(2131232559));
        }
    }

    /**
     * Runs on a WRONG_PASSWORD broadcast. For TUTK it shows an input dialog. An empty entry only
     * shows a toast. Otherwise the camera reconnects with the new password, and the password is
     * saved on the device record and sent through roomDeviceSetUpdate. For EZ it pre-fills the
     * verify code stored in preferences under the device serial.
     */
    private void showAuthDialog(final Context context) {
        if (GlobalData.editCameraDevInfo.mSubType == 0) {
            this.passwordDialog = DialogUtils.buildTypedDialog(context,
                    2131757869,
                    DialogType.InputDialog,
                    new OnDialogBtnClickListenerImp() {
                        public void onClick(DialogInterface tdialog, int which) {
                            String pwd = passwordDialog.getEditString();
                            if (TextUtils.isEmpty(pwd)) {
                                ToastUtils.show(context, 2131755175);
                            } else {
                                tutkCamera.updatePassword(pwd);
                                tutkCamera.disconnect();
                                cameraUtils.connectCamera(tutkCamera);
                                GlobalData.editCameraDevInfo.mCamPwd = pwd;
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editCameraDevInfo);
                                // Reached only after a non-empty password has been applied.
                                super.onClick(tdialog, which);
                            }
                        }
                    },
                    null,
                    true,
                    2131756158,
                    2131756044);
        } else if (GlobalData.editCameraDevInfo.mSubType == 1) {
            String verifyCode = SharePrefUtil.getString(context, ezCameraUtils.mCameraInfo.getDeviceSerial(), "");
            // Clears the cached code for this serial before the dialog opens. The entered code is
            // stored under that serial, and playback restarts only if a player exists.
            DataManager.getInstance().setDeviceSerialVerifyCode(ezCameraUtils.mCameraInfo.getDeviceSerial(), null);
            VerifyCodeInput.VerifyCodeInputDialog(context, verifyCode, ezCameraUtils.mCameraInfo.getDeviceSerial(), new VerifyCodeInput.VerifyCodeInputListener() {
                public void onInputVerifyCode(String verifyCode) {
                    DataManager.getInstance().setDeviceSerialVerifyCode(ezCameraUtils.mCameraInfo.getDeviceSerial(), verifyCode);
                    if (ezCameraUtils.mEZPlayer != null) {
                        ezCameraUtils.startRealPlay();
                    }
                }
            }).show();
        }
    }

    /**
     * Subtype 2 and unknown values start nothing, so streamReady stays false and pause and resume
     * do no stream work.
     */
    private void initData() {
        Log.e("CameraLiveViewHDA", "initData: GlobalData.editCameraDevInfo.mSubType = " + GlobalData.editCameraDevInfo.mSubType);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0: {  // TUTK
                this.initTutkCamera();
                break;
            }
            case 1:  // 萤石
                this.initYsCamera();
                break;
            case 2:  // 预留乐橙
                break;
            default:
                break;
        }
    }

    /**
     * Expects deviceInfo to be set already by the EZ lookup. The first surface is painted black
     * once. When the device is online, the holder goes to ezCameraUtils and the shared
     * CameraHandler is set up in mode 1 with only the progress bar, before a channel is selected
     * and played.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (this.firstSurface) {
            this.firstSurface = false;
            Canvas canvas = holder.lockCanvas();
            canvas.drawColor(Color.BLACK);
            holder.unlockCanvasAndPost(canvas);
        }
        if (this.deviceInfo.getStatus() != 1) {
            ToastUtils.show(this, 2131755173);
        } else {
            ezCameraUtils.setCameraDevinfo(this.deviceInfo, this.surfaceHolder);
            CameraHandler cameraHandler = CameraHandler.getInstance(this.getApplication());
            cameraHandler.setup(null, null, 1, progressBar);
            ezCameraUtils.setHandler(cameraHandler);
            ezCameraUtils.selectChannelAndPlay(this);
        }
    }

    /**
     * The toolbar's right action sets navigating before opening CameraDetailActivity, so the
     * onPause that follows keeps this screen. The surface callback is added here, which lets
     * surfaceCreated reach this activity.
     */
    private void initView() {
        this.toolbarLayout = this.findViewById(R.id.title_layout);
        this.toolbar = this.findViewById(R.id.title);
        if (GlobalData.editHost != null) {
            this.toolbar.setMainTitle(GlobalData.editHost.mName);
        }
        this.toolbar.setRightClick(new CommonToolbar.RightListener() {
            public void rightClick() {
                Intent toMoreIntent = new Intent(CameraLiveViewHDActivity.this, CameraDetailActivity.class);
                navigating = true;
                startActivityForResult(toMoreIntent, 10);
            }
        });

        this.monitor = this.findViewById(R.id.monitor);
        this.surfaceView = this.findViewById(R.id.surfaceview);
        FrameLayout surfaceLayout = this.findViewById(R.id.surface_layout);
        this.progressBar = this.findViewById(R.id.loadingProcess);
        this.controlBar = this.findViewById(R.id.control_bar1);

        this.closeButton = findViewById(R.id.monitor_full_close_btn);
        this.soundButton = findViewById(R.id.monitor_full_sound_btn);
        this.talkButton = findViewById(R.id.monitor_full_talk_btn);
        this.refreshButton = findViewById(R.id.monitor_full_refresh_btn);
        this.captureButton = findViewById(R.id.monitor_full_capture_btn);

        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);

        this.closeButton.setOnClickListener(this);
        this.soundButton.setOnClickListener(this);
        this.talkButton.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        this.captureButton.setOnClickListener(this);

        // Any touch on the monitor shows the overlay; returning false lets the touch go on to
        // other handlers.
        this.monitor.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                autoHideHelper.showControls();
                return false;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.autoHideHelper.showControls();
        return super.onTouchEvent(event);
    }

    /**
     * Rocker callback that sends the centre direction, chaining the stored PTZ value the same way
     * direction does.
     */
    public void onFinish() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:  // TUTK
                if (this.monitor != null) {
                    this.ptzValue = PtzUtils.sendPtzCommand(
                            GatherUtil.directionToIndex(RockerView.Direction.DIRECTION_CENTER), this.ptzValue, this.tutkCamera);
                }
                break;
            case 1:  // 萤石
                this.ysPtzValue = ezCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, ysPtzValue);
                break;
            default:

                break;
        }
    }

    public void onBegin() {
    }

    /**
     * After super.finish(), stops the stream for the current camera kind and clears the shared
     * CameraHandler's views. Removing pending eventHandler messages keeps a late lookup result
     * from touching this activity.
     */
    public void finish() {
        super.finish();
        Log.e("CameraLiveViewHDA", "finish: ------------------------>");
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                releaseTutkCamera();
                break;
            case 1:
                this.surfaceView.setVisibility(View.GONE);
                ezCameraUtils.stopRealPlay();
                break;
            case 2:
            default:
                break;
        }
        CameraHandler.getInstance(this.getApplication()).clearViews();
        this.eventHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Every button except close also restarts the five-second hide timer.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.monitor_full_close_btn:
                // 关闭界面
                this.finish();
                break;
            case R.id.monitor_full_sound_btn:
                // 设置声音
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: // TUTK
                        // When sound is turned on, speaking stops before listening starts, so the
                        // two are never started together.
                        if (this.talkOn) {
                            ToastUtils.show(this, 2131758094);
                        } else if (this.tutkCamera != null && this.tutkCamera.isChannelConnected(0)) {
                            if (this.soundOn) {
                                this.soundButton.setImageResource(2131231086);
                                this.tutkCamera.stopListening(0);
                                this.soundOn = false;
                            } else {
                                this.soundButton.setImageResource(2131231090);
                                this.tutkCamera.stopSpeaking(0);
                                this.tutkCamera.startListening(0, true);
                                this.soundOn = true;
                            }
                        }
                        break;
                    case 1:
                        if (this.talkOn) {
                            ToastUtils.show(this, 2131758094);
                        } else if (soundOn) {
                            this.soundButton.setImageResource(2131231086);
                            ezCameraUtils.setRealPlaySound(false);
                            soundOn = false;
                        } else {
                            this.soundButton.setImageResource(2131231090);
                            ezCameraUtils.setRealPlaySound(true);
                            soundOn = true;
                        }
                        break;
                    default:
                        break;
                }
                this.autoHideHelper.delayHide();
                break;
            case R.id.monitor_full_talk_btn:
                // 开启对讲
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: // TUTK
                        if (this.tutkCamera != null && this.tutkCamera.isChannelConnected(0)) {
                            // Turning talk on stops listening, so turning it off restarts
                            // listening if soundOn is still true.
                            if (this.talkOn) {
                                this.talkButton.setImageResource(2131231067);
                                this.tutkCamera.stopSpeaking(0);
                                this.talkOn = false;
                                if (this.soundOn) {
                                    this.tutkCamera.startListening(0, true);
                                }
                            } else {
                                this.talkButton.setImageResource(2131231068);
                                this.tutkCamera.stopListening(0);
                                this.tutkCamera.startSpeaking(0);
                                this.talkOn = true;
                            }
                        }
                        break;
                    case 1:
                        // Talk works only when deviceInfo exists and reports some talkback
                        // capability.
                        if (deviceInfo != null && deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (talkOn) {
                                this.talkButton.setImageResource(2131231067);
                                ezCameraUtils.stopVoiceTalk();
                                talkOn = false;
                                if (soundOn) {
                                    ezCameraUtils.setRealPlaySound(true);
                                }
                            } else {
                                this.talkButton.setImageResource(2131231068);
                                ezCameraUtils.startVoiceTalk();
                                talkOn = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                this.autoHideHelper.delayHide();
                break;
            case R.id.monitor_full_refresh_btn:
                // The gallery opens another screen, so navigating is set to make onPause keep this
                // one.
                this.navigating = true;
                // 刷新界面
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: // TUTK
                    case 1:
                    case 2:
                        this.requestCameraAccess();
                        break;
                    default:
                        break;
                }
                this.autoHideHelper.delayHide();
                break;
            case R.id.monitor_full_capture_btn:
                // 拍照
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: // TUTK
                        if (this.tutkCamera != null) {
                            this.cameraUtils.takeSnapshot(this.tutkCamera, this);
                        }
                        break;
                    case 1:
                        ezCameraUtils.onCapturePicBtnClick(this);
                        break;
                    default:
                        break;
                }
                this.autoHideHelper.delayHide();
            default:
        }
    }

    /**
     * If navigating is false, any pause ends the screen with result code 2. If navigating is true
     * and a stream is ready, the overlay is hidden, the hide timer is cancelled and the stream is
     * stopped, and onResume restarts it.
     */
    protected void onPause() {
        super.onPause();
        if (!this.navigating) {
            this.setResult(2);
            this.finish();
        } else {
            if (this.streamReady) {
                this.controlBar.setVisibility(View.GONE);
                this.autoHideHelper.cancelHide();
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0: // TUTK
                        this.cameraUtils.stopPreview(this.monitor, this.tutkCamera);
                        break;
                    case 1:
                        ezCameraUtils.stopRealPlay();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs request code 1 and a first grant equal to 0 (PERMISSION_GRANTED). Any other
        // result, including other request codes, shows a toast.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            CameraUtils.openSnapshotGallery(GlobalData.editCameraDevInfo.mCamUID, this);
        } else {
            ToastUtils.show(this, 2131757413);
        }

    }

    /**
     * Always hides the overlay. When streamReady is true, it clears navigating and restarts the
     * stream. For TUTK the listener is registered again and audio is restored, with talk taking
     * priority over sound. For EZ an offline device stops playback with a toast, and an online one
     * restarts it and shows the surface.
     */
    protected void onResume() {
        super.onResume();
        this.toolbarLayout.setVisibility(View.GONE);
        this.controlBar.setVisibility(View.GONE);
        if (this.streamReady) {
            this.navigating = false;
            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0: // TUTK
                    if (this.tutkCamera != null) {
                        this.tutkCamera.registerIOTCListener(this.cameraEventListener);
                        this.cameraUtils.startMonitoring(monitor, this.tutkCamera);
                        if (this.soundOn && !this.talkOn) {
                            this.tutkCamera.startListening(0, true);
                        }
                        if (this.talkOn) {
                            this.tutkCamera.startSpeaking(0);
                        }
                    }
                    break;
                case 1:
                    if (deviceInfo != null && deviceInfo.getStatus() != 1) {
                        ezCameraUtils.stopRealPlay();
                        ToastUtils.show(this, getString(2131755620));
                    } else if (deviceInfo != null) {
                        ezCameraUtils.startRealPlay();
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app process reach
     * it; onDestroy unregisters it.
     */
    public void setBroadcastRegister(IntentFilter filter) {
        this.wrongPasswordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("CameraLiveViewHDA", "onReceive: " + intent.getAction());
                switch (intent.getAction()) {
                    case "WRONG_PASSWORD":
                        showAuthDialog(CameraLiveViewHDActivity.this);
                        break;
                    default:
                        break;

                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(this.wrongPasswordReceiver, filter);
    }

    /**
     * 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. The helpers and AutoHideHelper are
     * created before initView and initData because the touch handlers and initTutkCamera use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(1024, 1024);
        this.setContentView(2131492930);
        this.autoHideHelper = new AutoHideHelper();
        this.cameraUtils = CameraUtils.getInstance(this.getApplication());
        this.ezCameraUtils = YingShiCameraUtils.getInstance(this.getApplication());

        this.screenReceiver = new CameraLiveViewHDActivity.ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        this.registerReceiver(this.screenReceiver, screenFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("WRONG_PASSWORD");
        this.setBroadcastRegister(filter);

        this.initView();
        this.initData();
    }

    /**
     * Unregisters both receivers registered in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.screenReceiver);
        if (this.wrongPasswordReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.wrongPasswordReceiver);
        }
    }

    /**
     * Kind of stream in use; the EZ lookup result sets it to YS_CAMERA.
     */
    private enum RealPlayType {
        TUTK_CAMERA,
        YS_CAMERA,
        LC_CAMERA;

        RealPlayType() {
        }
    }

    /**
     * Shows the toolbar, control bar and rocker, and hides them 5000 ms after the last touch or
     * button press. Each reschedule removes the pending runnable first, so at most one hide is
     * queued.
     */
    public class AutoHideHelper {
        private Runnable hideRunnable;
        private CameraLiveViewHDActivity.AutoHideHelper.HideHandler hideHandler;

        public AutoHideHelper() {
            this.hideRunnable = new Runnable() {
                public void run() {
                    // Posts message 1 rather than hiding at once; HideHandler does the hiding.
                    AutoHideHelper.this.hideHandler.obtainMessage(1).sendToTarget();
                }
            };
            // Created during onCreate, so its Handler is bound to the main looper and the view
            // changes run there.
            this.hideHandler = CameraLiveViewHDActivity.AutoHideHelper.this.new HideHandler();
        }

        public void cancelHide() {
            this.hideHandler.removeCallbacks(this.hideRunnable);
        }

        public void delayHide() {
            this.hideHandler.removeCallbacks(this.hideRunnable);
            this.hideHandler.postDelayed(this.hideRunnable, 5000L);
        }

        /**
         * rockerView is null until the stub is inflated, so the first show inflates it before
         * making it visible.
         */
        public void showControls() {
            this.hideHandler.removeCallbacks(this.hideRunnable);
            controlBar.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            if (rockerStub == null) {
                CameraLiveViewHDActivity.this.initRockerView();
            }
            rockerView.setVisibility(View.VISIBLE);
            this.hideHandler.postDelayed(this.hideRunnable, 5000L);
        }

        public class HideHandler extends Handler {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    controlBar.setVisibility(View.GONE);
                    // The rocker must exist before it can be hidden, so a hide that comes before
                    // any show inflates it first.
                    if (rockerStub == null) {
                        CameraLiveViewHDActivity.this.initRockerView();
                    }
                    rockerView.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Turning the screen off finishes the activity; turning it on only logs.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            Log.e("CameraLiveViewHDA", "onReceive: " + intent.getAction());
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    Log.e("CameraLiveViewHDA", "onMyReceive: 亮屏");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    Log.e("CameraLiveViewHDA", "onMyReceive: 锁屏");
                    CameraLiveViewHDActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
