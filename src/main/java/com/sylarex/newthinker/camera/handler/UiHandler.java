/*
 * Turns camera events into UI actions on the main thread. For a TUTK camera, setupViews stores the
 * views and registers a SessionListener. Its session and channel callbacks arrive on camera
 * threads and are posted here as empty messages whose what is the result code. handleMessage then
 * starts monitoring, shows an error or hides the progress bar. For Ezviz, the player posts its
 * messages here and they go to the EzCameraControl bound with bindEzControl.
 */
package com.sylarex.newthinker.camera.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.camera.utils.EzCameraControl;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.errorlayer.ErrorInfo;

/**
 * The camera messages of one live view screen. Mode 0 (TUTK): connection states as message codes
 * (2 connected, 4 unknown device, 5 wrong password, 6 timeout, 8 failed), and 98/99/102 once video
 * flows. Mode 1 (Ezviz): the player's messages.
 */
public class UiHandler extends Handler {
    private Activity activity;
    private IotcCamera camera;
    private MonitorExt monitor;
    /**
     * 0 selects the TUTK branch of handleMessage; any other value selects the Ezviz branch.
     */
    private int mode;
    private ProgressBar progressBar;
    private CameraUtils cameraUtils;
    private EzCameraControl ezControl;

    public UiHandler(Activity activity) {
        // The main looper makes handleMessage run on the UI thread, whatever thread sends.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * For a TUTK camera its connection states are passed here from now on, until the screen is
     * destroyed.
     */
    public void setupViews(final IotcCamera camera, MonitorExt monitor, int mode, ProgressBar progressBar) {
        this.camera = camera;
        this.monitor = monitor;
        this.mode = mode;
        this.progressBar = progressBar;
        if (camera != null) {
            final SessionListener listener = new SessionListener();
            camera.registerIOTCListener(listener);
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        camera.unregisterIOTCListener(listener);
                    }
                }
            });
        }
    }

    /**
     * Must be bound before the connected message arrives, or monitoring is not started.
     */
    public void bindCameraUtils(CameraUtils cameraUtils) {
        this.cameraUtils = cameraUtils;
    }

    public void bindEzControl(EzCameraControl ezControl) {
        this.ezControl = ezControl;
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // In any other mode nothing is done until an EzCameraControl is bound.
        if (mode == 0) {
            switch (msg.what) {
                case 2:
                    // Code 2 comes only from receiveChannelInfo, so the video channel is up before
                    // monitoring starts.
                    if (camera != null && cameraUtils != null) {
                        cameraUtils.startMonitoring(monitor, camera);
                    }
                    break;
                case 4:
                    ToastUtils.show(activity, 2131757702);
                    break;
                case 5:
                    // The wrong password is not handled here; it is left to whatever receives the
                    // WRONG_PASSWORD broadcast.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("WRONG_PASSWORD"));
                    break;
                case 6:
                    ToastUtils.show(activity, 2131757275);
                    break;
                case 8:
                    ToastUtils.show(activity, 2131756168);
                    break;
                case 98:
                case 99:
                case CameraUtils.CameraConstants.MESSAGE_MONITOR_STARTED:
                    if (monitor != null) {
                        // Removes the monitor's background once video flows.
                        monitor.setBackgroundDrawable(null);
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        } else if (ezControl != null) {
            switch (msg.what) {
                case 102:
                    hideProgress();
                    ezControl.onPlaySuccess();
                    break;
                case 103:
                    // Play failed; the two verify code errors mean a wrong password.
                    ezControl.stopPreview();
                    if (msg.obj instanceof ErrorInfo && (((ErrorInfo) msg.obj).errorCode == 400035 || ((ErrorInfo) msg.obj).errorCode == 400036)) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("WRONG_PASSWORD"));
                    } else {
                        ToastUtils.show(activity, 2131755624);
                    }
                    break;
                case 105:
                    ezControl.onVideoModeSet();
                    break;
                case 100:
                    // The call returns without effect until a camera and a player are bound.
                    ezControl.setVideoLevel();
                    break;
                case 106:
                    ToastUtils.show(activity, 2131755632);
                    break;
                case 125:
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }

    private class SessionListener implements IRegisterIOTCListener {

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            // Connected is reported by receiveChannelInfo once the channel is up.
            if (resultCode != 2) {
                // Any other session code is posted unchanged.
                sendEmptyMessage(resultCode);
            }
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            // Channel codes, including 2, are posted unchanged.
            sendEmptyMessage(resultCode);
        }

        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        }

        @Override
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                                     int incompleteFrameCount) {
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat,
                                                  byte[] pFrmInfoBuf, boolean isIframe, int videoFrameCount) {
        }
    }
}
