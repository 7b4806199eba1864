/*
 * Lets the user send curtain control requests for one device, chosen by the "editDevId" extra, and
 * reports the outcome of the confirmed request. initView reads the id and registers for the
 * sub-state result broadcasts, onClick sends one of three values through the thinker handle, and
 * onMyReceive matches results to this device. The waiting flag is shared by the dialog callback,
 * the receiver and the timeout task, so only a request sent through the confirmation dialog can
 * produce a toast.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

public class AutoCurtainSetAty extends BaseActivity {

    private int devId;
    /**
     * Raised only when the confirmed request is sent. The first matching result or timeoutTask
     * clears it, so repeated broadcasts give at most one toast.
     */
    private boolean waiting;

    @Override
    public void initView() {
        // Defaults to 0 when the extra is absent, and results are then matched against device id
        // 0.
        devId = getIntent().getIntExtra("editDevId", 0);
        Log.e("AutoCurtainSetAty", " editDevId::::::" + devId);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubStateFail");
        setBroadcastRegister(filter);

        findViewById(2131296873).setOnClickListener(this);
        findViewById(2131296867).setOnClickListener(this);
        findViewById(2131296866).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296867:
                GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, devId, 100);
                break;
            case 2131296866:
                // ask for confirmation before sending command -6
                DialogUtils.showTypedAlertDialog(context, 2131756714, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Raised before the request goes out, so a result broadcast that arrives
                        // quickly still finds the flag set.
                        waiting = true;
                        GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, devId, -6);
                    }
                }, null, true, 2131756158, 2131756044);
                break;
            case 2131296873:
                GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, devId, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493111);
        initView();
    }

    Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // Cleared so that a result arriving after the timeout message shows no second toast.
            waiting = false;
            SimpleHUD.showInfoMessage(context, getString(2131756918), false);
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        // This runs for every registered broadcast, including ones for other devices, so any
        // result stops the pending timeout and hides the HUD.
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
        // A failure counts only for this device, as success does.
        case "thinkerSubStateFail":
            if (intent.getIntExtra("deviceId", 0) == devId && waiting) {
                waiting = false;
                ToastUtils.show(context, 2131757090);
            }
            break;
        case "thinkerSubStateOk":
            if (intent.getIntExtra("deviceId", 0) == devId) {
                if (waiting) {
                    waiting = false;
                    ToastUtils.show(context, 2131757092);
                }
            }
            break;

        default:
            break;
        }
    }
}
