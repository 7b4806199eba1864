/*
 * Starts a scan for a new sub-device under GlobalData.addSlaveHost from one button and passes the
 * checkbox state along with each request. onClick sends thinkerScanSlaveReq with that flag and a
 * last argument of 6, shows a loading dialog and posts a 6-second timeoutTask that only hides the
 * dialog. Cancelling the dialog drops the timeout and sends the request with 5 and the flag.
 * onMyReceive stops the wait for each registered action, finishes on thinkerSubSetOk and shows a
 * toast for the full, repeat and member-failure actions.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;
import com.sylarex.newthinker.R;

public class AddDoorLockAty extends BaseActivity {

    /**
     * Its checked state goes into every scan request as the boolean argument; initView checks it
     * by default.
     */
    private CheckBox lockCheckBox;
    private Dialog loadingDialog;
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    private CommonToolbar toolbar;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(getResources().getString(2131755812));

        findViewById(2131298774).setOnClickListener(this);

        RelativeLayout lockLayout = (RelativeLayout)findViewById(2131296720);
        lockCheckBox = (CheckBox) findViewById(2131296718);
        // Starts checked, so a tap without touching the box sends true.
        lockCheckBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298774:{
                // Built on the first tap and reused. The listener reads the checkbox at cancel
                // time, not at creation, so it sends the current state.
                if(loadingDialog == null){
                    loadingDialog = CustomDialog.createLoadingDialog(context,
                            getString(2131757337), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(timeoutTask);
                            GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom
                                            .mRoomId, lockCheckBox.isChecked(),
                                    (byte) 5);
                        }
                    });
                }
                // Unlike the start request, which ends in 6, the cancel request ends in 5; both
                // carry the checkbox state.
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                        GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, lockCheckBox.isChecked(), (byte) 6);
                loadingDialog.show();
                // Repeated taps queue extra copies of timeoutTask; removeCallbacks clears all of
                // them together.
                handler.postDelayed(timeoutTask, 6000);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493070);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        // Runs after the receiver is registered, so the toolbar title, the button listener and the
        // checkbox default are in place once the screen shows.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Runs before the action switch, so each registered reply stops the timeout and hides the
        // dialog before the action is handled.
        handler.removeCallbacks(timeoutTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubSetFull":
                ToastUtils.show(context, 2131756347);
                break;
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, 2131756350);
                break;
            case "thinkerSubSetOk":
                finish();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, 2131755820);
                break;
        }
    }

}
