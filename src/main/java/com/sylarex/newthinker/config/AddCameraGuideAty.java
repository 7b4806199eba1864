/*
 * Shows the ways to add a camera and starts the matching screen for each: a doorbell page flagged
 * as a camera, the camera search list, an outside Wi-Fi setup app, or a videogo login that is
 * shown only on Chinese systems. It registers for the add-success broadcasts of those flows and
 * finishes itself on any of them. The login choice is locked for 60 seconds by countDownTimer and
 * the counting flag, and onPause releases the lock.
 */
package com.sylarex.newthinker.config;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.camera.CameraSearchListActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.dialog.ConfirmDialog;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.FastDoubleClickUtils;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.ixretro.ui.AddDoorBellActivity;
import com.videogo.EzvizApplication;
import com.videogo.ui.util.ActivityUtils;

import java.util.Objects;

public class AddCameraGuideAty extends BaseActivity {
    /**
     * True from a login start until countDownTimer finishes or onPause cancels it.
     */
    private boolean counting;

    @Override
    public void initView() {
        findViewById(2131296386).setOnClickListener(this);
        findViewById(2131298580).setOnClickListener(this);
        findViewById(2131298584).setOnClickListener(this);
        findViewById(2131298583).setOnClickListener(this);

        findViewById(2131298583).setVisibility(View.VISIBLE);
        // Shown only when SystemUtils reports a Chinese system.
        findViewById(2131298584).setVisibility(SystemUtils.isChineseSystem() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298583:
                Intent itCloud = new Intent(context, AddDoorBellActivity.class);
                itCloud.putExtra("IS_TOSEE_CAMERA", true);
                startActivity(itCloud);
                break;
            case 2131296386:
                Intent itCamera = new Intent();
                itCamera.setClass(context, CameraSearchListActivity.class);
                startActivity(itCamera);
                break;
            case 2131298580:
                // If the app is installed it is opened through its own URI scheme; if not,
                // ConfirmDialog offers to install it.
                if (APKUtils.isAppInstalled(this, "com.sylarex.HiSmartWifiSet")) {
                    startActivity(new Intent().setData(Uri.parse("sylarex://hi_smart_wifi_set")));
                } else {
                    new ConfirmDialog(context, true, true, false).offerApp("com.sylarex.HiSmartWifiSet",
                            R.string.label_smart_config, R.string.dialog_install_wifi_set_app).show(context);
                }
                break;
            case 2131298584:
                // Fast double taps are dropped first, and a missing AppKey stops with a toast
                // before the timer is touched.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (TextUtils.isEmpty(EzvizApplication.AppKey)) {
                    ToastUtils.show(context, 2131756671);
                    return;
                }
                // Within 60 s of a start only a toast appears: a second tap 10 s later is refused,
                // and one after the timer ends starts a new login.
                if (counting) {
                    ToastUtils.show(context, 2131756555);
                } else {
                    countDownTimer.start();
                    counting = true;

                    // Marks in shared state that the login was started from the add page.
                    GlobalData.isFromAddPage = true;
                    ActivityUtils.goToLoginAgain(context);

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493064);
        IntentFilter it = new IntentFilter();
        it.addAction("SuccessAddDevice");
        it.addAction("CameraAddOk");
        it.addAction("DoorBellAddOk");
        // Each of the three actions finishes this page, so it closes once any add flow reports
        // success.
        setBroadcastRegister(it);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        Objects.requireNonNull(action);
        switch (action) {
            case "DoorBellAddOk":
            case "SuccessAddDevice":
            case "CameraAddOk":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page drops the lock, so on return a login can start at once.
        if (counting){
            countDownTimer.cancel();
            counting = false;
        }
    }

    /**
     * Runs 60 000 ms with 1 000 ms ticks; only onFinish does any work.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1*1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            counting = false;
        }
    };
}
