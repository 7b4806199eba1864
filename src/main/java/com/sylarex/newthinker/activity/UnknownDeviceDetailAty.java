/*
 * Shows the detail screen for the device held in GlobalData.editHost within
 * GlobalData.currentHome, and lets a home admin rename it, move it to another room or remove it
 * from the home. onCreate registers for two broadcasts and then calls initView, which binds the
 * views, asks the device layer for a state check and fills the state rows through
 * updateDeviceState. A later "thinkerSubStateOk" for this device refreshes those rows, and
 * "deviceHomeSetOk" closes the screen. Every edit sets infoChanged, and a removal also sets
 * deviceDeleted; finish turns these into a "deviceInfoChange" broadcast.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 不支持设备详情
 */
public class UnknownDeviceDetailAty extends BaseActivity {

    /**
     * Set from the home layer in initView; only when true are the room, rename and delete controls
     * given click listeners.
     */
    private boolean isHomeAdmin = false;
    /**
     * infoChanged decides whether finish broadcasts at all; deviceDeleted is sent as its
     * "isDevDel" extra.
     */
    private boolean infoChanged, deviceDeleted;
    private TextView deviceNameText, roomNameText;
    private TextView statusText, ipText, macText, versionText;
    private GlDevStateInfo devStateInfo;

    /**
     * Loaded on the first room click and then reused for later clicks while this screen is open.
     */
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;
    private SwipeRefreshLayout refreshLayout;
    private CustomAlertDialog.Builder nameEditDialog;

