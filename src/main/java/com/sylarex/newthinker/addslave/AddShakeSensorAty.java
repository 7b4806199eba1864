/*
 * Adds a shake sensor through the host held in GlobalData. The add button sends
 * thinkerScanSlaveReq with sub-type byte 0, shows a cancellable loading dialog and posts
 * dismissTask to close it after 6000 ms. Cancelling the dialog removes that task and sends the
 * request again with byte 5. Result broadcasts registered in onCreate end the wait in onMyReceive:
 * "thinkerSubSetOk" finishes the screen, and the other actions show a toast.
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

public class AddShakeSensorAty extends BaseActivity {

    /**
     * Built lazily on the first tap and reused, so one cancel listener serves every later tap.
     */
    private Dialog loadingDialog;

    /**
     * Timeout action: it only hides the dialog and sends nothing to the host.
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
        CommonToolbar titleBar = (CommonToolbar) findViewById(R.id.title);
        findViewById(R.id.add_Btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_Btn:
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_adding), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Removes the timeout first so it does not fire after the user has
                            // already cancelled.
                            handler.removeCallbacks(dismissTask);
                            /**
                             * 取消扫描
                             */
                            GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 5);
                        }
                    });
                }
                /**
                 * 增加子类型0
                 */
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                        GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();
                // With the 6000 ms delay, a tap at time t closes the dialog at t+6000 unless a
                // result broadcast removes the task first.
                handler.postDelayed(dismissTask, 6000);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shake_sensor);
        // The filter lists the same four actions that onMyReceive switches on; any other action
        // would only clear the dialog.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent in) {
        // Clearing the timer and the dialog comes before the switch, so it happens for every
        // delivered action.
        handler.removeCallbacks(dismissTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (in.getAction()) {
            case "thinkerSubSetOk":
                finish();
                break;

            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.has_add_please_back_list_overview);
                break;

            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.all_device_num_have_beyond);
                break;

            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;

            default:
                break;
        }
    }
}
