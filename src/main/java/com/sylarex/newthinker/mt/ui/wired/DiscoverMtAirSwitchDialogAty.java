/*
 * Shows the MAC from the "Mac" extra and, on confirm, asks the server to look up the serial number
 * for that MAC under a loading HUD and a 5-second timeout task. Both server replies cancel that
 * timeout. A successful reply compares the returned SN with every device in the current home: a
 * match shows a duplicate alert, otherwise the bind screen opens. "CameraAddOk", or a RESULT_OK
 * for request 1101, closes this dialog with RESULT_OK so success reaches the screen that opened
 * it.
 */
package com.sylarex.newthinker.mt.ui.wired;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseDialogActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.R;

import java.util.List;

public class DiscoverMtAirSwitchDialogAty extends BaseDialogActivity {
    private ImageView iconView;
    private TextView macText;
    private Button confirmButton;
    private ErrorMessageTask timeoutRunnable;
    private String mac;

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_add_cir_air_dev;
    }

    /**
     * Hands the server's SN and this dialog's MAC to the bind screen, then finishes so the dialog
     * leaves the back stack.
     */
    private void startBindActivity(String sn, int type) {
        Intent intent = new Intent(context, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", sn);
        intent.putExtra("Mac", mac);
        startActivity(intent);
        finish();
    }

    @Override
    public void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerMacCheckSNOk");
        filter.addAction("fromServerMacCheckSNFail");
        filter.addAction("CameraAddOk");
        setBroadcastRegister(filter);

        macText = findViewById(R.id.macText);
        iconView = findViewById(R.id.image_icon);
        confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);

        // The "Mac" extra is required. getExtras() returning null throws here, and a missing value
        // leaves mac null, so the upper-casing in onClick would throw.
        mac = getIntent().getExtras().getString("Mac");
        macText.setText("MAC:" + mac);
        iconView.setImageResource(R.mipmap.img_mts);
        timeoutRunnable = new ErrorMessageTask(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a successful 1101 result upward unchanged, so each screen in the chain closes in
        // turn.
        if(requestCode == 1101 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.confirmButton) {
            // The timeout is posted before the request is sent. If neither server reply arrives
            // within 5000 ms, the ErrorMessageTask runs. Pressing twice posts it twice, but
            // removeCallbacks clears every pending copy.
            handler.postDelayed(timeoutRunnable, 5000L);
            SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_doing), true);
            // The MAC is upper-cased before the lookup, so "ab:cd" and "AB:CD" send the same
            // request.
            GlobalData.soLib.mtHandle.toServerMacCheckSN(mac.toUpperCase());
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromServerMacCheckSNOk": {
                handler.removeCallbacks(timeoutRunnable);
                SimpleHUD.dismiss();
                Bundle bundle = intent.getExtras();
                String sn = bundle.getString("SN");
                int type = bundle.getInt("type");
                // mMd5 is compared with the returned SN, ignoring case. A device stored as "a1b2"
                // matches an SN of "A1B2".
                List<DeviceInfo> tempList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
                for (int i = 0; i < tempList.size(); i++) {
                    DeviceInfo deviceInfo = tempList.get(i);
                    Log.e("DiscoverMtAirSwitchDial", "onMyReceive: deviceInfo.mMd5 = " + deviceInfo.mMd5 + " ; SN = " + sn);
                    if (TextUtils.equals(deviceInfo.mMd5.toUpperCase(), sn.toUpperCase())) {
                        // The alert's listener adds nothing, and the return leaves the dialog open
                        // without binding.
                        DialogUtils.showTypedAlertDialog(context, R.string.tip_has_same_device,
                                DialogType.Common,
                                new OnDialogBtnClickListenerImp() {},
                                null,
                                false,
                                R.string.text_sure,
                                R.string.text_cancel);
                        return;
                    }

                }
                // Reached only when no device in the home matched, including when the home has no
                // devices.
                startBindActivity(sn, type);
            }
            break;
            case "fromServerMacCheckSNFail": {
                handler.removeCallbacks(timeoutRunnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_unknown_error);
            }
            break;
            // Another screen's add-success broadcast also closes this dialog with RESULT_OK.
            case "CameraAddOk":
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

}
