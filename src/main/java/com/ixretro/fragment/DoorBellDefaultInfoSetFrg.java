/*
 * Adds the configured doorbell to the current room of the current home under a name the user
 * enters. The default name is chosen from the IS_TOSEE_CAMERA flag and is shown as the hint. The
 * device id, sub-channel and admin password come from DoorBellDoConfigFrg's bundle. After the
 * insert it sends a local "DoorBellAddOk" broadcast with the device id, then starts
 * SubscribeIntentService with the id and sub-channel.
 */
package com.ixretro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.ixretro.push.SubscribeIntentService;

/**
 * 门铃默认信息（名字）设置界面，添加成功后加入推送等操作都在该界面中
 */

public class DoorBellDefaultInfoSetFrg extends BaseFragment {

    private String did = "";
    private EditText nameEdit;
    private Button nextButton;
    private String defaultName;
    private boolean toSeeCamera = false;
    private String adminPwd = "";
    private int subChannel;

    @Override
    protected void bindView(View view) {
        Bundle bundle = getArguments();
        did = bundle.getString("did");
        bundle.getString("ssid");
        adminPwd = bundle.getString("adminPwd");
        // getInt returns 0 when "sub_chan" is absent.
        subChannel = bundle.getInt("sub_chan");

        nextButton = (Button) view.findViewById(R.id.next_btn);
        nameEdit = (EditText) view.findViewById(R.id.name_et);
        nextButton.setOnClickListener(this);
        toSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA", false);
        // defaultName serves as both the hint and the fallback name used in onClick.
        if (toSeeCamera) {
            defaultName = activity.getString(R.string.tocamera);
        } else {
            defaultName = activity.getString(R.string.tosee);
        }
        nameEdit.setHint(defaultName);
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_door_bell_default_info_set, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                String devName = nameEdit.getText().toString().trim();
                // Whitespace-only input trims to "" and is replaced by the default name, so the
                // device is never stored with a blank name.
                if (TextUtils.isEmpty(devName)) {
                    devName = defaultName;
                }
                DeviceMainType mainType = DeviceMainType.DOORBELL;
                // The device id and sub-channel are joined as did + ":" + subChannel, so "AB12"
                // with channel 0 becomes "AB12:0". The camera flag is passed as 1 or 0, and the
                // current username, admin password and current room id and order go in with them.
                DeviceBaseInfo baseInfo = new DeviceBaseInfo(0, devName, mainType, "", toSeeCamera ? 1 : 0, 0,
                        did + ":"+subChannel, GlobalData.soLib.userHandle.getCurUsername(), adminPwd,
                        GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder);
                // The result of roomDeviceSet is not checked here, so the broadcast and the
                // subscription service start in every case.
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, baseInfo);
                // 发送广播通知门铃添加成功
                Intent intent = new Intent();
                intent.putExtra("dev_uid", did);
                intent.setAction("DoorBellAddOk");
                sendLocalBroadcast(intent);
                Intent subIntent = new Intent(activity, SubscribeIntentService.class);
                subIntent.putExtra("did", did);
                subIntent.putExtra("sub_chan", subChannel);
                activity.startService(subIntent);
                break;
        }
    }
}
