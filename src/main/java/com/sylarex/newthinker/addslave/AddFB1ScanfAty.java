/*
 * Adds one of several sub-device kinds under the host held in GlobalData, and the devType extra
 * picks the tip text, toolbar title and device image. onCreate inflates the layout, registers four
 * result broadcasts and calls initView, which also wires the add button. A click sends
 * thinkerScanSlaveReq with the checkbox state and final byte 0, shows a loading dialog and posts
 * dismissTask for 6000 ms. A result broadcast or the timer closes the dialog. onMyReceive then
 * toasts or finishes on success, and cancelling the dialog resends the request with final byte 5.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.CustomDialog;
import com.sylarex.newthinker.R;

public class AddFB1ScanfAty extends BaseActivity {

    private CommonToolbar toolbar;
    private CheckBox checkBox;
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
        toolbar = findViewById(R.id.title);

        RelativeLayout relativeLayout = findViewById(R.id.relative_button);
        checkBox = findViewById(R.id.check_button);
        // Starts checked, and its state goes into both the start request and the cancel request.
        checkBox.setChecked(true);
        // The extra is an ordinal of AddDevType and defaults to 1 when absent. A value outside the
        // enum's range throws ArrayIndexOutOfBoundsException before any text is set.
        AddDevType type = AddDevType.values()[getIntent().getIntExtra("devType", 1)];
        TextView textView = (TextView) findViewById(R.id.text_single_switch_tip);
        // Each listed type sets its own tip, title and image. Any other type falls to default and
        // leaves the layout's text, title and image unchanged.
        switch (type) {
            case FbCurtain:
                textView.setText(getResources().getString(2131755801));
                toolbar.setMainTitle(getResources().getString(2131757449));
                ((ImageView) findViewById(R.id.img_device)).setImageResource(2131230838);
                break;
            case IOModel:
                textView.setText(getResources().getString(2131755825));
                toolbar.setMainTitle(getResources().getString(2131755782));
                ((ImageView) findViewById(R.id.img_device)).setImageResource(2131230855);
                break;
            case ACPanel:
                textView.setText(getResources().getString(2131755783));
                toolbar.setMainTitle(getResources().getString(2131757442));
                ((ImageView) findViewById(R.id.img_device)).setImageResource(2131230837);
                break;
            case FbSocket:
                textView.setText(getResources().getString(2131755367));
                toolbar.setMainTitle(getResources().getString(2131756503));
                ((ImageView) findViewById(R.id.img_device)).setImageResource(2131233520);
                break;
            // Unlike the other cases, the tip is set from the resource id directly and the title
            // is read through context instead of getResources().
            case CardModule:
                textView.setText(2131756049);
                toolbar.setMainTitle(context.getString(2131755795));
                ((ImageView) findViewById(R.id.img_device)).setImageResource(2131232129);
                break;
            case RegulateSwitch:
                textView.setText(getResources().getString(2131756757));
                toolbar.setMainTitle(getResources().getString(2131756503));
                ((ImageView) findViewById(R.id.img_device)).setImageResource(2131232395);
                break;
            case FeedbackSwitch:
                textView.setText(getResources().getString(2131755365));
                toolbar.setMainTitle(getResources().getString(2131755821));
                ((ImageView) findViewById(R.id.img_device)).setImageResource(2131230840);
                break;
            default:
                break;
        }

        // The same view id is matched in onClick, so changing one means changing both.
        findViewById(2131297135).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297135:
                // Built once and reused on later clicks, so the cancel listener is attached only
                // once.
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
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId, GlobalData.currentRoom.mRoomId, checkBox.isChecked(), (byte) 0);
                loadingDialog.show();
                // Each click posts another copy, and a single removeCallbacks removes all pending
                // copies.
                handler.postDelayed(dismissTask, 6000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493102);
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
        // Cancels the pending timer and closes the dialog before handling the action, so every
        // registered result ends the wait.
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
