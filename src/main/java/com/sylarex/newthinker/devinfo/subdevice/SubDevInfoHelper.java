/*
 * Fills the detail screen for a sub-device. The constructor hides the MAC, log and extra rows and
 * sets the title. refreshDeviceState then reads the device's live state and fills the state, IP,
 * version and MAC fields, and it switches the IP and sync rows on or off. Admin users get click
 * handlers on the room, name and home controls; onViewClick sends them to the base class's room
 * selector and rename dialog, or to a confirm dialog that takes the device out of its home.
 */
package com.sylarex.newthinker.devinfo.subdevice;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.HomeInfo;

public class SubDevInfoHelper extends BaseDevInfoHelper {

    private TextView versionText, ipText, macText, stateText;
    /**
     * Fetched anew on each refreshDeviceState call and not read anywhere else.
     */
    private GlDevStateInfo deviceState;

    /**
     * 初始化
     */
    public SubDevInfoHelper(SuperBaseActivity activity, DeviceInfo deviceInfo, HomeInfo homeInfo) {
        super(activity, deviceInfo, homeInfo);
        versionText = (TextView) activity.findViewById(R.id.subdev_info_version);
        ipText = (TextView) activity.findViewById(R.id.subdev_info_ip);
        macText = (TextView) activity.findViewById(R.id.subdev_info_mac);
        stateText = (TextView) activity.findViewById(R.id.subdev_info_state);

        // The MAC row stays hidden even though refreshDeviceState still fills macText.
        activity.findViewById(R.id.subdev_info_mac_item).setVisibility(View.GONE);
        activity.findViewById(R.id.dev_info_log).setVisibility(View.GONE);
        activity.findViewById(R.id.upgrade_log_title).setVisibility(View.GONE);
        activity.findViewById(R.id.debug_log_title).setVisibility(View.GONE);
        activity.findViewById(R.id.subdev_info_ex_item).setVisibility(View.GONE);
        titleText.setText(R.string.text_subdev_info);
    }

    @Override
    public void refreshDeviceState() {
        // The name is also set here from deviceInfo, so a rename made through the base dialog
        // shows up on the next refresh.
        deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(homeInfo.mHomeId, deviceInfo.mDeviceId);
        nameText.setText(deviceInfo.mName);
        // LOCAL shows the IP and sync rows, REMOTE shows only sync, and OFFLINE and
        // NEED_BIND_AGAIN hide both; any other state leaves the state text and the rows unchanged.
        switch (deviceState.mState) {
            case LOCAL:
                stateText.setText(R.string.text_device_state_local);
                ipText.setText(deviceState.mIp);
                activity.findViewById(R.id.subdev_info_ip_item).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.subdev_info_sync_item).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                stateText.setText(R.string.text_device_state_remote);
                activity.findViewById(R.id.subdev_info_ip_item).setVisibility(View.GONE);
                activity.findViewById(R.id.subdev_info_sync_item).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                stateText.setText(R.string.text_device_state_offline);
                activity.findViewById(R.id.subdev_info_ip_item).setVisibility(View.GONE);
                activity.findViewById(R.id.subdev_info_sync_item).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                stateText.setText(R.string.text_need_re_binding);
                activity.findViewById(R.id.subdev_info_ip_item).setVisibility(View.GONE);
                activity.findViewById(R.id.subdev_info_sync_item).setVisibility(View.GONE);
                break;
        }
        // Version and MAC are written for every state, including offline.
        versionText.setText(deviceState.mCurVer);
        macText.setText(deviceState.mMac);
    }

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter intent = new IntentFilter();
        // Only this action is delivered to handleBroadcast for this helper.
        intent.addAction("deviceHomeSetOk");
        return intent;
    }

    @Override
    public void onViewClick(View v) {
        // Both the name row and the name text open the same rename dialog.
        switch (v.getId()) {
            case R.id.device_info_title_room:
                showRoomSelector();
                break;
            case R.id.device_info_title_name_item:
                showRenameDialog();
                break;
            case R.id.home_btn:
                confirmSetNoHome();
                break;
            case R.id.device_info_title_name:
                showRenameDialog();
                break;
        }
    }

    public void confirmSetNoHome() {
        DialogUtils.showTypedAlertDialog(activity, R.string.text_confirm_set_none_home, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        super.onClick(dialog, index);
                        // The request is only sent; the result is not handled here.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(homeInfo.mHomeId,
                                deviceInfo.mDeviceId, "home");
                    }
                }, null, true, R.string.button_confirm, R.string.button_cancle);
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);
        // Non-admins get no listener on the room or name rows, so the clicks that open the
        // selector and the rename dialog never reach onViewClick for them.
        if (isAdmin) {
            activity.findViewById(R.id.device_info_title_room).setOnClickListener(listener);
            activity.findViewById(R.id.device_info_title_name_item).setOnClickListener(listener);
        }
    }
}
