package com.sylarex.newthinker.camera.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.sylarex.newthinker.view.RockerView;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

/**
 * Live view of an Ezviz camera for CameraLiveViewActivity, on the shared Ezviz player.
 */
public class EzCameraControl {
    private YingShiCameraUtils ezCameraUtils;

    public EzCameraControl(Application application) {
        ezCameraUtils = YingShiCameraUtils.getInstance(application);
    }

    /**
     * Binds the camera and the surface; setCallback then picks the channel and plays.
     */
    public void startPreview(EZDeviceInfo deviceInfo, SurfaceHolder holder) {
        ezCameraUtils.setCameraDevinfo(deviceInfo, holder);
    }

    public void setHandler(Handler handler) {
        ezCameraUtils.setHandler(handler);
    }

    public void setCallback(Activity activity) {
        ezCameraUtils.selectChannelAndPlay(activity);
    }

    public void resumePreview() {
        ezCameraUtils.startRealPlay();
    }

    public void stopPreview() {
        ezCameraUtils.stopRealPlay();
    }

    public void setListening(boolean on) {
        ezCameraUtils.setRealPlaySound(on);
    }

    public void startTalk() {
        ezCameraUtils.startVoiceTalk();
    }

    public void stopTalk() {
        ezCameraUtils.stopVoiceTalk();
    }

    /**
     * Turns the camera towards direction (centre stops); returns the value for the next call.
     */
    public int adjustFocus(RockerView.Direction direction, int value) {
        return ezCameraUtils.ysPrzOption(direction, value);
    }

    public void capturePicture(Activity activity) {
        ezCameraUtils.onCapturePicBtnClick(activity);
    }

    public void onPlaySuccess() {
        ezCameraUtils.handlePlaySuccess();
    }

    public void onVideoModeSet() {
        ezCameraUtils.handleSetVedioModeSuccess();
    }

    /**
     * Only once a camera is bound and its player exists.
     */
    public void setVideoLevel() {
        if (ezCameraUtils.mCameraInfo == null || ezCameraUtils.mEZPlayer == null || ezCameraUtils.mDeviceInfo == null) {
            return;
        }
        ezCameraUtils.setVideoLevel();
    }
}
