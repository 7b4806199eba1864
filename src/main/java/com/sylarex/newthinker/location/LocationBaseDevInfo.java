/*
 * Shows and edits one location device taken from GlobalData.editHost: its name, room, version,
 * connection state, IP and MAC, plus timezone and delete for the home admin. initView resolves the
 * current room first, then refreshDevInfo fills the fields and reads admin rights, which decide
 * which rows get click listeners. Edits are written back into editHost and sent through the
 * library handles. The modified and deleted flags record what happened, and finish turns them into
 * one deviceInfoChange broadcast. A deviceHomeSetOk broadcast closes the screen.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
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

public class LocationBaseDevInfo extends BaseActivity {
    private TextView nameText, versionText, stateText, ipText, macText,  roomText;
    private CustomAlertDialog.Builder nameDialog;
    /**
     * Reloaded by each refreshDevInfo. Its mState decides which network rows are visible.
     */
    private GlDevStateInfo devStateInfo;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Built on the first room tap and reused afterwards, so the unassigned pseudo-room is inserted
     * only once.
     */
    private List<RoomInfo> roomList;
    /**
     * Marks the checked row in the room dialog and supplies the room name shown. It must be set
     * before refreshDevInfo, which reads mName.
     */
    private RoomInfo currentRoom;
    private boolean isAdmin = false;
    /**
     * Set by a rename, room change or delete, and reported once in finish. A delete sets both
     * flags.
     */
    private boolean modified, deleted;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_timezone:
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.rl_name:
                // The rl_name listener is set for every user in initView, so this check is what
                // keeps renaming admin-only.
                if (isAdmin) {
                    initDialog();
                }
                break;
            case R.id.rl_room:
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When GatherUtil reports unassigned devices, a pseudo-room with id 0 and the
                    // text_unassigned name is placed at index 0.
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        String name =  getResources().getString(R.string.text_unassigned);
                        RoomInfo info = new RoomInfo(0, name, 0, "", 0);
                        roomList.add(0, info);
                    }
                }
                // With at most one entry there is no other room to choose, so no dialog opens.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder roomDialog = new CustomItemDialog.Builder();
                roomDialog.create(context,
                        new CommonAdapter<RoomInfo>(context, R.layout.item_custom_dialog, roomList) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                                holder.setText(R.id.text1, roomInfo.mName);
                                // The delete view is reused as the current-room mark. It is shown
                                // only on the row whose id equals currentRoom's id.
                                if (roomInfo.mRoomId == currentRoom.mRoomId) {
                                    holder.getView(R.id.delete).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.delete).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The choice applies immediately. The id is written into editHost
                                // and sent with roomDeviceSetUpdate, and no reply is awaited here.
                                currentRoom = roomList.get(position);
                                roomText.setText(currentRoom.mName);
                                GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                                modified = true;
                                GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                            }
                        }).show();
                break;
            case R.id.btn_delete_host:
                DialogUtils.showTypedAlertDialog(context, R.string.text_location_area_delete, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Only the request is sent here. The screen closes when
                                // deviceHomeSetOk arrives, and finish then reports isDevDel as
                                // true.
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, "home");
                                modified = true;
                                deleted = true;
                            }
                        }, null, true, R.string.text_cancel, R.string.text_confirm);
                break;
        }
    }

    private void initDialog() {
        nameDialog = DialogUtils.showEditDialog(context, R.string.text_location_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = nameDialog.getEditString();
                // The limit counts encoded bytes, not characters. With Android's default UTF-8, 8
                // Chinese characters are 24 bytes and pass, while 9 are 27 bytes and are rejected.
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.show(context, R.string.tip_dev_name_null);
                    return;
                } else if (input.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_name_long);
                    return;
                }
                modified = true;
                GlobalData.editHost.mName = input;
                nameText.setText(GlobalData.editHost.mName);
                // The rename reaches the device as a SubDevInfo UPDATE. Ids, types, name and md5
                // come from editHost; the other fields are fixed zeros, CARRIER_20 and an empty
                // list.
                SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId,GlobalData.editHost.mMainType,
                        GlobalData.editHost.mSubType, 0,0,CarrierType.CARRIER_20,
                        GlobalData.editHost.mName, new ArrayList<>(),GlobalData.editHost.mMd5, 0);
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId
                        , ActionFullType.UPDATE, info);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_cancel, R.string.text_confirm);
    }

    private void refreshDevInfo() {
        nameText.setText(GlobalData.editHost.mName);
        // currentRoom must already be non-null here, which is why initView resolves it before this
        // call.
        roomText.setText(currentRoom.mName);
        // isAdmin becomes known only here, so initView checks it after calling this method.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        ipText.setText(devStateInfo.mIp);
        macText.setText(devStateInfo.mMac);

        versionText.setText(devStateInfo.mCurVer);
        // LOCAL shows the BSSID, IP and MAC rows, REMOTE hides only IP, and OFFLINE and
        // NEED_BIND_AGAIN hide all three. Any other state leaves the text and rows unchanged.
        switch (devStateInfo.mState) {
            case LOCAL:
                stateText.setText(R.string.text_dev_localnet_conn);
                findViewById(R.id.rl_bssid).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_mac).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                findViewById(R.id.rl_bssid).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_ip).setVisibility(View.GONE);
                findViewById(R.id.rl_mac).setVisibility(View.VISIBLE);
                stateText.setText(R.string.text_dev_remotenet_conn);
                break;
            case OFFLINE:
                findViewById(R.id.rl_bssid).setVisibility(View.GONE);
                findViewById(R.id.rl_ip).setVisibility(View.GONE);
                findViewById(R.id.rl_mac).setVisibility(View.GONE);
                stateText.setText(R.string.text_dev_outline);
                break;
            case NEED_BIND_AGAIN:
                stateText.setText(R.string.text_bind_noauthorize);
                findViewById(R.id.rl_bssid).setVisibility(View.GONE);
                findViewById(R.id.rl_ip).setVisibility(View.GONE);
                findViewById(R.id.rl_mac).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finish() {
        // 关闭当前页面时，清除掉其记录的信息
        GlobalData.actInfo = null;
        // At most one broadcast is sent per visit, and only if something changed. isDevDel tells
        // receivers whether the device was removed from the home.
        if (modified) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        nameText = (TextView) findViewById(R.id.text_dev_name);
        versionText = (TextView) findViewById(R.id.text_version);
        stateText = (TextView) findViewById(R.id.text_dev_state);
        ipText = (TextView) findViewById(R.id.text_dev_ip);
        macText = (TextView) findViewById(R.id.text_dev_mac);
        TextView timezoneTextTv = (TextView) findViewById(com.sylarex.newthinker.R.id.time);
        roomText = (TextView) findViewById(R.id.text_room);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        // This listener is attached for every user; onClick checks isAdmin before opening the
        // rename dialog.
        findViewById(R.id.rl_name).setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_bg);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Resolved before refreshDevInfo, which reads currentRoom.mName.
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        refreshDevInfo();
        // Only admins get the timezone, room and delete handlers and a visible delete button.
        if (isAdmin) {
            findViewById(R.id.rl_timezone).setOnClickListener(this);
            findViewById(R.id.rl_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button btn = (Button)findViewById(R.id.btn_delete_host);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_location_dev_info);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(intentFilter);
        this.initView();

    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any deviceHomeSetOk closes the screen. After a delete, finish reports the removal with
        // isDevDel set to true.
        if (intent.getAction().equals("deviceHomeSetOk")) {
            finish();
        }
    }
}
