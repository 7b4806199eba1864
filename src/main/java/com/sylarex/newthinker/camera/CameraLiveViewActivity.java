/*
 * Full-screen live view that plays one camera through one of two backends, chosen by
 * GlobalData.editCameraDevInfo.mSubType. Type 0 finds a TUTK IOTC Camera by UID and shows it in
 * monitorView through cameraUtils; type 1 uses the EZ device info and draws on surfaceView through
 * EzCameraControl, whose preview starts in surfaceCreated. Most buttons and the rocker branch on
 * that same subtype, and uiHandler is the handler shared by both backends. ControlsHider shows the
 * controls on touch and hides them five seconds after the last interaction. onPause and onResume
 * stop and restart the stream only after the gallery was opened and a stream was connected, and
 * turning the screen off finishes the activity.
 */
package com.sylarex.newthinker.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.handler.UiHandler;
import com.sylarex.newthinker.camera.utils.EzCameraControl;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.PtzUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.RockerView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;

public class CameraLiveViewActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, View.OnClickListener, RockerView.OnShakeListener, IRegisterIOTCListener {

    /**
     * Shared with whichever backend is started: cameraUtils (type 0) or cameraControl (type 1)
     * gets it as its handler, and receiveFrameInfo posts message 99 to it.
     */
    private UiHandler uiHandler;
    private ControlsHider controlsHider;
    /**
     * Set only by the capture button, which opens the snapshot gallery; together with connected it
     * gates onPause and onResume so that only that trip out and back stops and restarts the
     * stream.
     */
    private boolean needsResume = false;
    private LinearLayout controlLayout;
    private ImageView closeButton;
    private MonitorExt monitorView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ViewStub controlStub;
    private RockerView rockerView;
    private ImageView backButton, listenButton, talkButton, captureButton, recordButton;
    /**
     * Talking takes priority over listening: while talking is true the listen button only shows a
     * toast, and listening keeps its value during a talk so that listening can be restored when
     * the talk ends.
     */
    private boolean listening = false;
    private boolean talking = false;
    private IotcCamera camera;
    private ProgressBar progressBar;
    /**
     * Becomes true once an IOTC camera is found or the EZ surface is created; while false, onPause
     * and onResume do nothing.
     */
    private boolean connected = false;

    /**
     * Each value returned by PtzUtils.sendPtzCommand or cameraControl.adjustFocus is stored and
     * passed into the next call, so the state carries across rocker events.
     */
    private int panTiltValue, focusValue;

