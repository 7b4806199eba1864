/*
 * Lets the user type a device serial number and asks the server, through
 * GlobalData.soLib.mtHandle, whether it is valid, then waits for one of two broadcasts. While it
 * waits, a loading message is shown and a 5000 ms timeout task is posted on the handler; either
 * broadcast cancels that task and hides the loading message. On success, the returned SN is
 * compared against every device of the current home: a match shows an "already bound" dialog,
 * otherwise the bind screen opens. The toolbar's right action swaps this screen for the scan-based
 * configuration screen.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.MtAirSwitchScanConfig;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.R;

import java.util.List;

/**
 * 空开的手动配网页面
 */
public class MtAirSwitchManualConfig extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText snInput;

    private Button checkButton;
    /**
     * Created in initView and posted on each valid check; both result branches in onMyReceive
     * remove it, so it runs only when no answer arrives within 5000 ms.
     */
    private ErrorMessageTask timeoutTask;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        snInput = findViewById(R.id.sn_input);
        checkButton = findViewById(R.id.check_btn);
        // Replaces this screen with the scan flow; finish() keeps back navigation from returning
        // to manual entry.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, MtAirSwitchScanConfig.class));
                finish();
            }
        });

        checkButton.setOnClickListener(this);
        timeoutTask = new ErrorMessageTask(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_btn:
                String sn = snInput.getText().toString();

                // Empty input only shows a dialog; no request is sent and no timeout is posted.
                if (TextUtils.isEmpty(sn)) {
                    DialogUtils.showTypedAlertDialog(context, R.string.text_mt_empty_sn, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_ok, R.string.text_cancel);
                } else {
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_tips_check_sn_is_valid), false, false);
                    // The timeout is posted before the request goes out, so a quick reply still
                    // finds it queued and removes it.
                    handler.postDelayed(timeoutTask, 5000);
                    // The SN is upper-cased before sending, e.g. "ab12" goes out as "AB12"; the
                    // bound-device check later upper-cases both sides as well.
                    GlobalData.soLib.mtHandle.toServerMacCheckSN(sn.toUpperCase());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_manual_config);
        // These two actions are the only ones onMyReceive acts on; any other action falls through
        // to default.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMacCheckSNOk");
        filter.addAction("fromServerMacCheckSNFail");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);

        switch (intent.getAction()) {
            case "fromServerMacCheckSNOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                Bundle bundle = intent.getExtras();
                String sn = bundle.getString("SN");
                int type = bundle.getInt("type");
                // Each device of the current home is checked, and mMd5 is compared without regard
                // to case. A match returns early and leaves this screen open so another SN can be
                // entered.
                List<DeviceInfo> result = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
                for (DeviceInfo info: result) {
                    if (TextUtils.equals(info.mMd5.toUpperCase(), sn.toUpperCase())) {
                        // 已绑定
                        DialogUtils.showTypedAlertDialog(context, R.string.text_mt_sn_has_bind, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_ok, R.string.text_no);
                        return;
                    }
                }
                startBindMtAirSwitch2Home(sn, type);
                break;
            // The timeout is cancelled and a connection-failure toast is shown; the screen stays
            // open for a retry.
            case "fromServerMacCheckSNFail":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_server_connect_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the SN to the bind screen as the "SN" extra and closes this one.
     */
    private void startBindMtAirSwitch2Home(String sn, int type) {
        Intent intent = new Intent(context, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", sn);
        startActivity(intent);
        finish();
    }
}
