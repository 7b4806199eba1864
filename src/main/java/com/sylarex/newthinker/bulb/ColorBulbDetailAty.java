/*
 * Shows and edits one sub-device held in GlobalData.editHost, a colour bulb or an RGBW light
 * strip, inside GlobalData.currentHome. onCreate registers for two broadcasts and then calls
 * initView. initView asks the library for a fresh state check, fills the labels through
 * refreshDeviceState and, only for the home admin, wires the name, room and delete controls. Each
 * edit goes straight to a library handle and sets modified, and the library's replies come back as
 * broadcasts handled in onMyReceive. finish then sends deviceInfoChange when anything changed,
 * telling receivers whether the device was deleted.
 */
package com.sylarex.newthinker.bulb;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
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
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class ColorBulbDetailAty extends BaseActivity {

    private TextView ipText, macText, versionText, roomText, nameText, statusText;
    /**
     * Kept as a field so the confirm callback can read the typed text back through getEditString.
     */
    private CustomAlertDialog.Builder editDialog;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Latest snapshot read from deviceHandle; replaced on every refreshDeviceState call.
     */
    private GlDevStateInfo stateInfo;

    /**
     * Loaded on the first room tap and then kept for the life of the screen, so rooms changed
     * elsewhere afterwards are not picked up.
     */
    private List<RoomInfo> roomList;
    /**
     * Room shown in roomText and ticked in the picker; it changes when the user picks another
     * entry.
     */
    private RoomInfo currentRoom;

    /**
     * Read once in initView; the name, room and delete listeners are attached only when it is
     * true.
     */
    private boolean isAdmin = false;
    /**
     * Becomes true only after a confirmed delete, and is sent as the isDevDel extra from finish.
     */
    private boolean isDevDel;
    /**
     * Set by a rename, a room pick or a delete; finish broadcasts deviceInfoChange only when it is
     * true.
     */
    private boolean modified;


    /**
     * Builds and shows a new rename dialog on each call, prefilled with the name currently in
     * nameText.
     */
    private void initDialog() {
        editDialog = DialogUtils.showEditDialog(context, R.string.text_name, nameText.getText().toString(), new
                OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editDialog.getEditString();
                        // The checks run in order, and both rejecting branches return before
                        // super.onClick, which runs only on the accepted path.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.tip_name_empty);
                        } else if (name.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_name_long);
                        } else {
                            modified = true;

                            // The local copy and the label change before the request is sent, so
                            // the new name shows at once whatever the library later reports.
                            GlobalData.editHost.mName = name;
                            nameText.setText(GlobalData.editHost.mName);

                            // Rebuilds the sub-device record from editHost's id, types and md5
                            // with the new name; the remaining arguments are fixed values.
                            SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData
                                    .editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName,
                                    new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.UPDATE, info);
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Called at start-up and again on each thinkerSubStateOk for this device, each time re-reading
     * the state from deviceHandle.
     */
    private void refreshDeviceState() {
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        nameText.setText(GlobalData.editHost.mName);
        versionText.setText(stateInfo.mCurVer);
        macText.setText(stateInfo.mMac);
        // LOCAL shows the IP row (viewline3), MAC and version; REMOTE keeps MAC and version but
        // hides the IP row; OFFLINE and NEED_BIND_AGAIN hide all three. ipText is written only for
        // LOCAL, and any other state leaves the views unchanged.
        switch (stateInfo.mState) {
            case LOCAL:
                statusText.setText(R.string.text_local);
                ipText.setText(stateInfo.mIp);
                findViewById(R.id.viewline3).setVisibility(View.VISIBLE);
                findViewById(R.id.mac).setVisibility(View.VISIBLE);
                findViewById(R.id.version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                statusText.setText(R.string.text_r_version_online);
                findViewById(R.id.mac).setVisibility(View.VISIBLE);
                findViewById(R.id.version).setVisibility(View.VISIBLE);
                findViewById(R.id.viewline3).setVisibility(View.GONE);
                break;
            case OFFLINE:
                statusText.setText(R.string.text_offline);
                findViewById(R.id.mac).setVisibility(View.GONE);
                findViewById(R.id.version).setVisibility(View.GONE);
                findViewById(R.id.viewline3).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                statusText.setText(R.string.text_need_bind_again);
                findViewById(R.id.mac).setVisibility(View.GONE);
                findViewById(R.id.version).setVisibility(View.GONE);
                findViewById(R.id.viewline3).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finish() {
        GlobalData.actInfo = null;
        if (modified) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        ipText = (TextView) findViewById(R.id.ipText);
        macText = (TextView) findViewById(R.id.macText);
        versionText = (TextView) findViewById(R.id.versionText);
        roomText = (TextView) findViewById(R.id.roomText);
        nameText = (TextView) findViewById(R.id.nameText);
        statusText = (TextView) findViewById(R.id.statusText);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.textBlue);

        // Decides for the whole session whether the edit controls become active.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.nameLayout).setOnClickListener(this);
            findViewById(R.id.roomLayout).setOnClickListener(this);
            Button delButton = (Button) findViewById(R.id.deleteButton);
            delButton.setVisibility(View.VISIBLE);
            delButton.setOnClickListener(this);
        }

        // The pull gesture sends no request here; it only clears the spinner 2000 ms later through
        // the inherited handler, while real updates arrive by broadcast.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // The check is requested before the first refresh, so the cached state shows now and is
        // redrawn when thinkerSubStateOk arrives for this device.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        refreshDeviceState();
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);

        // A strip is recognised by comparing mSubType with the enum's ordinal; it gets its own
        // title and image, and every other sub type keeps the layout defaults.
        if (GlobalData.editHost.mSubType == SylarexType.RGBW_LIGHT_STRIP.ordinal()) {
            ImageView devImg = (ImageView) findViewById(R.id.ic_image);
            ((TextView)findViewById(R.id.deviceText)).setText(R.string.dev_xinggaodianz_lightstrip);
            devImg.setBackgroundResource(R.mipmap.ic_device_light_band);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nameLayout:
            case R.id.nameText:
                initDialog();
                break;
            case R.id.deleteButton:
                // Deleting needs confirmation. The screen stays open until the deviceHomeSetOk
                // broadcast calls finish, which then reports isDevDel as true.
                DialogUtils.showTypedAlertDialog(context, R.string.tip_clear_del, DialogType.Common, new
                        OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "home");
                        modified = true;
                        isDevDel = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.roomLayout:
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When some devices have no room, a placeholder with room id 0 is put first,
                    // so picking it sets editHost.mRoomId to 0.
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_with_no_name), 1, "", 0);
                        roomList.add(0, info);
                    }
                }
                // With zero or one entries there is nothing to choose, so no dialog is shown.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.layout_just_item_single_choice,
                        roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo room, final int position) {
                        holder.setText(R.id.itemText, room.mName);
                        // The tick is matched by room id, not by list position.
                        if (room.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.selectImg).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.selectImg).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Picking the room that is already current still sends the update and sets
                        // modified.
                        currentRoom = roomList.get(position);
                        roomText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        modified = true;
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colorbulb_detail);

        // The filter is registered before initView sends its state check, so the reply can be
        // received.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerSubStateOk");
        mFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Replies for other devices are ignored; a missing extra reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    refreshDeviceState();
                }
                break;
            // Any deviceHomeSetOk closes the screen; the intent's device is not checked.
            case "deviceHomeSetOk":
                finish();
                break;
        }
    }
}
