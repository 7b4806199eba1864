/*
 * Shows and edits the name and room of the device held in GlobalData.editHost for the current
 * home. Only the home admin gets click handlers, the usage-setting entry and the delete button.
 * Each rename or room pick updates editHost, refreshes the view and pushes the device to the
 * server with roomDeviceSetUpdate. Renaming, changing the room and deleting set hasChanged
 * (deleting also sets deviceDeleted), and finish() turns these into a single "deviceInfoChange"
 * broadcast. The usage-setting entry opens the node-address screens, first passing through the
 * discover screen when the device was not found locally.
 */
package com.sylarex.newthinker.mt.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.mt.ui.wireless.MtAirSwitchDiscoverActivity;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;

import java.util.List;

/**
 * 设备属性页面
 */
public class MtAirSwitchPropertyActivity extends BaseActivity {

    private TextView nameText, roomText;
    private Button deleteButton;

    /**
     * Drives the room label and the picker checkmark; it starts from DeviceUtils.getEditHostRoom
     * in initView and is replaced on each pick.
     */
    private RoomInfo currentRoom;
    /**
     * Loaded on the first room click and then kept for the activity's lifetime, so later picks
     * reuse the same list.
     */
    private List<RoomInfo> roomList;

    /**
     * Kept in a field so the OK handler, created inside the same call, can read the typed text
     * back from it.
     */
    private CustomAlertDialog.Builder nameDialogBuilder;

    // 空开属性是否发生变化
    private boolean hasChanged = false;
    // 空开是否已删除
    private boolean deviceDeleted = false;

    /**
     * Each click builds a new dialog, prefilled with the name currently shown.
     */
    private void initDialog() {
        nameDialogBuilder = DialogUtils.showEditDialog(context, R.string.text_set_new_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = nameDialogBuilder.getEditString();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.show(context, R.string.text_name_empty);
                } else if (newName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_name_too_long);
                } else {
                    // 更新本地数据
                    hasChanged = true;
                    GlobalData.editHost.mName = newName;
                    nameText.setText(GlobalData.editHost.mName);
                    // 更新服务器数据
                    GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    // The base handler is reached only when the name is accepted; empty or
                    // too-long input stops at the toast.
                    super.onClick(dialog, which);
                }
            }
        }, null, true, R.string.text_ok, R.string.text_no);
    }


    private void startNodeAddressSetting() {
        // A locally discovered device goes straight to the ready screen. Otherwise discovery runs
        // first under request code 10, and onActivityResult moves on to the ready screen only on
        // RESULT_OK.
        if (GlobalData.soLib.mtHandle.checkIsLocalDiscover(GlobalData.editHost.mCamUID)) {
            startActivity(new Intent(context, NodeAddressReadySettingActivity.class));
        } else {
            Intent intent = new Intent(context, MtAirSwitchDiscoverActivity.class);
            intent.putExtra("Mac", GlobalData.editHost.mCamUID);
            intent.putExtra("isCheckLocalDiscover", true);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Exits through finish() send at most one broadcast; isDevDel tells listeners whether the
     * device was removed or only edited.
     */
    @Override
    public void finish() {
        // 空开属性发生变化，需发送广播
        if (hasChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        nameText = findViewById(R.id.nameText_name);
        roomText = findViewById(R.id.roomText);
        deleteButton = findViewById(R.id.deleteBtn);
        nameText.setText(GlobalData.editHost.mName);
        // Non-admins get no click listeners here and no delete button, so the screen is read-only
        // for them.
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            findViewById(R.id.nameText_name).setOnClickListener(this);
            findViewById(R.id.air_switch_name).setOnClickListener(this);
            findViewById(R.id.click_room).setOnClickListener(this);
            findViewById(R.id.toUseSetting).setVisibility(View.VISIBLE);
            findViewById(R.id.toUseSetting).setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches startNodeAddressSetting; a cancelled discovery leaves the user
        // on this page.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(context, NodeAddressReadySettingActivity.class));
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nameText_name:
            case R.id.air_switch_name:
                initDialog();
                break;
            case R.id.click_room:
                // The admin status is checked again before any room list is loaded.
                if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    return;
                }
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // The default room (id 0) is added only to this local list, so the picker has
                    // an entry to show; nothing is sent to the server here.
                    if (GatherUtil.isEmpty(roomList)) {
                        //没有房间时，添加一个默认房间
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_geek_home_default_room), 1, "", 0);
                        roomList.add(0, roomInfo);
                    }
                }
                // A single room leaves nothing to choose from, so no picker opens. This includes
                // the case where only the default room was added.
                if (roomList.size() <= 1) {
                    //房间数不多于1，不执行操作
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.item_for_me_home, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.text_home_me, roomInfo.mName);
                        // The checkmark marks the room whose id equals currentRoom's; names are
                        // not compared.
                        if (roomInfo.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.img_home_me_ok).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.img_home_me_ok).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter was built from roomList, so the clicked position indexes the
                        // same list.
                        currentRoom = roomList.get(position);
                        roomText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        hasChanged = true;
                        // 更新服务器
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.toUseSetting:
                // 无线连接
                startNodeAddressSetting();
                break;
            case R.id.deleteBtn:
                // On confirm, two server requests go out: an offline delete keyed by the
                // upper-cased mMd5, and removal of the device's home assignment. Then both flags
                // are set before finish(), so the broadcast carries isDevDel=true.
                DialogUtils.showMessageDialog(context, context.getString(R.string.text_delete_airswitch_tip), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // 删除设备
                        GlobalData.soLib.deviceHandle.toServerDeleteOfflineSylarex(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5.toUpperCase());
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "home");
                        hasChanged = true;
                        deviceDeleted = true;
                        finish();
                    }
                }, null, true, R.string.text_ok, R.string.text_no);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_property);
        initView();
    }
}
