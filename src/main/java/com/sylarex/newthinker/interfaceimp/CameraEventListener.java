package com.sylarex.newthinker.interfaceimp;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Passes TUTK camera events to the CameraHandler: connection states go as their own message code
 * (2 connected, 4 unknown device, 5 wrong password, 6 timeout, 8 failed) and the first frames as
 * 98, which hides the loading bar.
 */
public class CameraEventListener implements IRegisterIOTCListener {
    private CameraHandler handler;

    public CameraEventListener(CameraHandler handler) {
        this.handler = handler;
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
        if (bitRate > 0 || frameRate > 0 || frameCount > 0) {
            handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // A connected session is reported by receiveChannelInfo once the channel is up.
        if (resultCode != 2) {
            handler.sendEmptyMessage(resultCode);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        handler.sendEmptyMessage(resultCode);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat,
                                              byte[] pFrmInfoBuf, boolean isIframe, int videoFrameCount) {
    }
}
