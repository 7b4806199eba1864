/*
 * Shows and edits one plug device, the one held in GlobalData.editHost within
 * GlobalData.currentHome: its name, room, firmware, MAC, IP, connection state, device clock and
 * push switch. onCreate registers for broadcast actions before initView binds the views and calls
 * loadDeviceState, which reads state directly and sends asynchronous timezone and push-switch
 * requests. Their replies come back through onMyReceive and update the clock and switch icon.
 * Renames, room changes and deletion go to GlobalData.soLib handles and mutate GlobalData.editHost
 * in place. They also set changed, so finish broadcasts "deviceInfoChange" with an isDevDel flag.
 */
package com.sylarex.newthinker.socket;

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

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.TimezoneHelper;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：插座详情界面
 */
public class SocketItemAty extends BaseActivity {
    private TextView ipAddressText;
    private TextView macAddressText;
    private TextView firmwareVersionText;
    private TextView timeText;
    private TextView deviceNameText;
    private TextView roomNameText;
    private TextView stateText;
    private GlDevStateInfo devStateInfo;
    /**
     * Last push state reported by onPlugPushSwitchResponse; the switch tap sends its inverse.
     */
    private boolean pushSwitchOn = false;
    private CustomAlertDialog.Builder editDialogBuilder;
    /**
     * Set by rename, room change and delete; finish sends the change broadcast only when this is
     * true.
     */
    private boolean changed;
    /**
     * Created on the first timezone GET reply and stopped in finish.
     */
    private TimezoneHelper timezoneHelper;
    private SwipeRefreshLayout refreshLayout;
    private ImageView pushSwitchIcon;
    /**
     * Loaded lazily on the first room tap and then cached for the life of the screen.
     */
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;
    private boolean isAdmin = false;
    /**
     * Passed to the change broadcast as isDevDel.
     */
    private boolean deleted;


