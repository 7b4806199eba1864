/*
 * Starts a scan for a new sub-device under GlobalData.addSlaveHost from one button, with a loading
 * dialog and result broadcasts. onClick sends thinkerScanSlaveReq with a last argument of 0, shows
 * the dialog and posts a 6-second timeoutTask that only hides it. Cancelling the dialog removes
 * the timeout and repeats the request with 5. onMyReceive stops the timeout and dismisses the
 * dialog for each registered action, then finishes on thinkerSubSetOk or shows a toast. Here the
 * button listener is set in onCreate, and initView does nothing.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;

public class AddCallBackDoorAty extends BaseActivity {
    
    private Dialog loadingDialog;
    /**
     * Created while the activity object is built, so it posts to the main thread, where
     * timeoutTask may touch the dialog.
     */
    Handler handler = new Handler();
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };
    
    @Override
    public void initView() {
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298774:{
                // The dialog and its cancel listener are made once; later taps reuse them.
                if(loadingDialog == null){
                    loadingDialog = CustomDialog.createLoadingDialog(context,
                            getString(2131757337), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(timeoutTask);
                            GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom
                                            .mRoomId, false, (byte) 5);
                        }
                    });
                }
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                        GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false, (byte) 0);
                loadingDialog.show();
                // Repeated taps queue extra copies; one removeCallbacks call clears them all.
                handler.postDelayed(timeoutTask, 6000);
                break;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493062);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        // This is the only place the button gets its listener, since initView is empty.
        findViewById(2131298774).setOnClickListener(this);
    }
    
    @Override
    public void onMyReceive(Intent intent) {
        // Runs before the action switch, so every registered reply stops the timeout and hides the
        // dialog.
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
