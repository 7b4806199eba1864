/*
 * Starts a scan for a new sub-device under GlobalData.addSlaveHost from a single button, shows a
 * loading dialog, and reacts to the scan result broadcasts. onClick sends thinkerScanSlaveReq with
 * a last argument of 0, shows the dialog and posts timeoutTask for 6 seconds. The dialog's cancel
 * listener drops the timeout and repeats the request with 5. onMyReceive treats each of the four
 * registered actions as the end of the wait: thinkerSubSetOk finishes the activity, and the full,
 * repeat and member-failure actions show a toast.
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

public class AddConnectModuleAty extends BaseActivity {
    
    private Dialog loadingDialog;
    /**
     * Hides the dialog only. dismiss does not trigger onCancel, so the request with 5 is not sent
     * when time runs out.
     */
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
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        findViewById(2131298774).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298774:{
                // The dialog is built on the first tap and kept, so the cancel listener is
                // attached once.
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
                // Each tap adds another pending copy; removeCallbacks later clears every copy at
                // once.
                handler.postDelayed(timeoutTask, 6000);
                break;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493066);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerSubSetRepeat");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        // Runs after the receiver is registered, so the button works only once the replies can be
        // heard.
        initView();
    }
    
    @Override
    public void onMyReceive(Intent intent) {
        // Removing the timeout first keeps it from hiding a dialog shown by a later tap.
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
