/*
 * Backs the device-detail screen for one device in one home: it binds the shared title views,
 * shows the device's room, and lets the user rename the device or move it to another room. Both
 * edits are applied at once to the shared DeviceInfo and sent to the native layer through
 * GlobalData.soLib. A room move also sets a flag, so that finish() broadcasts "deviceInfoChange"
 * as the screen closes. Subclasses supply the device-specific views and click routing, and call
 * the rename and room dialogs from here.
 */
package com.sylarex.newthinker.devinfo.subdevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.base.DevInfoHelper;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.HumitureCalibrationAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDevInfoHelper implements DevInfoHelper {

    /**
     * Read once in the constructor from the home's admin check; it decides whether setListener
     * wires the home button.
     */
    protected boolean isAdmin;
    protected SuperBaseActivity activity;
    protected DeviceInfo deviceInfo;
    protected HomeInfo homeInfo;
    /**
     * Room shown in the title, used to tick the matching row in the selector; replaced whenever
     * the user picks another room.
     */
    private RoomInfo currentRoom;
    /**
     * Built on the first call to showRoomSelector and reused afterwards, so rooms added elsewhere
     * later are not picked up.
     */
    private List<RoomInfo> roomList;
    /**
     * Set by any room pick, even re-picking the same room, and read only by finish().
     */
    private boolean roomChanged;
    protected ImageView iconView;
    protected TextView roomText, nameText, titleText;
    protected Button homeButton;
    /**
     * Kept as a field so the confirm listener can read the text typed into the dialog that was
     * built by the same call.
     */
    private CustomAlertDialog.Builder editDialog;

    /**
     * 初始化
     */
    public BaseDevInfoHelper(SuperBaseActivity activity, DeviceInfo deviceInfo, HomeInfo homeInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.homeInfo = homeInfo;
        // The view lookups below expect the activity's layout to be inflated already, since they
        // resolve title views by id.
        this.currentRoom = DeviceUtils.getEditHostRoom(activity, homeInfo.mHomeId);
        iconView = (ImageView) activity.findViewById(R.id.device_info_title_icon);
        roomText = (TextView) activity.findViewById(R.id.title_device_info_room);
        nameText = (TextView) activity.findViewById(R.id.device_info_title_name);
        titleText = (TextView) activity.findViewById(R.id.title_name);
        homeButton = (Button) activity.findViewById(R.id.home_btn);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(homeInfo.mHomeId);
        roomText.setText(currentRoom.mName);
    }

    @Override
    public void handleActivityResult(int reqCode, int resCode, Intent data) {

    }

    @Override
    public void handleBroadcast(Intent intent) {

    }

    @Override
    public void finish() {
        // Only a room move is broadcast; a rename alone sends no "deviceInfoChange".
        if(roomChanged) {
            //发送设备信息改变的广播
            activity.sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    public void showRenameDialog() {
        editDialog = DialogUtils.showEditDialog(activity, R.string.text_mod_dev_name, nameText.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        String newName = editDialog.getEditString();
                        // An empty name and a name over 24 bytes are rejected with a toast, and
                        // nothing is sent.
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(activity, R.string.text_input_dev_name);
                        } else if (newName.getBytes().length > 24) {
                            ToastUtils.show(activity, R.string.text_device_name_tolong);
                        } else {
                            //modify the device
                            deviceInfo.mName = newName;
                            nameText.setText(newName);
                            // Only the name changes; the other SubDevInfo fields are filled from
                            // the current device or passed as zeros and an empty list.
                            SubDevInfo deviceModify = new SubDevInfo(deviceInfo.mSubId, deviceInfo.mMainType, deviceInfo.mSubType,
                                    0, 0, CarrierType.CARRIER_20,
                                    deviceInfo.mName, new ArrayList<>(), deviceInfo.mMd5, 0);
                            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(homeInfo.mHomeId, deviceInfo.mDeviceId, ActionFullType.UPDATE, deviceModify);
                            // The base listener's onClick runs only after a valid name has been
                            // sent.
                            super.onClick(dialog, index);
                        }
                    }
                }, null, true, R.string.button_confirm, R.string.button_cancle);
    }

    public void showRoomSelector() {
        if (roomList == null) {
            roomList = GlobalData.soLib.roomHandle.getRoomList(homeInfo.mHomeId);
            // A placeholder room with id 0 is put first only when unassigned devices exist, so
            // those devices can be shown as having no room.
            if (GatherUtil.hasUnassignedDevices(roomList)) {
                RoomInfo roomInfo = new RoomInfo(0, activity.getString(R.string.text_no_room), 1, "", 0);
                roomList.add(0, roomInfo);
            }
        }
        // With one room or none there is nothing to choose, so no dialog is opened.
        if (roomList.size() <= 1) {
            return;
        }
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(activity, new CommonAdapter<RoomInfo>(activity,
                R.layout.ready_gather_act_item, roomList) {
            @Override
            public void convert(ViewHolder helper, RoomInfo item, int position) {
                helper.setText(R.id.gather_item_text, item.mName);
                // Rooms are matched by id, so the placeholder (id 0) is ticked when the current
                // room also has id 0.
                if (item.mRoomId == currentRoom.mRoomId) {
                    helper.getView(R.id.gather_item_isChoose).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.gather_item_isChoose).setVisibility(View.GONE);
                }
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                currentRoom = roomList.get(position);
                roomText.setText(currentRoom.mName);
                roomChanged = true;
                // The device's room id is changed in place before the update is sent, so other
                // users of this DeviceInfo see the new room at once.
                deviceInfo.mRoomId = currentRoom.mRoomId;
                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(homeInfo.mHomeId, deviceInfo);
            }
        }).show();
    }

    protected void slideInView(final View view, Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Y moves from one full view height below (1 relative to self) back to the view's
                // own place (0); X stays still.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(500);
                view.startAnimation(animation);
                // The view is made visible in the same step the animation starts, 500 ms after the
                // call, so it slides up into place over the next 500 ms.
                view.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    protected void openHumitureCalibration(boolean isCalibration) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("slaveType", false);
        bundle.putString("slave", "slave");
        bundle.putBoolean("humiture", isCalibration);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, HumitureCalibrationAty.class);
        // The result comes back through handleActivityResult with request code 83.
        activity.startActivityForResult(intent, 83);
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        Log.e("DetialAbstractHelper", " setListener:::::out" + isAdmin);
        // Non-admins never see the home button and get no click handler on it.
        if (isAdmin) {
            Log.e("DetialAbstractHelper", " setListener:::::" + isAdmin);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(listener);
        }
    }
}
