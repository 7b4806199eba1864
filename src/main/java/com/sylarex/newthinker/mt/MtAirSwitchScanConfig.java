/*
 * Ties the camera to the preview surface's lifetime. The camera opens when both the activity is
 * resumed and the surface exists, and it closes on pause. A decoded string arrives in handleDecode
 * and is sent to the server for a serial-number check, with a 5-second timeout task pending. The
 * answer comes back as one of two broadcasts. On success the home's devices are searched for the
 * number: a match rescans, and no match opens the bind screen. On failure scanning simply resumes.
 */
package com.sylarex.newthinker.mt;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.scan.camera.CameraManager;
import com.sylarex.newthinker.mt.scan.view.ViewfinderView;
import com.sylarex.newthinker.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.newthinker.mt.ui.MtAirSwitchManualConfig;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;

/**
 * Adds an air switch by scanning the QR code of its serial number. The serial number is checked
 * with the server like on the manual screen (the toolbar's right action leads there); a valid one
 * that no device of the home has yet opens the bind screen.
 */
public class MtAirSwitchScanConfig extends BaseActivity implements SurfaceHolder.Callback {

    private ViewfinderView viewfinderView;
    private SurfaceView previewView;
    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    private ErrorMessageTask timeoutTask;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mt_air_switch_scan);
        IntentFilter filter = new IntentFilter();
        // The two server answers to the serial-number check, which onMyReceive handles.
        filter.addAction("fromServerMacCheckSNOk");
        filter.addAction("fromServerMacCheckSNFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        // Created once and reused, because closeDriver releases the camera and openDriver opens it
        // again on the next resume.
        cameraManager = new CameraManager();
        timeoutTask = new ErrorMessageTask(context);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, MtAirSwitchManualConfig.class));
                // The manual screen replaces this one instead of stacking on top of it.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        // If the surface outlived the pause, the camera starts at once; otherwise it waits for
        // surfaceCreated.
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The capture handler was built on cameraManager, so it is stopped before the camera is
        // released. Clearing it makes the next startCamera build a fresh one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.closeDriver();
        // The callback is removed only while the activity is still waiting for a surface; an
        // existing surface keeps it so surfaceDestroyed can reset hasSurface.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A serial-number check may still be pending from handleDecode, and its timeout task must
        // not run after the activity is gone.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            // Reopening the driver while a handler still exists keeps that handler.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, null, null, cameraManager);
            }
        } catch (Exception e) {
            // No camera, or the camera is in use or not permitted: the manual entry still works.
            e.printStackTrace();
            ToastUtils.show(context, R.string.text_operate_failed);
        }
    }

    /**
     * Called from the decoding thread. It returns null before the camera starts and after a pause,
     * and the decoder then drops its result.
     */
    Handler getCaptureHandler() {
        return captureHandler;
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * A decoded code is taken for the serial number and checked with the server.
     */
    void handleDecode(String result, Bitmap barcode) {
        // An empty decode skips the server and keeps scanning.
        if (TextUtils.isEmpty(result)) {
            restartScan();
            return;
        }
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_tips_check_sn_is_valid), false, false);
        // The timeout task runs after 5000 ms unless one of the two server broadcasts removes it
        // first.
        handler.postDelayed(timeoutTask, 5000);
        // The number is trimmed and upper-cased before it is sent, e.g. " ab12 " becomes "AB12".
        GlobalData.soLib.mtHandle.toServerMacCheckSN(result.trim().toUpperCase());
    }

    private void restartScan() {
        if (captureHandler != null) {
            // Sends a fixed message to the capture handler. Nothing is sent while no handler
            // exists, before the camera has started or after a pause.
            captureHandler.sendEmptyMessage(2131298560);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromServerMacCheckSNOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                String sn = intent.getExtras().getString("SN");
                // Each device of the current home is compared by its mMd5, ignoring case. The
                // first match shows the already-bound dialog and keeps scanning, so the bind
                // screen opens only when no device matches.
                for (DeviceInfo info : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
                    if (TextUtils.equals(info.mMd5.toUpperCase(), sn.toUpperCase())) {
                        DialogUtils.showTypedAlertDialog(context, R.string.text_mt_sn_has_bind, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_ok, R.string.text_no);
                        restartScan();
                        return;
                    }
                }
                Intent bindIntent = new Intent(context, BindMtAirSwitch2HomeAty.class);
                bindIntent.putExtra("SN", sn);
                startActivity(bindIntent);
                finish();
                break;
            case "fromServerMacCheckSNFail":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_server_connect_fail);
                restartScan();
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers for a new surface instead of starting the
        // camera on a dead one.
        hasSurface = false;
    }
}
