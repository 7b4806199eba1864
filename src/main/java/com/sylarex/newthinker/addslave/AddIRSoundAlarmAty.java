/*
 * Adds one of two sub-device kinds, chosen by the devType extra, under the host held in
 * GlobalData. onCreate inflates the layout, registers four result broadcasts and calls initView,
 * which shows the matching board and status text and sets the title. A click sends
 * thinkerScanSlaveReq with the boolean fixed to false and final byte 0, shows a loading dialog and
 * posts dismissTask for 6000 ms. The first result broadcast or the timer closes the dialog.
 * onMyReceive then toasts or finishes on success, and cancelling the dialog resends the request
 * with final byte 5.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;
import com.sylarex.newthinker.R;

public class AddIRSoundAlarmAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView statusText;
    private Dialog loadingDialog;
    /**
     * Closes the loading dialog after 6000 ms without a result. dismiss() does not fire the cancel
     * listener, so no follow-up request is sent on timeout.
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
        statusText = findViewById(R.id.status_text);
        // Defaults to ordinal 15 when the extra is absent. A value outside AddDevType's ordinals
        // throws ArrayIndexOutOfBoundsException.
        AddDevType type = AddDevType.values()[getIntent().getIntExtra("devType", 15)];
        // Only SoundAlarm gets its own board. Every other type falls to default and shows
        // board_add_ir with its status text and title.
        switch (type) {
            case SoundAlarm:
                findViewById(R.id.board_add_sound_alarm).setVisibility(View.VISIBLE);
                statusText.setText(2131755864);
                toolbar.setMainTitle(getResources().getString(2131755863));
                break;
            default:
                findViewById(R.id.board_add_ir).setVisibility(View.VISIBLE);
                statusText.setText(2131755824);
                toolbar.setMainTitle(getResources().getString(2131755826));
                break;
        }

        findViewById(R.id.add_member_btn).setOnClickListener(this);
        // Reads GlobalData.addSlaveHost, so that host must be set before this screen opens, as
        // each request also needs it.
        Log.e("AddIRSoundAlarmAty", " name:"+GlobalData.addSlaveHost.mName+" id:"+GlobalData.addSlaveHost.mDeviceId);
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
                // Each click posts another copy, and one removeCallbacks removes them all.
                handler.postDelayed(dismissTask, 6000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493077);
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
        // Stops the timer before closing the dialog, so it cannot fire after the result arrives.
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
