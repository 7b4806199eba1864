/*
 * Guide screen for adding a scene panel to the selected host. It shows a picture chosen by the
 * devType extra. Next sends a scan request for GlobalData.addSlaveHost in the current room and
 * shows a loading dialog. Any result broadcast, or a 6000 ms timeout, dismisses the dialog.
 * Cancelling the dialog sends the same request with final byte 5 instead of 0. A successful add
 * finishes the screen; full, repeat and offline results show toasts.
 */
package com.sylarex.newthinker.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;

/**
 * 添加场景面板
 */
public class AddSceneBoardAty extends BaseActivity {
    /**
     * Created on the first Next tap and reused afterward, so its cancel listener is attached only
     * once.
     */
    private Dialog loadingDialog;

    private ImageView panelImage;
    private AddDevType devType;

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            if (loadingDialog == null) {
                loadingDialog = CustomDialog.createLoadingDialog(context, getString(R.string.text_searching_for_device), true, false, true);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The pending timeout is removed before the cancel-side request is sent,
                        // so it cannot act on a dialog that is already closed.
                        handler.removeCallbacks(dismissTask);
                        GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                                GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false,
                                (byte) 5);
                    }
                });

            }
            //发送扫描设备指令
            GlobalData.soLib.thinkerHandle
                    .thinkerScanSlaveReq(GlobalData.currentHome.mHomeId,
                            GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, false,
                            (byte) 0);
            loadingDialog.show();
            // dismissTask closes the dialog if no broadcast arrives within 6000 ms; onMyReceive
            // removes it when a result comes first.
            handler.postDelayed(dismissTask, 6000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene_board);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        intentFilter.addAction("homeMemberSetFail");
        setBroadcastRegister(intentFilter);
        panelImage = findViewById(R.id.panel_image);
        findViewById(R.id.next_btn).setOnClickListener(this);


        // A missing devType extra reads as ordinal 0; only the three panel types here set a
        // picture, and any other type keeps the layout's default image.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        switch (devType) {
            case MacroPanel_1:
                panelImage.setImageResource(R.drawable.img_slave_up_f1k1);
                break;
            case MacroPanel_4:
                panelImage.setImageResource(R.drawable.img_slave_up_f1k4);
                break;
            case Wall_MacroPanel:
                panelImage.setImageResource(R.drawable.img_slave_up_f1ntouch);
                break;
        }
    }

    //添加附属设备超时
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        // Each registered result first clears the timeout and the dialog, then picks a message or
        // finishes. On success the screen finishes without setting a result.
        handler.removeCallbacks(dismissTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                finish();
                break;
            case "thinkerSubSetFull":
                ToastUtils.show(context, R.string.text_subdevice_limited);
                break;
            case "thinkerSubSetRepeat":
                ToastUtils.show(context, R.string.text_repeat_slave_device);
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_host_is_offline);
                break;
        }
    }

}