    private CameraUtils cameraUtils;
    private EzCameraControl cameraControl;
    private EZDeviceInfo ezDeviceInfo;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ScreenReceiver screenReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler, utils and control objects are created before initView and initData because
        // initData starts a preview that uses all of them.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_viewer);
        uiHandler = new UiHandler(this);
        controlsHider = new ControlsHider();
        cameraUtils = CameraUtils.getInstance(getApplication());
        cameraControl = new EzCameraControl(getApplication());
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        initView();
        initData();
    }

    private void initData() {
        // Only subtypes 0 and 1 start a preview; any other value leaves the screen without a
        // stream.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                //  设备类型为摄像机
                startIotcPreview();
                break;
            case 1:
                //  设备类型为萤石设备
                startEzPreview();
                break;
            default:
                break;
        }
    }

    private void initView() {
        monitorView = findViewById(R.id.monitor);
        surfaceView = findViewById(R.id.surface_view);
        FrameLayout touchView = findViewById(R.id.touch_view);
        progressBar = findViewById(R.id.progress_bar);
        controlLayout = findViewById(R.id.layout_controls);
        closeButton = findViewById(R.id.button_close);
        backButton = findViewById(R.id.button_back);
        listenButton = findViewById(R.id.button_listen);
        talkButton = findViewById(R.id.button_talk);
        captureButton = findViewById(R.id.button_capture);
        recordButton = findViewById(R.id.button_record);
        // 设置SurfaceHolder
        surfaceHolder = surfaceView.getHolder();
        // Registering this callback is what lets surfaceCreated start the EZ preview once
        // startEzPreview makes the surface visible.
        surfaceHolder.addCallback(this);

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        talkButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        // Returning false leaves the touch unconsumed while still showing the controls and
        // restarting the five-second hide timer.
        monitorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                controlsHider.showControls();
                return false;
            }
        });
    }

    /**
     * Inflates the rocker stub the first time it is needed; ControlsHider treats a non-null
     * controlStub as "already inflated", so this must run at most once. Move events in eight
     * directions are delivered to direction, and release is delivered to onFinish.
     */
    private void initRockerView(){
        controlStub = findViewById(R.id.stub_operation);
        controlStub.inflate();
        rockerView = findViewById(R.id.rocker_view);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
    }

    private void startIotcPreview() {
        monitorView.setVisibility(View.VISIBLE);
        // 设备类型为摄像机
        camera = DeviceUtils.findCameraById(GlobalData.editCameraDevInfo.mCamUID);
        if (camera != null) {
            uiHandler.setupViews(camera, monitorView, 0, progressBar);
            uiHandler.bindCameraUtils(cameraUtils);
            cameraUtils.setHandler(uiHandler);
            // Needed for receiveFrameInfo to be called; onDestroy unregisters it.
            camera.registerIOTCListener(CameraLiveViewActivity.this);
            // An already-open session starts monitoring at once and hides the progress bar;
            // otherwise connectCamera is called and the progress bar stays visible.
            if (camera.isSessionConnected()) {
                progressBar.setVisibility(View.GONE);
                cameraUtils.startMonitoring(monitorView, camera);
            } else {
                cameraUtils.connectCamera(camera);
            }
            connected = true;
        } else {
            ToastUtils.show(this, R.string.text_camera_not_found);
        }
    }

    /**
     * Requires device info and a status of 1; in either failing case a toast is shown and the
     * surface stays hidden, so surfaceCreated never starts a preview.
     */
    private void startEzPreview() {
        ezDeviceInfo = GlobalData.currentEZDeviceInfo;
        if (ezDeviceInfo == null) {
            ToastUtils.show(this, R.string.text_get_devive_info_error);
            return;
        }
        if (ezDeviceInfo.getStatus() != 1) {
            ToastUtils.show(this, R.string.text_device_offline);
            return;
        }
        // The surface is shown 500 ms later on uiHandler, and making it visible is what leads to
        // surfaceCreated.
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                surfaceView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Each rocker move postpones hiding the controls. Type 0 turns the direction into an index for
     * a PTZ command on the IOTC camera, and type 1 uses it to adjust focus.
     */
    @Override
    public void direction(RockerView.Direction direction) {
        Log.e("CameraLiveViewActivity", "direction:  = " + direction.name());
        controlsHider.delayHide();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitorView != null) {
                    //  PTZ控制
                    panTiltValue = PtzUtils.sendPtzCommand(GatherUtil.directionToIndex(direction), panTiltValue, camera);
                }
                break;
            case 1:
                focusValue = cameraControl.adjustFocus(direction, focusValue);
                break;
            default:
                break;
        }
    }

    /**
     * Also reached from the close button, the back button and the screen-off receiver. For EZ
     * devices it hides the surface and stops the preview, then sets a right-slide exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        Log.e("CameraLiveViewActivity", "finish: ------------------------>");
        if (GlobalData.editCameraDevInfo.mSubType == 1) {
            surfaceView.setVisibility(View.GONE);
            cameraControl.stopPreview();
        }
        overridePendingTransition(0, R.anim.trans_rigth_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                // Result code 2 is set only for the close button; the back button finishes without
                // setting a result.
                setResult(2);
                finish();
                break;
            case R.id.button_back:
                //  正在播放萤石设备则先停止播放
                if (GlobalData.editCameraDevInfo.mSubType == 1) {
                    surfaceView.setVisibility(View.GONE);
                    cameraControl.stopPreview();
                }
                finish();
                break;
            case R.id.button_listen:
                // For type 0 nothing happens unless audio channel 0 is connected; turning
                // listening on first calls stopSpeaking so that listening and speaking do not run
                // together.
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (talking) {
                            ToastUtils.show(this, R.string.text_take_talk);
                        } else {
                            if (camera == null || !camera.isChannelConnected(0)) {
                                break;
                            }
                            if (listening) {
                                listenButton.setImageResource(R.drawable.selector_vided_listen_button);
                                camera.stopListening(0);
                                listening = false;
                            } else {
                                listenButton.setImageResource(R.drawable.selector_vided_listen_button_selected);
                                camera.stopSpeaking(0);
                                camera.startListening(0, true);
                                listening = true;
                            }
                        }
                        break;
                    case 1:
                        if (talking) {
                            ToastUtils.show(this, R.string.text_take_talk);
                        } else if (listening) {
                            listenButton.setImageResource(R.drawable.selector_vided_listen_button);
                            cameraControl.setListening(false);
                            listening = false;
                        } else {
                            listenButton.setImageResource(R.drawable.selector_vided_listen_button_selected);
                            cameraControl.setListening(true);
                            listening = true;
                        }
                        break;
                    default:
                        break;
                }
                controlsHider.delayHide();
                break;
            case R.id.button_talk:
                // Starting a talk stops listening but leaves the listening flag set. For example,
                // with listening on, the first tap calls stopListening and startSpeaking; the
                // second tap calls stopSpeaking and, because listening is still true,
                // startListening again.
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (camera == null || !camera.isChannelConnected(0)) {
                            break;
                        }
                        if (talking) {
                            talkButton.setImageResource(R.drawable.selector_video_talk_button);
                            camera.stopSpeaking(0);
                            talking = false;
                            if (listening) {
                                camera.startListening(0, true);
                            }
                        } else {
                            talkButton.setImageResource(R.drawable.selector_video_talk_button_selected);
                            camera.stopListening(0);
                            camera.startSpeaking(0);
                            talking = true;
                        }
                        break;
                    case 1:
                        // EZ talk is skipped when there is no device info or the device reports no
                        // talkback support.
                        if (ezDeviceInfo == null || ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            break;
                        }
                        if (talking) {
                            talkButton.setImageResource(R.drawable.selector_video_talk_button);
                            cameraControl.stopTalk();
                            talking = false;
                            if (listening) {
                                cameraControl.setListening(true);
                            }
                        } else {
                            talkButton.setImageResource(R.drawable.selector_video_talk_button_selected);
                            cameraControl.startTalk();
                            talking = true;
                        }
                        break;
                    default:
                        break;
                }
                controlsHider.delayHide();
                break;
            // Opens the snapshot gallery for GlobalData.editHost's UID and sets needsResume, so
            // leaving for the gallery pauses the stream and returning restarts it.
            case R.id.button_capture:
                needsResume = true;
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                    case 1:
                    case 2:
                        CameraUtils.openSnapshotGallery(GlobalData.editHost.mCamUID, this);
                        break;
                    default:
                        break;
                }
                controlsHider.delayHide();
                break;
            // Takes a snapshot of the live stream through the backend for the current subtype;
            // type 0 does nothing when no camera was found.
            case R.id.button_record:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (camera != null) {
                            cameraUtils.takeSnapshot(camera, this);
                        }
                        break;
                    case 1:
                        cameraControl.capturePicture(this);
                        break;
                    default:
                        break;
                }
                controlsHider.delayHide();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the gallery with a connected stream goes further; the flag is cleared
        // so that later resumes skip the restart.
        if (!needsResume || !connected) {
            return;
        }
        needsResume = false;
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // Reattaches the monitor and restarts the video on channel 0, then restores audio
                // in the order the talk button uses: listening only when not talking, speaking
                // when talking.
                if (monitorView != null && camera != null) {
                    monitorView.attachCamera(camera, 0);
                }
                if (camera != null) {
                    camera.startShow(0, true, true, true);
                    if (listening && !talking) {
                        camera.startListening(0, true);
                    }
                    if (talking) {
                        camera.startSpeaking(0);
                    }
                }
                break;
            case 1:
                // With no device info nothing happens; with info present and status 1 the preview
                // resumes and the surface is shown; any other status stops the preview and shows
                // the offline tip.
                if (ezDeviceInfo == null || ezDeviceInfo.getStatus() == 1) {
                    if (ezDeviceInfo != null) {
                        cameraControl.resumePreview();
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    cameraControl.stopPreview();
                    ToastUtils.show(this, getString(R.string.text_device_offline_tip));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same gate as onResume but leaves needsResume set, so the following onResume
        // performs the restart.
        if (!needsResume || !connected) {
            return;
        }
        // Hides the controls and cancels the pending hide so that the hide timer does not fire
        // while the activity is in the background.
        controlLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        controlsHider.cancelHide();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitorView != null) {
                    monitorView.deattachCamera();
                }
                if (camera != null) {
                    camera.stopShow(0);
                }
                break;
            case 1:
                cameraControl.stopPreview();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the views held by the CameraHandler singleton and removes the listener and
        // receiver registered in onCreate and startIotcPreview.
        super.onDestroy();
        CameraHandler.getInstance(getApplication()).clearViews();
        if (camera != null) {
            camera.unregisterIOTCListener(CameraLiveViewActivity.this);
        }
        unregisterReceiver(screenReceiver);
    }


    /**
     * Touches that reach the activity and are not consumed by a child view also show the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        controlsHider.showControls();
        return super.onTouchEvent(event);
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
        // A message is sent only when frames are actually arriving (bit rate, frame rate or frame
        // count is positive), and only avChannel is passed on to uiHandler as message 99; views
        // are not touched here.
        if (bitRate > 0 || frameRate > 0 || frameCount > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message msg = uiHandler.obtainMessage();
            msg.what = 99;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Required by IRegisterIOTCListener; session, channel, frame and IO-control callbacks are
     * ignored by this activity.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat,
                                              byte[] pFrmInfoBuf, boolean isIframe, int videoFrameCount) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }

    /**
     * Size and format changes need no handling; the preview is driven only by surface creation and
     * destruction.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Starts the EZ preview with the stored device info, puts uiHandler into mode 1 with no
     * monitor view, and cross-links control, handler and callback before marking the stream
     * connected.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraControl.startPreview(ezDeviceInfo, surfaceHolder);
        uiHandler.setupViews(null, null, 1, progressBar);
        uiHandler.bindEzControl(cameraControl);
        cameraControl.setHandler(uiHandler);
        cameraControl.setCallback(this);
        connected = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("CameraLiveViewActivity", "surfaceDestroyed: ------------------------>");
        cameraControl.stopPreview();
    }

    /**
     * Called when the rocker is released: sends the centre direction so that PTZ motion (type 0)
     * or focus adjustment (type 1) stops, keeping the returned value for the next call.
     */
    @Override
    public void onFinish() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitorView != null) {
                    //  PTZ控制：停止移动
                    panTiltValue = PtzUtils.sendPtzCommand(GatherUtil.directionToIndex(RockerView.Direction.DIRECTION_CENTER),
                            panTiltValue, camera);
                }
                break;
            case 1:
                focusValue = cameraControl.adjustFocus(RockerView.Direction.DIRECTION_CENTER, focusValue);
                break;
            default:
                break;
        }
    }

    @Override // RockerView.OnShakeListener
    public void onBegin() {
    }


    /**
     * Screen-off finishes the activity; screen-on is only logged.
     */
    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    Log.e("CameraLiveViewActivity", "onMyReceive: 亮屏");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    Log.e("CameraLiveViewActivity", "onMyReceive: 锁屏");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps a single pending hide task: every show or delay removes it and posts it again, so
     * hiding happens five seconds after the last interaction. For example, a touch at 0 s and a
     * rocker move at 3 s give a hide at 8 s.
     */
    public class ControlsHider {

        /**
         * Hiding is done by sending message 1 to hideHandler rather than changing views inside the
         * runnable.
         */
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideHandler.obtainMessage(1).sendToTarget();
            }
        };
        /**
         * Created with the activity, so its default constructor binds it to the thread that
         * created it.
         */
        private HideHandler hideHandler = new HideHandler();

        /**
         * On message 1 it hides the control bar, close button and rocker, inflating the rocker
         * first if it was never inflated so that rockerView is not null.
         */
        public class HideHandler extends Handler {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    controlLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    if (controlStub == null) {
                        initRockerView();
                    }
                    rockerView.setVisibility(View.GONE);
                }
            }
        }

        public void cancelHide() {
            // Removes the pending hide without changing what is visible.
            hideHandler.removeCallbacks(hideRunnable);
        }

        public void delayHide() {
            // Restarts the five-second timer without showing the controls.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000L);
        }

        /**
         * Shows the controls immediately, inflating the rocker on the first call, and schedules
         * the next hide.
         */
        public void showControls() {
            hideHandler.removeCallbacks(hideRunnable);
            controlLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            if (controlStub == null) {
                initRockerView();
            }
            rockerView.setVisibility(View.VISIBLE);
            hideHandler.postDelayed(hideRunnable, 5000L);
        }
    }

}
