/*
 * Shows one sensor's details and lets a home admin rename it, move it to another room or remove it
 * from the home. The sensor is the device held in GlobalData.editHost. onCreate registers two
 * broadcast actions and calls initView, which binds views and wires the admin-only click targets.
 * initView then calls initData, which fills the room, firmware version, MAC, IP and connection
 * state from the native handles. onMyReceive reloads that data when a state change for this device
 * arrives, and closes the screen when the home-set result arrives. Any edit sets infoChanged, and
 * finish then broadcasts "deviceInfoChange" with whether the device was deleted.
 */
package com.sylarex.newthinker.gogas;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class GasSensorDetailAty extends BaseActivity {

    /**
     * Set by a room pick, an accepted rename or a delete confirmation, and read only in finish to
     * decide whether to send the change broadcast.
     */
    private boolean infoChanged;
    /**
     * Computed once in initView from the current home; each click branch checks it again before
     * acting.
     */
    private boolean isAdmin;
    /**
     * Set only when the delete confirmation is accepted, and sent as the "isDevDel" extra from
     * finish.
     */
    private boolean isDeleted;

    /**
     * Loaded on the first room tap and then cached with any placeholder entry already prepended,
     * so later taps reuse the same list instead of querying again.
     */
    private List<RoomInfo> roomList;
    /**
     * The room shown as selected; initData sets it and a room pick replaces it, and the room
     * dialog compares its mRoomId to mark the current row.
     */
    private RoomInfo currentRoom;
    /**
     * Replaced on every initData call; the delete branch reads its mState to refuse removal of a
     * device that is connected remotely.
     */
    private GlDevStateInfo devStateInfo;

    private ImageView iconView;
    private TextView statusText, nameText, roomText, versionText, ipText, macText;
    private CommonToolbar toolbar;
    /**
     * Holds the builder returned by the most recent showRenameDialog; the confirm callback reads
     * the typed text from it, so it must be assigned before that callback can run.
     */
    private CustomAlertDialog.Builder editDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493112);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceHomeSetOk");
        // The filter goes to the base class's setBroadcastRegister; onMyReceive handles these two
        // actions.
        setBroadcastRegister(intentFilter);
        initView();

    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        statusText = (TextView) findViewById(R.id.connectStateText);
        iconView = (ImageView) findViewById(R.id.iconImage);
        nameText = (TextView) findViewById(R.id.nameText);
        roomText = (TextView) findViewById(R.id.roomNameText);
        ipText = (TextView) findViewById(R.id.ipText);
        macText = (TextView) findViewById(R.id.macText);
        versionText = (TextView) findViewById(R.id.versionText);

        findViewById(R.id.helpClick).setOnClickListener(this);
        iconView.setImageResource(2131232166);
        toolbar.setMainTitle(2131756318);

        nameText.setText(GlobalData.editHost.mName);
        // Only admins get listeners on the room and name rows, and only for them is the delete
        // button made visible and clickable.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.room_layout).setOnClickListener(this);
            findViewById(R.id.name_change_layout).setOnClickListener(this);
            Button deleteCountBtn = (Button) findViewById(R.id.delDevBtn);
            deleteCountBtn.setVisibility(View.VISIBLE);
            deleteCountBtn.setOnClickListener(this);
        }
        // Runs after the views are bound, because initData writes straight into roomText,
        // versionText, macText, ipText and statusText.
        initData();
    }


    /**
     * Reads the room and the live state for editHost and redraws the detail rows, and it runs
     * again on every matching state broadcast. Because of that, each state case sets the
     * visibility of all three optional rows rather than relying on earlier values.
     */
    private void initData() {
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        versionText.setText(devStateInfo.mCurVer);
        macText.setText(devStateInfo.mMac);
        // LOCAL shows the MAC, version and IP rows and is the only case that fills ipText. REMOTE
        // keeps MAC and version but hides IP. OFFLINE and NEED_BIND_AGAIN hide all three rows and
        // change only the status text.
        switch (devStateInfo.mState) {
            case LOCAL:
                statusText.setText(2131755226);
                ipText.setText(devStateInfo.mIp);
                findViewById(R.id.mac_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.version_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.ip_layout).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                statusText.setText(2131757261);
                findViewById(R.id.mac_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.version_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.ip_layout).setVisibility(View.GONE);
                break;
            case OFFLINE:
                statusText.setText(2131755228);
                findViewById(R.id.mac_layout).setVisibility(View.GONE);
                findViewById(R.id.version_layout).setVisibility(View.GONE);
                findViewById(R.id.ip_layout).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                statusText.setText(2131756895);
                findViewById(R.id.mac_layout).setVisibility(View.GONE);
                findViewById(R.id.version_layout).setVisibility(View.GONE);
                findViewById(R.id.ip_layout).setVisibility(View.GONE);
                break;
            // Any other state leaves the status text and the row visibility as the last call set
            // them.
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // State broadcasts arrive for every device, so only one whose "deviceId" extra
                // matches editHost triggers a reload; a missing extra reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceHomeSetOk":
                // The home-set result closes the screen; finish then sends the change broadcast if
                // a delete or edit flagged infoChanged.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpClick:
                startActivity(new Intent(context, GasHelpActivity.class));
                break;
            case R.id.room_layout:
                if (!isAdmin) {
                    return;
                }
                // If GatherUtil.hasUnassignedDevices reports true, a placeholder RoomInfo with
                // room id 0 is inserted at index 0, so the cached list is one longer than the
                // handle's list.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(2131756267), 1, "", 0);
                        roomList.add(0, info);
                    }
                }
                // With one entry or fewer there is nothing to choose between, so no dialog opens.
                // For example, a home with one room and no unassigned devices gives size 1 and
                // returns here.
                if (roomList.size() <= 1) {
                    return;
                }

                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(
                        context,
                        new CommonAdapter<RoomInfo>(context, 2131493311, roomList) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                                holder.setText(2131297530, roomInfo.mName);
                                // Rows are matched by mRoomId, not by position, so the checkmark
                                // follows currentRoom even with the placeholder entry at index 0.
                                if (roomInfo.mRoomId == currentRoom.mRoomId) {
                                    holder.getView(R.id.selectImage).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.selectImage).setVisibility(View.GONE);
                                }
                            }
                        },
                        new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The adapter was built on this same roomList, so the clicked
                                // position indexes it directly. The pick updates editHost's room
                                // id and sends roomDeviceSetUpdate at once, without waiting for a
                                // result.
                                currentRoom = roomList.get(position);
                                roomText.setText(currentRoom.mName);
                                GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                                infoChanged = true;
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                            }
                        }).show();
                break;
            case R.id.name_change_layout:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(GlobalData.editHost.mName);
                break;
            case R.id.delDevBtn:
                if (!isAdmin) {
                    return;
                }
                // A device in REMOTE state cannot be removed from here; a toast is shown and no
                // dialog opens.
                if (devStateInfo.mState == DevConnectState.REMOTE) {
                    ToastUtils.show(context, 2131757535);
                    return;
                }

                OnDialogBtnClickListenerImp dialogBtnCallBack = new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Sends the removal request with "home", then sets both flags so finish
                        // reports a deletion. The screen closes when "deviceHomeSetOk" arrives in
                        // onMyReceive.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "home");
                        infoChanged = true;
                        isDeleted = true;
                    }
                };
                DialogUtils.showTypedAlertDialog(
                        context,
                        2131756312,
                        DialogType.Common,
                        dialogBtnCallBack,
                        null,
                        true,
                        2131756158,
                        2131756044);
                break;
            default:
                break;
        }
    }

    /**
     * Opens an edit dialog prefilled with the text currently in nameText, and stores the returned
     * builder in editDialog for the callback to read.
     */
    private void showRenameDialog(String name) {
        OnDialogBtnClickListenerImp dialogBtnCallBack = new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editString = editDialog.getEditString();
                // The empty and too-long checks return before super.onClick, so that call is
                // reached only for an accepted name.
                if (TextUtils.isEmpty(editString)) {
                    ToastUtils.show(context, 2131756892);
                    return;
                }
                // names are limited to 24 bytes
                if (editString.getBytes().length > 24) {
                    // getBytes uses the platform charset, which is UTF-8 on Android. For example,
                    // eight three-byte CJK characters make exactly 24 bytes and pass, while nine
                    // make 27 and are rejected.
                    ToastUtils.show(context, 2131757055);
                    return;
                }
                // The local name and label change before the request is sent, and nothing here
                // restores them if the request later fails.
                infoChanged = true;
                GlobalData.editHost.mName = editString;
                nameText.setText(editString);
                // The SubDevInfo takes the sub id, main type and sub type from editHost with the
                // new name, and the other fields are fixed values; it is sent as an UPDATE through
                // thinkerSubSetReqSub.
                SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), "", 0);
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info);
                super.onClick(dialog, which);
            }
        };
        editDialog = DialogUtils.showEditDialog(
                context,
                2131756653,
                nameText.getText().toString(),
                dialogBtnCallBack,
                null,
                true,
                2131756158,
                2131756044);
    }

    @Override
    public void finish() {
        // super.finish runs first, and the "deviceInfoChange" broadcast with "isDevDel" goes out
        // only when infoChanged was set.
        super.finish();
        if (infoChanged) {
            // 发送通知
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDeleted);
            sendBroadcast(intent);
        }
    }
}
