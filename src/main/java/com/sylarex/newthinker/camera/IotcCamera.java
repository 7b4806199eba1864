package com.sylarex.newthinker.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A TUTK camera of the home, identified by its UID (also its id). account and password are the
 * device's; viewAccount and viewPassword are what connect sends and follow a password change. The
 * last decoded frame is kept for snapshots; the MediaCodec stream goes to the one camera listener.
 */
public class IotcCamera extends Camera {
    public String id;
    public String uid;
    public String account;
    public String password;
    public String viewAccount;
    public String viewPassword;
    private String name;
    private Bitmap lastFrame;
    private IRegisterIOTCListener cameraListener;

    public IotcCamera(String name, String uid, String account, String password) {
        this.name = name;
        this.id = uid;
        this.uid = uid;
        this.account = account;
        this.password = password;
        this.viewAccount = account;
        this.viewPassword = password;
        registerIOTCListener(frameListener);
    }

    public String getUid() {
        return uid;
    }

    public String getCameraName() {
        return name;
    }

    /**
     * The new password is used from the next connect on.
     */
    public void setPassword(String password) {
        this.password = password;
        this.viewPassword = password;
    }

    public void updatePassword(String password) {
        setPassword(password);
    }

    public void SetCameraListener(IRegisterIOTCListener listener) {
        cameraListener = listener;
    }

    /**
     * Saves the last frame as a JPEG at path and adds it to the media store; without a frame yet
     * nothing is saved.
     */
    public void setSnapshot(Context context, String path) {
        Bitmap frame = lastFrame;
        if (frame == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("IotcCamera", "setSnapshot: " + e);
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private final IRegisterIOTCListener frameListener = new IRegisterIOTCListener() {
        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
            lastFrame = bmp;
        }

        @Override
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                     int frameCount, int incompleteFrameCount) {
        }

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat,
                                                  byte[] pFrmInfoBuf, boolean isIframe, int videoFrameCount) {
            IRegisterIOTCListener listener = cameraListener;
            if (listener != null) {
                listener.receiveFrameDataForMediaCodec(camera, avChannel, buf, length, pFormat, pFrmInfoBuf,
                        isIframe, videoFrameCount);
            }
        }
    };
}