    /**
     * Builds a new edit dialog on each click, prefilled with the name currently shown. The
     * listener reads nameEditDialog, which is assigned when showEditDialog returns, before any
     * button can be pressed.
     */
    private void initDialog() {
        nameEditDialog = DialogUtils.showEditDialog(context, 2131756064,
                deviceNameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameEditDialog.getEditString();
                        // An empty name only shows a toast: nothing is sent to the device layer
                        // and super.onClick is not reached.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, 2131756892);
                        } else {
                            infoChanged = true;
                            GlobalData.editHost.mName = name;
                            deviceNameText.setText(GlobalData.editHost.mName);
                            // The new name goes to the device layer inside a SubDevInfo built from
                            // editHost's ids, types and md5, with fixed values in the other
                            // fields, sent as an UPDATE.
                            SubDevInfo devInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                    GlobalData.editHost.mMainType,
                                    GlobalData.editHost.mSubType,
                                    (byte) 0,
                                    0,
                                    CarrierType.CARRIER_20,
                                    GlobalData.editHost.mName,
                                    new ArrayList<>(),
                                    GlobalData.editHost.mMd5, 0);
                            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(
                                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.UPDATE, devInfo);
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, 2131756158, 2131756044);
    }

    /**
     * Reads the cached state for this device and maps its connection state to the status text and
     * three rows. LOCAL shows all three, REMOTE hides one of them, and OFFLINE and NEED_BIND_AGAIN
     * hide all three; any other state leaves text and visibility as they were.
     */
    private void updateDeviceState() {
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        deviceNameText.setText(GlobalData.editHost.mName);
        versionText.setText(devStateInfo.mCurVer);
        macText.setText(devStateInfo.mMac);
        switch (devStateInfo.mState) {
            case LOCAL:
                statusText.setText(2131756775);
                // The IP is written only in the LOCAL case; in the other states the field keeps
                // whatever text it held before.
                ipText.setText(devStateInfo.mIp);
                findViewById(2131297287).setVisibility(View.VISIBLE);
                findViewById(2131297290).setVisibility(View.VISIBLE);
                findViewById(2131297165).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                statusText.setText(2131757261);
                findViewById(2131297290).setVisibility(View.VISIBLE);
                findViewById(2131297165).setVisibility(View.VISIBLE);
                findViewById(2131297287).setVisibility(View.GONE);
                break;
            case OFFLINE:
                statusText.setText(2131757058);
                findViewById(2131297290).setVisibility(View.GONE);
                findViewById(2131297165).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                break;

            case NEED_BIND_AGAIN:
                statusText.setText(2131756895);
                findViewById(2131297290).setVisibility(View.GONE);
                findViewById(2131297165).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Clears GlobalData.actInfo before closing. The broadcast goes out only after a rename, room
     * change or delete request, with "isDevDel" true only for a delete.
     */
    @Override
    public void finish() {
        GlobalData.actInfo = null;
        if (infoChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }


    @Override
    public void initView() {
        ipText = (TextView) findViewById(2131297455);
        macText = (TextView) findViewById(2131297923);
        versionText = (TextView) findViewById(2131299476);
        roomNameText = (TextView) findViewById(2131298745);
        deviceNameText = (TextView) findViewById(2131299141);
        statusText = (TextView) findViewById(2131299171);
        refreshLayout = (SwipeRefreshLayout) findViewById(2131298477);

        refreshLayout.setColorSchemeResources(2131100046);
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Non-admins get no listeners from this method, and the delete button is not made visible
        // for them here.
        if (isHomeAdmin) {
            findViewById(2131298689).setOnClickListener(this);
            findViewById(2131298644).setOnClickListener(this);
            Button deleteButton = (Button) findViewById(2131296578);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }
        // Pull-to-refresh reloads nothing; it only stops the spinner 2000 ms later through the
        // base class handler.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //停止旋转
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // The check request is sent before the cached state is read, so the first
        // updateDeviceState shows the cached values, and a later "thinkerSubStateOk" for this
        // device refreshes them.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.
                mHomeId, GlobalData.editHost.mDeviceId);
        updateDeviceState();

        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameText.setText(currentRoom.mName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131299141:
            case 2131298644:
                initDialog();
                break;

            case 2131298689:
                // When GatherUtil.hasUnassignedDevices returns true, a local entry with room id 0
                // and a name from resources is put at index 0, so it becomes the first choice.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo roomInfo = new RoomInfo(0,
                                getResources().getString(2131756267),
                                1,
                                "", 0);
                        roomList.add(0, roomInfo);
                    }
                }

                // With one entry or none there is nothing to pick and no dialog opens; for
                // example, one room and no added entry gives size 1 and returns.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder roomSelectBuilder = new CustomItemDialog.Builder();
                roomSelectBuilder.create(context, new CommonAdapter<RoomInfo>(context,
                        2131493311, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo item, int position) {
                        holder.setText(2131297530, item.mName);
                        // Every row sets the check mark's visibility both ways, so only the row
                        // matching currentRoom's id shows it.
                        if (item.mRoomId == currentRoom.mRoomId) {
                            holder.getView(2131297538).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(2131297538).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The shown name and editHost.mRoomId change before the whole editHost is
                        // sent to the room layer, so the request carries the new room id. Picking
                        // the current room still sends a request and marks the info changed.
                        currentRoom = roomList.get(position);
                        roomNameText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        infoChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(
                                GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();
                break;
            case 2131296578:
                DialogUtils.showTypedAlertDialog(context, 2131756312,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming asks the device layer to remove the device from the
                                // home; the screen stays open until "deviceHomeSetOk" arrives and
                                // onMyReceive calls finish, which then reports the deletion.
                                super.onClick(dialog, which);
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(
                                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "home");
                                infoChanged = true;
                                deviceDeleted = true;
                            }
                        }, null, true, 2131756158, 2131756044);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(2131493027);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubStateOk");
        myIntentFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(myIntentFilter);
        initView();
    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Only updates whose "deviceId" extra matches the edited device refresh the
                // screen; a missing extra reads as 0.
                int id = intent.getIntExtra("deviceId", 0);
                if (id == GlobalData.editHost.mDeviceId) {
                    updateDeviceState();
                }
                break;
            case "deviceHomeSetOk":
                finish();
                break;
            default:
                break;
        }
    }
}
