// Stand-in for the Ezviz demo app's player helper (com.videogo.ui.util): no Ezviz camera can be reached here, so no player is made (mEZPlayer stays null) and nothing plays.
package com.videogo.ui.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sylarex.newthinker.view.RockerView;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class YingShiCameraUtils {
    private static YingShiCameraUtils instance;
    public EZPlayer mEZPlayer;
    public EZDeviceInfo mDeviceInfo;
    public EZCameraInfo mCameraInfo;

    public static synchronized YingShiCameraUtils getInstance(Application application) {
        if (instance == null) {
            instance = new YingShiCameraUtils();
        }
        return instance;
    }

    public void setCameraDevinfo(EZDeviceInfo deviceInfo, SurfaceHolder holder) {
        mDeviceInfo = deviceInfo;
        mCameraInfo = new EZCameraInfo(deviceInfo.getDeviceSerial());
    }

    public void setHandler(Handler handler) {
    }

    public void setTouchListener(SurfaceView surfaceView) {
    }

    public void selectChannelAndPlay(Activity activity) {
    }

    public void startRealPlay() {
    }

    public void stopRealPlay() {
    }

    public void startVoiceTalk() {
    }

    public void stopVoiceTalk() {
    }

    public void setRealPlaySound(boolean on) {
    }

    public void onCapturePicBtnClick(Activity activity) {
    }

    /** Pan/tilt needs a playing camera; the state passed in comes back unchanged. */
    public int ysPrzOption(RockerView.Direction direction, int state) {
        return state;
    }

    public void setQualityMode(EZConstants.EZVideoLevel level) {
    }

    /** The number of video levels of the camera: none without a player. */
    public int getQulitySize() {
        return 0;
    }

    public void setVideoLevel() {
    }

    public void handlePlaySuccess() {
    }

    public void handleSetVedioModeSuccess() {
    }

    public void playBack(Activity activity) {
    }

    public void showMessage(Activity activity) {
    }

    public void showSetting(Activity activity) {
    }
}
