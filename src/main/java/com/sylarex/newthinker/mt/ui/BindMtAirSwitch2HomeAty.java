/*
 * Confirms a newly found air switch and binds it to the current home. The SN and Mac extras from
 * the launching intent identify the device. Pressing the bind button sends a set-home request to
 * the server, shows a loading HUD and arms a 5 second timeout. The server answers with a
 * "fromServerPhoneSetDeviceHome" broadcast, which cancels the timeout. On success the device is
 * added to the current room and the screen closes with result code 3.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;

public class BindMtAirSwitch2HomeAty extends BaseActivity {
    private ImageView iconImage;
    private TextView tipText;
    private Button bindButton;

    private String defaultName;
    private EditText nameEdit;
    private String deviceSn;
    private String deviceMac;
    private ErrorMessageTask timeoutTask;

    /**
     * Broadcasts "CameraAddOk" before setting result 3 and finishing, so receivers other than the
     * caller also learn that a device was added.
     */
    private void finishWithSuccess() {
        Intent intent = new Intent();
        intent.setAction("CameraAddOk");
        sendBroadcast(intent);
        setResult(3);
        finish();
    }

    private void bindDevice() {
        Log.e("fromServerPhone", "bindDevice: homeId = " + GlobalData.currentHome.mHomeId);
        GlobalData.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalData.currentHome.mHomeId, deviceSn);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_progress_config), false, false);
        // timeoutTask runs only if no reply broadcast arrives within 5000 ms, because onMyReceive
        // removes it first.
        this.handler.postDelayed(this.timeoutTask, 5000);
    }

    @Override
    public void initView() {
        bindButton = (Button) findViewById(R.id.bt_post_sn);
        iconImage = (ImageView) findViewById(R.id.iv_status_image);
        nameEdit = (EditText) findViewById(R.id.et_device_name);
        tipText = (TextView) findViewById(R.id.tv_status_tips);
        this.bindButton.setOnClickListener(this);
        final RelativeLayout rlSimpleName = (RelativeLayout) this.findViewById(R.id.rl_simple_name);

        final CheckBox checkBox = findViewById(R.id.cb_is_relay);
        defaultName = context.getString(R.string.text_default_name_mt_air_switch);
        this.nameEdit.setText(defaultName);
        nameEdit.setSelection(defaultName.length());
        iconImage.setImageResource(R.drawable.dev_icon_mt_single_route);

        // The tip text is filled with the default device name and the current home's name.
        tipText.setText(String.format(context.getString(R.string.text_find_new_device_tip), defaultName, GlobalData.currentHome.mName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_post_sn:
                bindDevice();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_third_dev_confirm);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromServerPhoneSetDeviceHome");
        setBroadcastRegister(filter);
        // Both extras are stored as they arrive and are later passed to the server and into the
        // new device record.
        deviceSn = getIntent().getStringExtra("SN");
        deviceMac = getIntent().getStringExtra("Mac");
        initView();
        // The timeout task is created here, before any click can happen, since bindDevice posts
        // it.
        timeoutTask = new ErrorMessageTask(context);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromServerPhoneSetDeviceHome":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                // A missing "state" extra reads as 0 and therefore counts as success.
                if (intent.getIntExtra("state", 0) == 0) {
                    // The record takes the name as edited by the user, not the default, and places
                    // the device in the current room at that room's order.
                    DeviceBaseInfo info =
                            new DeviceBaseInfo(0, nameEdit.getText().toString(), DeviceMainType.MT, deviceSn, 1, 0,
                                    deviceMac, "", "",
                                    GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder);
                    GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT,
                            info);
                    finishWithSuccess();
                } else {
                    ToastUtils.show(context, R.string.text_rename_fail);
                }
                break;

            default:
                break;
        }
    }
}
