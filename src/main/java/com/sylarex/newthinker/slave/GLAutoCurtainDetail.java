/*
 * Shows and edits the device held in GlobalData.editHost: its name, room, host and online state,
 * plus deletion for home admins. Data is read from the native library at startup; edits are
 * written into editHost and sent through thinkerHandle or roomHandle, and each one sets changed.
 * When the screen finishes with changed set, it broadcasts deviceInfoChange. refreshHostName must
 * run before the online-state and delete checks because it fills slaveState, which both read.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class GLAutoCurtainDetail extends BaseActivity implements CommonToolbar.RightListener {
    private CommonToolbar toolbar;
    private ImageView curtainImage;
    private TextView nameText, roomText, hostText, statusText;
    private RoomInfo currentRoom;
    /**
     * Kept in a field so the positive-button callback can read the typed text back through
     * getEditString.
     */
    private CustomAlertDialog.Builder renameDialog;
    /**
     * isAdmin is read once in initView and gates every edit; changed decides whether finish
     * broadcasts deviceInfoChange.
     */
    private boolean isAdmin, changed;
    /**
     * Built on the first room tap and reused afterwards.
     */
    private List<RoomInfo> roomList;
    /**
     * Filled by refreshHostName; initView reads mOnline and the delete path reads mHostDeviceId
     * from it.
     */
    private SlaveStateInfo slaveState;

    /**
     * Builds and shows a rename dialog prefilled with the current name; a new one is built on
     * every tap of the name row.
     */
    private void initDialog() {
        renameDialog = DialogUtils.showEditDialog(context, 2131756653, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = renameDialog.getEditString();
                // Empty or null input shows a toast and returns before the base-class click
                // handling, and nothing is sent.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.show(GLAutoCurtainDetail.this.context, 2131756892);
                    return;
                }

                // The limit counts encoded bytes, not characters. Android's default charset is
                // UTF-8, so 8 three-byte characters make 24 bytes and pass, while 9 make 27 and
                // are refused.
                byte[] bytes = newName.getBytes();
                if (bytes.length > 24) {
                    ToastUtils.show(GLAutoCurtainDetail.this.context, 2131757055);
                    return;
                }
                // Local state and editHost change before the request is sent, without waiting for
                // any reply.
                changed = true;
                GlobalData.editHost.mName = newName;
                nameText.setText(newName);
                // Rename sends UPDATE with CARRIER_20 and the new name; delete sends DELETE with
                // CARRIER_38. The other numeric fields are zero and the list is empty in both.
                SubDevInfo subDev = new SubDevInfo(GlobalData.editHost.mSubId,
                        GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0,
                        0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), "", 0);
                //子设备
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDev);
                super.onClick(dialog, which);
            }
        }, null, true, 2131756158, 2131756044);
    }

    /**
     * msgId is the confirmation text. Confirming sends DELETE, sets changed and finishes, so
     * finish broadcasts deviceInfoChange without waiting for a delete reply.
     */
    private void showDeleteDialog(int msgId) {
        DialogUtils.showTypedAlertDialog(context, msgId, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                SubDevInfo subDev = new SubDevInfo(GlobalData.editHost.mSubId,
                        GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0,
                        0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<>(), "", 0);
                //子设备
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.DELETE, subDev);
                changed = true;
                finish();
            }
        }, null, true, 2131756158, 2131756044);
    }

    /**
     * 刷新所属主机名
     */
    private void refreshHostName() {
        // Refreshes slaveState as a side effect; later code depends on this.
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        List<DeviceInfo> hostList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Linear scan of all home devices for the host id; if none matches, hostText keeps its
        // previous text.
        for (DeviceInfo info : hostList) {
            if (info.mDeviceId == slaveState.mHostDeviceId) {
                hostText.setText(info.mName);
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (changed) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        statusText = (TextView) findViewById(R.id.device_online_state);
        curtainImage = (ImageView) findViewById(R.id.curtain_open_state_img);
        nameText = (TextView) findViewById(R.id.dev_name);
        roomText = (TextView) findViewById(R.id.roomName);
        hostText = (TextView) findViewById(R.id.hostName);
        // Dimmer switches reuse this screen with the right toolbar text hidden and a different
        // image and tip. Every other type gets the curtain image.
        if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
            toolbar.setRightTextVisible(false);
            curtainImage.setImageResource(2131231407);
            TextView tipText = (TextView) findViewById(R.id.tv_curtain_tip);
            tipText.setText(2131756756);
        } else {
            curtainImage.setImageResource(2131233093);
        }
        // Must precede the mOnline checks below, which read the slaveState it sets.
        refreshHostName();
        toolbar.setMainTitle(2131756318);
        nameText.setText(GlobalData.editHost.mName);
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        // OFFLINE and NEED_BIND_AGAIN each have their own text; any other state shows the third
        // text.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(2131755228);
        } else if (slaveState.mOnline == DevConnectState.NEED_BIND_AGAIN) {
            statusText.setText(2131756896);
        } else {
            statusText.setText(2131755226);
        }
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        toolbar.setRightClick(this);

        // Listeners are attached for every user and onClick returns early for non-admins, while
        // the delete button is shown only to admins.
        findViewById(R.id.roomLayout).setOnClickListener(this);
        findViewById(R.id.nameLayout).setOnClickListener(this);
        if (isAdmin) {
            Button deleteBtn = (Button) findViewById(R.id.delete_btn);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roomLayout:
                if (!isAdmin) {
                    return;
                }
                // Fetched once per screen. When GatherUtil.hasUnassignedDevices(roomList) is true, a RoomInfo with id
                // 0 is inserted at index 0.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo notSet = new RoomInfo(0, getResources().getString(2131756267), 1, "", 0);
                        roomList.add(0, notSet);
                    }
                }
                // With zero or one entry there is nothing to choose, so no dialog opens; for
                // example, one room and no unassigned devices gives size 1.
                if (roomList.size() <= 1) {
                    return;
                }

                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, 2131493311, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo item, int position) {
                        holder.setText(R.id.text, item.mName);
                        // Marks the entry whose id matches the current room's id.
                        if (item.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.img_select).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.img_select).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // The choice updates the text, editHost and changed locally, then sends
                        // the whole editHost through roomDeviceSetUpdate; picking the room already
                        // shown still sends it.
                        currentRoom = roomList.get(position);
                        roomText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        changed = true;
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.nameLayout:
                if (!isAdmin) {
                    return;
                }
                initDialog();
                break;
            case R.id.delete_btn:
                if (!isAdmin) {
                    return;
                }
                // Delete is blocked while the host is offline; the check uses the host id from
                // slaveState, not this device's own state.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, slaveState.mHostDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756621);
                    return;
                }
                showDeleteDialog(2131756312);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493110);
        initView();
    }

    @Override
    public void rightClick() {
        // Opens the settings screen with the edited device id; for dimmers only the text is
        // hidden, and the listener is still attached.
        Intent intent = new Intent(context, AutoCurtainSetAty.class);
        intent.putExtra("editDevId", GlobalData.editHost.mDeviceId);
        startActivity(intent);
    }
}
