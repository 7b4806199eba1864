/*
 * Lets the user drive the Wi-Fi curtain held in GlobalData.editHost. Two buttons send curtainCtrl
 * with position 100 or 0. A third button opens a confirmation dialog and then sends
 * curtainRollback. onCreate registers for the thinkerSubStateOk and thinkerSubStateFail
 * broadcasts, which reach onMyReceive. The isWaitingResult flag links the two halves: only the
 * confirmed reset sets it, so only a matching reply after a reset shows a success or failure
 * toast, and clearing the flag keeps a second matching broadcast silent.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

/**
 * WiFi窗帘设置
 */
public class WiFiCurtainSetAty extends BaseActivity {
    /**
     * True from the moment a confirmed reset is sent until a matching Ok or Fail reply clears it;
     * the open and close buttons never set it.
     */
    private boolean isWaitingResult;

    Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            isWaitingResult = false;
            SimpleHUD.showInfoMessage(context, getString(R.string.text_curtain_toggle_fail), false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fullOpen:
                // Per the button ids, 100 is fully open and 0 is fully closed; no result is
                // awaited, so replies to these commands produce no toast.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 100);
                break;
            case R.id.btn_fullClose:
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 0);
                break;
            case R.id.btn_reset:
                DialogUtils.showTypedAlertDialog(context, R.string.text_reset_curtain_warn, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The flag is set before the command goes out, so a reply that arrives
                        // quickly is still recognised as the reset result.
                        isWaitingResult = true;
                        GlobalData.soLib.singleHandle.curtainRollback(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    }
                }, null, true, R.string.text_ok, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wifi_curtain_set);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerSubStateOk");
        mFilter.addAction("thinkerSubStateFail");
        setBroadcastRegister(mFilter);
        findViewById(R.id.btn_fullClose).setOnClickListener(this);
        findViewById(R.id.btn_fullOpen).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onMyReceive(Intent intent) {
        //消除超时
        handler.removeCallbacks(timeoutRunnable);
        // Runs for every received broadcast, whatever its deviceId, before the action is examined.
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0, which matches only if the edited device's
                // id is also 0. A reply for another device leaves the flag set.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    if (isWaitingResult) {
                        isWaitingResult = false;
                        ToastUtils.show(context, R.string.text_reset_curtain_success);
                    }
                }
                break;
            case "thinkerSubStateFail":
                // Failure only counts when the reply's deviceId matches the device being edited.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId && isWaitingResult) {
                    isWaitingResult = false;
                    ToastUtils.show(context, R.string.text_reset_curtain_fail);
                }
                break;
        }
    }
}
