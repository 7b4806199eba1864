/*
 * Adds a sub-device under the host held in GlobalData by sending a scan request and waiting for a
 * result broadcast. onCreate hides the title bar, inflates the layout, registers four result
 * actions through setBroadcastRegister and then runs initView. A click on the add button sends
 * thinkerScanSlaveReq with final byte 0, shows a loading dialog and posts dismissTask for 6000 ms.
 * The first result broadcast, or the timer, closes the dialog. onMyReceive then shows a toast or
 * finishes on success, and cancelling the dialog sends the request again with final byte 5.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;
import com.sylarex.newthinker.R;

public class AddDoorLockV2Aty extends BaseActivity {

    private CommonToolbar toolbar;
    private CheckBox checkBox;
    private Dialog loadingDialog;
    /**
     * Closes the loading dialog once 6000 ms pass with no result. It calls dismiss(), which does
     * not fire the cancel listener, so a timeout sends no follow-up request.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(getResources().getString(2131755812));

        findViewById(R.id.add_member_btn).setOnClickListener(this);

        RelativeLayout relativeLayout = findViewById(R.id.relative_button);
        checkBox = findViewById(R.id.check_button);
        // Starts checked. Here the box only feeds the request sent when the dialog is cancelled,
        // since the click request passes false.
        checkBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_btn:
                // The dialog and its cancel listener are built on the first click and reused on
                // later clicks.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(2131757337), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 5);
                        }
                    });
                }
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();
                // Each click posts another copy of the task. removeCallbacks in onCancel and
                // onMyReceive drops every pending copy at once, so repeated clicks leave no stray
                // timer.
                handler.postDelayed(dismissTask, 6000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131493071);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");

        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(dismissTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetRepeat":
                // 重复添加
                ToastUtils.show(context, 2131756350);
                break;
            case "thinkerSubSetFull":
                // 子设备数量达到系统支持的上限
                ToastUtils.show(context, 2131756347);
                break;
            case "thinkerSubSetOk":
                // 添加成功
                finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, 2131755820);
                break;
            default:
                break;
        }
    }
}
