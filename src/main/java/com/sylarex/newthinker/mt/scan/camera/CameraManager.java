package com.sylarex.newthinker.mt.scan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the QR scan screen. The scan screen opens it on its preview surface and
 * closes it again; the capture handler starts and stops the preview and asks for single preview
 * frames (message what, arg1 width, arg2 height, obj the NV21 data) and autofocus passes (message
 * what, obj true when focused).
 */
public final class CameraManager {
    private Camera camera;
    private boolean previewing;

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                if (handler != null) {
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            }
        });
    }

    public void requestAutoFocus(final Handler handler, final int message) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // The next pass is asked for a little later, not at once.
                    if (handler != null) {
                        handler.sendMessageDelayed(handler.obtainMessage(message, success), 1500L);
                    }
                }
            });
        } catch (RuntimeException e) {
            // Fixed-focus cameras refuse autofocus.
            e.printStackTrace();
        }
    }
}
