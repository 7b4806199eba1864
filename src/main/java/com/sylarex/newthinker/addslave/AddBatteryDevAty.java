/*
 * Starts a scan for a new sub-device under GlobalData.addSlaveHost when the user taps the button,
 * shows a loading dialog while waiting, and reacts to the result broadcasts. onClick sends
 * thinkerScanSlaveReq with a last argument of 0, shows the dialog and posts timeoutTask for 6
 * seconds. Cancelling the dialog removes the timeout and sends the same request with 5.
 * onMyReceive handles each of the four registered actions by removing the timeout and dismissing
 * the dialog. It then closes the screen on thinkerSubSetOk or shows a toast for the other three.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;

public class AddBatteryDevAty extends BaseActivity {

    private Dialog loadingDialog;
    /**
     * Only hides the dialog after 6 seconds. dismiss does not fire the cancel listener, so no
     * request with 5 is sent on timeout.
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
        findViewById(2131297135).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297135:
                // The dialog and its cancel listener are built on the first tap and reused on
                // later taps.
                if (loadingDialog == null) {
                    loadingDialog = CustomDialog.createLoadingDialog(context,
                            getString(2131757337), true, false, true);
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(timeoutTask);
                            GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData
                                            .addSlaveHost.mDeviceId, GlobalData
                                            .currentRoom.mRoomId, false,
                                    (byte) 5);
                        }
                    });
                }
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData
                                .addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false,
                        (byte) 0);
                loadingDialog.show();
                // Each tap posts another copy. removeCallbacks in onCancel and onMyReceive clears
                // every pending copy of timeoutTask at once.
                handler.postDelayed(timeoutTask, 6000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android accepts window features only before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131493099);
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
        // A reply of any of the four actions ends the wait, so an old timeout cannot later hide a
        // dialog shown by a new tap.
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