    /**
     * Builds a fresh rename dialog each time it is called; the listener reads editDialogBuilder,
     * which is assigned from showEditDialog's return before any button can be clicked.
     */
    private void initDialog() {
        editDialogBuilder = DialogUtils.showEditDialog(context, 2131756064,
                deviceNameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int flag) {
                        String newName = editDialogBuilder.getEditString();
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_name_not_allow_empty);
                        } else if (newName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_custom_name_tip);
                        } else {
                            // Marks the screen changed so finish tells listeners to refresh.
                            SocketItemAty.this.changed = true;
                            GlobalData.editHost.mName = newName;
                            deviceNameText.setText(GlobalData.editHost.mName);
                            // Rebuilds the sub-device record from editHost's id, types and md5
                            // with the new name, and sends it as an UPDATE.
                            SubDevInfo tempSubDev = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                                    GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                                    GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, tempSubDev);
                            // The base click handling is reached only on the accepted path.
                            super.onClick(dialogInterface, flag);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    private void loadDeviceState() {

        // Called with 0 as its first byte, unlike the switch tap, which passes 1 with a target
        // value; the reply arrives as onPlugPushSwitchResponse and sets the icon.
        GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId,
                (byte) 0,
                (byte) 0);
        // Connection state, version, MAC and IP are read synchronously here, unlike the clock and
        // push state.
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        deviceNameText.setText(GlobalData.editHost.mName);
        TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId,
                TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        // The timezone reply comes back as onDevTimezoneAction, with its data in
        // GlobalData.actInfo.
        GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        firmwareVersionText.setText(devStateInfo.mCurVer);
        macAddressText.setText(devStateInfo.mMac);
        // An IP is shown only in local mode; in any other state the whole IP row is hidden.
        if (devStateInfo.mState == DevConnectState.LOCAL) {
            ipAddressText.setText(devStateInfo.mIp);
        } else {
            findViewById(R.id.ipTitle).setVisibility(View.GONE);
        }
        switch (devStateInfo.mState) {
            case LOCAL:
                stateText.setText(R.string.text_status_localmode);
                break;
            case REMOTE:
                stateText.setText(R.string.text_status_remotemode);
                break;
            // Offline and rebind-needed devices lose the MAC, timezone and push rows and instead
            // show the reset row, which leads to reconfiguration.
            case OFFLINE:
                stateText.setText(R.string.text_disconnect);
                macAddressText.setVisibility(View.GONE);
                findViewById(R.id.macTitle).setVisibility(View.GONE);
                findViewById(R.id.timezoneTitle).setVisibility(View.GONE);
                findViewById(R.id.pushTitle).setVisibility(View.GONE);
                findViewById(R.id.resetTitle).setVisibility(View.VISIBLE);
                break;
            case NEED_BIND_AGAIN:
                stateText.setText(R.string.text_status_bindagain);
                macAddressText.setVisibility(View.GONE);
                findViewById(R.id.macTitle).setVisibility(View.GONE);
                findViewById(R.id.timezoneTitle).setVisibility(View.GONE);
                findViewById(R.id.pushTitle).setVisibility(View.GONE);
                findViewById(R.id.resetTitle).setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * The list order must match the switch below: position 0 to 4 maps to WiFiSocket,
     * USWiFiSocket, EUWiFiSocket, RelayWiFiSocket and WallWiFiSocket.
     */
    private void showDevTypeDialog() {
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.text_dev_wifisocket));
        list.add(getResources().getString(R.string.text_dev_useu_wifisocket));
        list.add(getResources().getString(R.string.text_dev_euu_wifisocket));
        list.add(getResources().getString(R.string.text_dev_relay_wifisocket));
        list.add(getResources().getString(R.string.text_dev_wallwifi_socket));
        DialogUtils.showItemDialog(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context, SocketConfig.class);
                switch (position) {
                    case 0:
                        intent.putExtra("devType", AddDevType.WiFiSocket.ordinal());
                        break;
                    case 1:
                        intent.putExtra("devType", AddDevType.USWiFiSocket.ordinal());
                        break;
                    case 2:
                        intent.putExtra("devType", AddDevType.EUWiFiSocket.ordinal());
                        break;
                    case 3:
                        intent.putExtra("devType", AddDevType.RelayWiFiSocket.ordinal());
                        break;
                    case 4:
                        intent.putExtra("devType", AddDevType.WallWiFiSocket.ordinal());
                        break;
                    // An unexpected position starts SocketConfig with no devType extra.
                    default:
                        break;
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void finish() {

        // Clears the shared timezone reply so a later screen does not read this device's data.
        GlobalData.actInfo = null;
        if (null != timezoneHelper) {
            // Stops the clock updates tied to this screen's handler.
            timezoneHelper.stop();
        }
        if (changed) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        ipAddressText = (TextView) findViewById(R.id.ipText);
        macAddressText = (TextView) findViewById(R.id.macText);
        timeText = (TextView) findViewById(R.id.time);
        firmwareVersionText = (TextView) findViewById(R.id.firmwareVersion);
        roomNameText = (TextView) findViewById(R.id.roomName);
        deviceNameText = (TextView) findViewById(R.id.deviceName);
        stateText = (TextView) findViewById(R.id.stateText);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        pushSwitchIcon = (ImageView) findViewById(R.id.switchIcon);
        refreshLayout.setColorSchemeResources(R.color.AppMainColor);

        // The push switch is clickable for every member, while the rows below respond only for the
        // home admin.
        pushSwitchIcon.setOnClickListener(this);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.timezoneTitle).setOnClickListener(this);
            findViewById(R.id.pushTitle).setOnClickListener(this);
            findViewById(R.id.deviceName).setOnClickListener(this);
            findViewById(R.id.deviceNameEdit).setOnClickListener(this);
            findViewById(R.id.roomNameTitle).setOnClickListener(this);
            findViewById(R.id.resetTitle).setOnClickListener(this);
            // Only admins see the delete button.
            Button delDeviceBtn = (Button) findViewById(R.id.deleteDevBtn);
            delDeviceBtn.setVisibility(View.VISIBLE);
            delDeviceBtn.setOnClickListener(this);
        }

        // A pull-to-refresh reloads nothing; it only hides the spinner after 2000 ms.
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
        // Must run after the views are bound, since it writes into them, and after onCreate
        // registered the receiver, so its replies are caught.
        loadDeviceState();
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameText.setText(currentRoom.mName);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 84 is the request code used when opening TimezoneAty; the clock is re-queried whatever
        // result comes back.
        if (84 == requestCode) {
            TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        } else if (82 == resultCode && requestCode == 83) {
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timezoneTitle:
                Intent intent = new Intent(context, TimezoneAty.class);
                startActivityForResult(intent, 84);
                break;
            case R.id.resetTitle: {
                // For this company type, reconfiguration goes straight to SocketConfig as a plain
                // WiFiSocket; all others pick a model first.
                if (OemUtils.getCompanyType() == CompanyType.ZHONG_HENG) {
                    Intent intentConfig = new Intent();
                    intentConfig.setClass(context, SocketConfig.class);
                    intentConfig.putExtra("devType", AddDevType.WiFiSocket.ordinal());
                    context.startActivity(intentConfig);
                } else {
                    showDevTypeDialog();
                }
            }


            break;
            case R.id.deviceNameEdit:
            case R.id.deviceName:
                initDialog();
                break;
            case R.id.roomNameTitle:
                // A "no room" entry with room id 0 is put first, but only when the home has rooms,
                // so the cache holds either nothing or at least two entries.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.isNotEmpty(roomList)) {
                        roomList.add(0, new RoomInfo(0, getResources().getString(R.string.text_nosetroom), 1, "", 0));
                    }
                }
                // With no real rooms there is nothing to choose, so no dialog opens; one real room
                // gives a size of 2 and the dialog shows.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.select_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo info, int position) {
                        holder.setText(R.id.item_text, info.mName);
                        // Ticks the entry whose room id equals the current room.
                        if (info.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_select).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_select).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        currentRoom = roomList.get(position);
                        roomNameText.setText(currentRoom.mName);
                        // Choosing the first entry stores room id 0 on the device.
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        changed = true;
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.deleteDevBtn:
                DialogUtils.showTypedAlertDialog(context, R.string.text_delet_dev_tips, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {

                            // After confirmation the home-removal request is sent; its
                            // deviceHomeSetOk reply calls finish, which then reports isDevDel as
                            // true because both flags are already set.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int flag) {
                                //删除设备
                                super.onClick(dialogInterface, flag);
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq( GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "home");
                                changed = true;
                                deleted = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.switchIcon:
                // The icon flips at once, but pushSwitchOn changes only when the reply arrives, so
                // taps before then send the same value. For example, with pushSwitchOn false the
                // icon turns on and 1 is sent.
                pushSwitchIcon.setBackgroundResource(pushSwitchOn ? R.drawable.icon_switch_off : R.drawable.icon_switch_on);
                GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId,
                        (byte) 1,
                        (byte) (pushSwitchOn ? 0 : 1));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_socket_item);
        // Registered before initView, whose requests produce these broadcasts; thinkerSubStateOk
        // is registered but has no case in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onPlugPushSwitchResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "onDevTimezoneAction":
                // Only GET replies update the displayed clock; other timezone actions are ignored
                // here.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (null == timezoneHelper) {
                        timezoneHelper = new TimezoneHelper(handler, timeText);
                    }
                    timezoneHelper.setTimezone(GlobalData.actInfo.mTimezone);
                }
                break;
            case "onPlugPushSwitchResponse":
                Bundle bundle = intent.getExtras();
                // A missing onOff extra reads as 0, which means off.
                int open = bundle.getInt("onOff", 0);
                pushSwitchOn = open != 0;
                pushSwitchIcon.setBackgroundResource(open == 0 ? R.drawable.icon_switch_off : R.drawable.icon_switch_on);
                break;
            case "deviceHomeSetOk":
                // Sent after a successful delete; closing goes through finish, so the change
                // broadcast is still sent.
                finish();
                break;
            default:
                break;
        }
    }
}
