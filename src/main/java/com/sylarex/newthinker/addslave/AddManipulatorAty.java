/*
 * Adds a sub-device under the host held in GlobalData from a single add button, with no options on
 * the screen. onCreate inflates the layout, registers four result broadcasts and calls initView to
 * wire the button. A click sends thinkerScanSlaveReq with false and final byte 0, shows a loading
 * dialog and posts dismissTask for 6000 ms. The first result broadcast or the timer closes the
 * dialog. onMyReceive then toasts or finishes on success, and cancelling the dialog resends the
 * request with final byte 5.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;
import com.sylarex.newthinker.R;

public class AddManipulatorAty extends BaseActivity {

    private Dialog loadingDialog;
    /**
     * Closes the loading dialog after 6000 ms without a result. dismiss() does not run the cancel
     * listener, so a timeout sends no follow-up request.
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
        CommonToolbar toolbar = findViewById(R.id.title);

        findViewById(R.id.add_member_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_btn:
                // Built once and reused on later clicks, so the cancel listener is attached only
                // once.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(2131757337), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(dismissTask);
                            GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 5);
                        }
                    });
                }
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();
                // Each click posts another copy, and removeCallbacks clears every pending copy at
                // once.
                handler.postDelayed(dismissTask, 6000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492910);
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
        // Stops the pending timer first so it cannot close a dialog opened by a later click.
        handler.removeCallbacks(dismissTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Actions not matched by a case only close the dialog.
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
