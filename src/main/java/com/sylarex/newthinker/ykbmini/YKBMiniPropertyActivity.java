/*
 * Shows and edits the properties of the device held in GlobalData.editHost: its name, room,
 * connection state, version, MAC and IP address, and the device clock. initView checks whether the
 * user is the home admin, fills the views through loadDeviceState and the room lookup, and makes
 * each editable row clickable. Clicks from admins send changes straight to the GlobalData.soLib
 * handles, and replies come back as broadcasts that onMyReceive handles. A time zone reply starts
 * a ticking clock, and a home-removal confirmation closes the screen. finish tells other screens
 * through a "deviceInfoChange" broadcast when anything was edited.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.sylarex.newthinker.utils.TimezoneHelper;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class YKBMiniPropertyActivity extends BaseActivity {

    private TextView ipAddressView, macAddressView, stateView, textVersion, timeView, nameView, roomView;
    private CustomAlertDialog.Builder nameEditDialog;
    /**
     * Set by a name change, a room change or a deletion; finish sends the "deviceInfoChange"
     * broadcast only when this is true.
     */
    private boolean infoChanged;
    /**
     * Sent as the "isDevDel" extra so receivers can tell a deletion from an edit.
     */
    private boolean deviceDeleted;
    private GlDevStateInfo stateInfo;
    /**
     * Read once in initView; onClick ignores every click when it is false, so non-admins get a
     * read-only screen.
     */
    private boolean isHomeAdmin = false;
    /**
     * Loaded on the first room-picker click and reused after that, so a placeholder room added to
     * it is only added once.
     */
    private List<RoomInfo> roomList;
    /**
     * Used to tick the matching row in the room picker, and replaced when the user picks a room.
     */
    private RoomInfo currentRoom;
    /**
     * Created on the first time zone GET reply and stopped in finish.
     */
    private TimezoneHelper timezoneHelper;

    //dialog
    private void initDialog() {
        // Builds a new dialog on every call, prefilled with the name currently shown rather than
        // the stored one.
        nameEditDialog = DialogUtils.showEditDialog(context, 2131756064, nameView.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String deviceName = nameEditDialog.getEditString();
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUtils.show(context, 2131756892);
                    return;
                }
                // The limit counts bytes in the platform default charset, not characters; with
                // UTF-8, eight 3-byte characters give 24 bytes and pass, but nine give 27 and are
                // rejected.
                if (deviceName.getBytes().length > 24) {
                    ToastUtils.show(context, 2131757055);
                    return;
                }
                // The local model and the label are updated before the request is sent; nothing
                // here waits for the device to confirm.
                infoChanged = true;
                GlobalData.editHost.mName = deviceName;
                nameView.setText(GlobalData.editHost.mName);
                // Carries the host's ids, type and md5 with the new name, so an UPDATE changes
                // only the name fields.
                SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                        GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                // Failed checks return before this call, so the base listener only runs for a
                // valid name.
                super.onClick(dialog, which);
            }
        }, null, true, 2131756158, 2131756044);
    }

    private void loadDeviceState() {
        // The state is read synchronously, but the time zone GET below is asynchronous and its
        // answer arrives later as an "onDevTimezoneAction" broadcast.
        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        nameView.setText(GlobalData.editHost.mName);
        TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        textVersion.setText(stateInfo.mCurVer);
        macAddressView.setText(stateInfo.mMac);
        ipAddressView.setText(stateInfo.mIp);
        // Hides the rows that cannot be used in each state. REMOTE hides one row; OFFLINE and
        // NEED_BIND_AGAIN hide the same four, including the row that opens TimezoneAty. Nothing
        // here makes them visible again.
        switch (stateInfo.mState) {
            case LOCAL:
                stateView.setText(2131756775);
                break;
            case REMOTE:
                stateView.setText(2131757261);
                findViewById(2131297287).setVisibility(View.GONE);
                break;
            case OFFLINE:
                stateView.setText(2131757058);
                findViewById(2131297285).setVisibility(View.GONE);
                findViewById(2131297165).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                findViewById(2131297290).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                stateView.setText(2131756895);
                findViewById(2131297285).setVisibility(View.GONE);
                findViewById(2131297165).setVisibility(View.GONE);
                findViewById(2131297287).setVisibility(View.GONE);
                findViewById(2131297290).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public void finish() {
        // Clears the shared time zone reply so a later screen does not read this device's answer.
        GlobalData.actInfo = null;
        if (timezoneHelper != null) {
            timezoneHelper.stop();
        }
        // Receivers hear nothing when the user only viewed the screen.
        if (infoChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }


    @Override
    public void initView() {
        ipAddressView = (TextView) findViewById(2131297455);
        macAddressView = (TextView) findViewById(2131297923);
        timeView = (TextView) findViewById(R.id.time);
        textVersion = (TextView) findViewById(2131299476);
        roomView = (TextView) findViewById(2131298745);
        nameView = (TextView) findViewById(2131299141);
        stateView = (TextView) findViewById(2131299171);
        findViewById(2131297285).setOnClickListener(this);
        findViewById(2131297165).setOnClickListener(this);
        findViewById(2131299141).setOnClickListener(this);
        findViewById(2131298644).setOnClickListener(this);
        findViewById(2131298689).setOnClickListener(this);
        // Also decides whether the delete button appears; it stays hidden for everyone else.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isHomeAdmin) {
            Button deleteButton = (Button) findViewById(2131296578);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }
        // Must run after the views above are assigned, because it writes into them.
        loadDeviceState();
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomView.setText(currentRoom.mName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493055);
        // Replies are delivered through the base class to onMyReceive. initView runs after
        // setContentView because it looks views up in that layout.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneAction");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one passed when TimezoneAty starts. The time zone is asked
        // for again whatever the result code, so the clock reflects any change made there.
        if (84 == requestCode) {
            TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped for non-admins, including the rows left visible.
        if (!isHomeAdmin) {
            return;
        }
        switch (v.getId()) {
            case 2131297285:
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            // Both the name row and the name label open the rename dialog.
            case 2131298644:
            case 2131299141:
                initDialog();
                break;
            case 2131296578:
                // 删除
                DialogUtils.showTypedAlertDialog(context, 2131756312, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, "home");
                        infoChanged = true;
                        deviceDeleted = true;
                    }
                }, null, true, 2131756158, 2131756044);
                break;
            case 2131298689:
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When some devices have no room, a placeholder room with id 0 and a localized
                    // name is put first in the list. Choosing it gives the host room id 0.
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(2131756267), 1, "", 0);
                        roomList.add(0, roomInfo);
                    }
                }
                // With only one room the tap does nothing, since there is nothing to switch to.
                if (roomList.size() > 1) {
                    CustomItemDialog.Builder customItemDialog = new CustomItemDialog.Builder();
                    customItemDialog.create(context, new CommonAdapter<RoomInfo>(context, 2131493311, roomList) {
                        @Override
                        public void convert(ViewHolder holder, RoomInfo item, int position) {
                            holder.setText(2131297530, item.mName);
                            // The tick follows the room id, so the placeholder is ticked when the
                            // host's room id is 0.
                            if (item.mRoomId == currentRoom.mRoomId) {
                                holder.getView(2131297538).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(2131297538).setVisibility(View.GONE);
                            }
                        }
                    }, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position indexes roomList directly, because the picker's adapter
                            // was built on that same list.
                            currentRoom = roomList.get(position);
                            roomView.setText(currentRoom.mName);
                            GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                            infoChanged = true;
                            // Sends the whole editHost, with its room id already updated above.
                            GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "onDevTimezoneAction":
                // Only GET replies move the clock; the reply itself is read from
                // GlobalData.actInfo, not from the intent.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    // One helper is reused for later replies, such as the one requested after
                    // returning from TimezoneAty.
                    if (timezoneHelper == null) {
                        timezoneHelper = new TimezoneHelper(handler, timeView);
                    }
                    timezoneHelper.setTimezone(GlobalData.actInfo.mTimezone);
                }
                break;
            case "deviceHomeSetOk":
                // Closing through finish sends the deletion broadcast, since the delete handler
                // already set both flags.
                finish();
                break;
            default:
                break;
        }
    }
}
