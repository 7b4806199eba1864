/*
 * Last configuration step: the user can rename the discovered device, and it is then bound to the
 * current home and room through GlobalData.soLib. The result of the bind request is handled in
 * onBroadcastReceived, which listens for "deviceHomeSetOk" and "deviceHomeSetFail" registered in
 * initData. Success closes the host activity, and failure shows a toast. When
 * GlobalData.isReConfig is set, confirm simply closes the activity without binding.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DiscoverDeviceInfo;

public class ThinkerConfigStepFourFrg extends BaseFragment {

    private Button confirmButton;
    private EditText deviceNameEdit;
    private DiscoverDeviceInfo deviceInfo;

    @Override
    public void initData() {
        // This needs a "discoverDeviceInfo" argument. It also uses deviceNameEdit, so bindView
        // must have run before initData.
        deviceInfo = (DiscoverDeviceInfo) getArguments().getSerializable("discoverDeviceInfo");
        // The discovered name is shown only as a hint, so the field text stays empty unless the
        // user types.
        deviceNameEdit.setHint(deviceInfo.mName);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        registerReceiver(filter);
    }

    @Override
    protected void bindView(View view) {
        confirmButton = view.findViewById(R.id.connect_success_btn);
        deviceNameEdit = view.findViewById(R.id.input_name_edit);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_four, null);
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        String action = intent.getAction();
        switch (action) {
            case "deviceHomeSetFail":
                Log.e("ThinkerConfigStepFourF", "onMyReceive: 绑定家庭失败！");
                // A failed bind is not resent automatically; the user is told and may press
                // confirm again.
                ToastUtils.show(activity, R.string.text_add_fail);
                break;
            case "deviceHomeSetOk":
                Log.e("ThinkerConfigStepFourF", "onMyReceive: 绑定家庭成功！");
                // Finishing the host activity ends the whole configuration flow, not just this
                // step.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.connect_success_btn) {
            if (GlobalData.isReConfig) {
                getActivity().finish();
            } else {
                String name = deviceNameEdit.getText().toString().trim();
                // The input is trimmed, so "  Lamp " is saved as "Lamp". Blank input keeps the
                // discovered name.
                if (!name.isEmpty()) {
                    deviceInfo.mName = name;
                }
                // This needs GlobalData.currentHome and currentRoom to be set. deviceInfo is sent
                // with any new name already applied to it.
                GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId, deviceInfo, "home", false);
            }
        }
    }
}
