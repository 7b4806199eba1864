/*
 * Settings screen for the slave device held in GlobalData.editHost. It shows the device's name,
 * room and host, lets an admin rename, move or delete it, and toggles the mSafeRCMode flag, which
 * switches between safeModeLayout and a list of four macro panel roads. Requests go through the
 * GlobalData.soLib handles, and results come back as broadcasts handled in onMyReceive. slaveState
 * is the shared copy of the device state that the switch, the timeout task and the receiver all
 * read and flip. While the flag is off, panel info is requested and copied into panelInfos when
 * "thinkerMacroPanelCheckOk" arrives.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PanelInfoAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityRemoteAty extends BaseActivity {

    /**
     * Set by a successful rename or room change; finish reads it to decide whether to broadcast
     * "deviceInfoChange".
     */
    private boolean infoChanged;
    /**
     * Gates the room, name and delete handlers; the security switch handler does not check it.
     */
    private boolean isAdmin;

    /**
     * Filled by refreshSafeModeState at the end of initView; the switch handler, the timeout task
     * and the receiver all dereference it, so they rely on initView having run.
     */
    private SlaveStateInfo slaveState;
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;
    private CustomAlertDialog.Builder dialogBuilder;

    private ImageView icon;
    private TextView roomText;
    private TextView nameText;
    private TextView hostText;
    private LinearLayout safeModeLayout;
    private Switch safeModeSwitch;
    private RecyclerView panelList;
    /**
     * Always four entries for roads 1 to 4, replaced in place by check results rather than
     * resized.
     */
    private List<MacroPanelInfo> panelInfos;
    private PanelInfoAdapter panelAdapter;

    /**
     * Runs when no set result arrives within 3500 ms. applySafeMode has already written the
     * requested value, so flipping it restores the previous one, then the layout and switch follow
     * and an error HUD shows. Example: turning the flag on sets true, and a timeout flips it back
     * to false and shows the panel list again.
     */
    private Runnable safeModeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            slaveState.mSafeRCMode = !slaveState.mSafeRCMode;
            updateSafeModeVisibility(slaveState.mSafeRCMode);
            safeModeSwitch.setChecked(slaveState.mSafeRCMode);
            SimpleHUD.showErrorMessage(context, context.getResources().getString(2131756918), false);
        }
    };

    /**
     * Clears the shared GlobalData.panelInfoList that the check-result handler copies from, and
     * notifies other screens only when this one changed the name or room.
     */
    @Override
    public void finish() {
        super.finish();
        if (GlobalData.panelInfoList != null) {
            GlobalData.panelInfoList.clear();
        }
        if (infoChanged) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void initView() {
        icon = findViewById(R.id.icon);
        roomText = findViewById(R.id.room);
        hostText = findViewById(R.id.host);
        nameText = findViewById(R.id.name);
        safeModeLayout = findViewById(R.id.panel_info_layout);
        safeModeSwitch = findViewById(R.id.security_switch);
        panelList = findViewById(R.id.panel_info_list);
        nameText.setText(GlobalData.editHost.mName);
        icon.setImageResource(2131233185);
        refreshHostName();
        // currentRoom drives the room text and which row gets the tick in the room picker.
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // The activity itself is the click listener; onClick dispatches on the view id.
        safeModeSwitch.setOnClickListener(this);
        findViewById(R.id.room_frame).setOnClickListener(this);
        findViewById(R.id.name_frame).setOnClickListener(this);
        if (isAdmin) {
            Button deviceDeleteBtn = findViewById(R.id.btn_delete);
            deviceDeleteBtn.setVisibility(View.VISIBLE);
            deviceDeleteBtn.setOnClickListener(this);
        }
        panelInfos = new ArrayList<>();
        // Placeholder rows of type CLEAN with sub id 0 and an empty value for roads 1 to 4, so
        // four rows show before any check result arrives.
        for (int i = 0; i < 4; i++) {
            MacroPanelInfo panelInfo = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
            panelInfos.add(panelInfo);
        }
        panelAdapter = new PanelInfoAdapter(context, panelInfos, false);
        panelList.setNestedScrollingEnabled(false);
        panelList.setLayoutManager(new LinearLayoutManager(context));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(2);
        panelList.addItemDecoration(itemDecoration);
        panelList.setAdapter(panelAdapter);

        panelList.addOnItemTouchListener(new RecyclerItemClickListener(context, panelList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
                        // Passes the 0-based adapter position as "road".
                        intent.putExtra("road", position);
                        startActivity(intent);
                    }
                }));
        // Asks for a fresh device state. refreshSafeModeState then reads whatever state the
        // library holds now, and it runs again on "thinkerSubStateOk".
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        refreshSafeModeState();
    }

    private void showRenameDialog(String name) {
        // The builder is kept in a field so the button handler can read the edited text. The
        // dialog is prefilled from nameText.
        dialogBuilder = DialogUtils.showEditDialog(context, 2131756653, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String devName = dialogBuilder.getEditString();
                if (TextUtils.isEmpty(devName)) {
                    ToastUtils.show(context, 2131756892);
                } else {
                    // The limit counts bytes in the platform default charset, not characters.
                    // Example: eight 3-byte characters make 24 bytes and pass, nine make 27 and
                    // are rejected.
                    if (devName.getBytes().length > 24) {
                        ToastUtils.show(context, 2131757055);
                    } else {
                        infoChanged = true;
                        GlobalData.editHost.mName = devName;
                        nameText.setText(devName);
                        // The update carries the new name with CARRIER_20 and
                        // ActionFullType.UPDATE; the local name is already changed before the
                        // request is sent.
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<Integer>(), GlobalData.editHost.mMd5, 0);
                        GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                ActionFullType.UPDATE, subDevInfo);
                        // Only an accepted name reaches the base handler; empty or too-long input
                        // returns after the toast.
                        super.onClick(dialog, which);
                    }
                }
            }
        }, null, true, 2131756158, 2131756044);
    }

    /**
     * Prepends a placeholder room with id 0 at index 0 when GatherUtil reports unassigned devices
     * in the home's room list.
     */
    private List<RoomInfo> getLocalRoomList(String homeId) {
        List<RoomInfo> localList = GlobalData.soLib.roomHandle.getRoomList(homeId);
        if (GatherUtil.hasUnassignedDevices(localList)) {
            RoomInfo unassignedRoomInfo = new RoomInfo(0, getResources().getString(2131756267),
                    1, "", 0);
            localList.add(0, unassignedRoomInfo);
        }
        return localList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_frame: {
                if (!isAdmin) {
                    return;
                }
                // Built on first use and cached, so later opens reuse the same list, including the
                // placeholder.
                if (roomList == null) {
                    roomList = getLocalRoomList(GlobalData.currentHome.mHomeId);
                }
                // With one room or none there is nothing to move to, so no picker is shown.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder dialog = new CustomItemDialog.Builder();
                dialog.create(context, new CommonAdapter<RoomInfo>(context, 2131493311, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.text, roomInfo.mName);
                        if (roomInfo.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.select).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.select).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes roomList directly, so picking the placeholder sets
                        // mRoomId to 0.
                        currentRoom = roomList.get(position);
                        roomText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        infoChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();
                break;
            }
            case R.id.name_frame: {
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(GlobalData.editHost.mName);
                break;
            }
            case R.id.btn_delete: {
                if (!isAdmin) {
                    return;
                }
                // Deletion is refused while the host device, found through the slave state's
                // mHostDeviceId, is offline.
                SlaveStateInfo hostState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                        hostState.mHostDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756621);
                    return;
                }
                // Passing false for the toggle flag makes the confirm dialog take the delete
                // branch.
                showConfirmDialog(2131756312, false, false);
                break;
            }
            case R.id.security_switch: {
                // The switch has already changed when the click arrives. With the flag off, the
                // request goes through showConfirmDialog, which asks only when turning on; with
                // the flag on, the new value is applied directly. Example: flag false, user turns
                // the switch on, isChecked is true, and a confirm dialog appears.
                if (!slaveState.mSafeRCMode) {
                    showConfirmDialog(2131756837, true, safeModeSwitch.isChecked());
                    return;
                }
                applySafeMode(safeModeSwitch.isChecked());
                break;
            }
        }
    }

    private void showConfirmDialog(int message, boolean isSafeModeToggle, boolean enable) {
        // Turning the flag off needs no confirmation and is applied at once.
        if (isSafeModeToggle && !enable) {
            applySafeMode(enable);
            safeModeSwitch.setChecked(enable);
            return;
        }

        DialogUtils.showTypedAlertDialog(context, message, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (isSafeModeToggle) {
                            applySafeMode(enable);
                        } else {
                            // Deletion sends DELETE with CARRIER_38, then broadcasts
                            // "deviceDelete" and closes the screen without waiting for a reply.
                            SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<Integer>(), GlobalData.editHost.mMd5, 0);
                            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.DELETE, subDevInfo);
                            sendBroadcast(new Intent("deviceDelete"));
                            finish();
                        }
                    }
                }, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (isSafeModeToggle) {
                            // Cancelling a toggle puts the switch back to its state before the
                            // click.
                            safeModeSwitch.setChecked(!enable);
                        }
                    }
                },
                true, 2131756158, 2131756044);
    }

    private void applySafeMode(boolean enable) {
        // The flag and layout change before any reply; the failure broadcast or
        // safeModeTimeoutTask flips them back.
        slaveState.mSafeRCMode = enable;
        updateSafeModeVisibility(enable);
        GlobalData.soLib.thinkerHandle.thinkerSafeRcSetReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, slaveState.mSafeRCMode);
        SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), false);
        handler.postDelayed(safeModeTimeoutTask, 3500);
    }

    private void updateSafeModeVisibility(boolean visible) {
        // Exactly one of safeModeLayout and the panel list is visible at a time.
        if (visible) {
            safeModeLayout.setVisibility(View.VISIBLE);
            panelList.setVisibility(View.GONE);
        } else {
            safeModeLayout.setVisibility(View.GONE);
            panelList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493623);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("thinkerSafeRcSetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSafeRcSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelCheckOk": {
                // Copies global entries into panelInfos from index 0, one per global entry;
                // indexes past the global list keep their old values.
                int posi = 0;
                if (GlobalData.panelInfoList.size() > 0) {
                    for (MacroPanelInfo panelInfo : GlobalData.panelInfoList) {
                        panelInfos.set(posi, panelInfo);
                        posi++;
                        if (posi >= GlobalData.panelInfoList.size()) {
                            break;
                        }
                    }
                    panelAdapter.refreshData(panelInfos);
                }
                // "needSync" defaults to true, so the toast shows unless the sender sets it false.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtils.show(context, 2131757610);
                }
                break;
            }
            case "thinkerSafeRcSetFail": {
                // The optimistic change from applySafeMode is reverted before the shared finishing
                // steps below.
                slaveState.mSafeRCMode = !slaveState.mSafeRCMode;
                updateSafeModeVisibility(slaveState.mSafeRCMode);
                safeModeSwitch.setChecked(slaveState.mSafeRCMode);
                ToastUtils.show(context, 2131757090);
            }
            // falls through: a failed request is finished up like a successful one
            case "thinkerSafeRcSetOk": {
                // When the flag ends up off, the panel list is visible again, so its contents are
                // re-requested.
                if (!slaveState.mSafeRCMode) {
                    GlobalData.soLib.thinkerHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                }
                SimpleHUD.dismiss();
                handler.removeCallbacks(safeModeTimeoutTask);
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            }
            case "thinkerMacroPanelSetOk": {
                // A set result triggers a fresh panel check, so the list is rebuilt from a new
                // "thinkerMacroPanelCheckOk".
                GlobalData.soLib.thinkerHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            }
            case "thinkerSubStateOk": {
                refreshSafeModeState();
                break;
            }
        }
    }

    /**
     * Finds the host's name by matching mHostDeviceId in the home's full device list; with no
     * match the host text is left unchanged.
     */
    private void refreshHostName() {
        SlaveStateInfo hostState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        ArrayList<DeviceInfo> localList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo item : localList) {
            if (item.mDeviceId == hostState.mHostDeviceId) {
                hostText.setText(item.mName);
                break;
            }
        }
    }

    /**
     * Replaces slaveState with the library's current state object, then syncs the switch and
     * layout to it; panel info is requested only while the flag is off.
     */
    private void refreshSafeModeState() {
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (!slaveState.mSafeRCMode) {
            GlobalData.soLib.thinkerHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        safeModeSwitch.setChecked(slaveState.mSafeRCMode);
        updateSafeModeVisibility(slaveState.mSafeRCMode);
    }
}
