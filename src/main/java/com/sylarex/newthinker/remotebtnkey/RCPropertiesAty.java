/*
 * Shows and edits the properties of the remote-control device held in GlobalData.editHost: its
 * name, room, type, file id, carrier, host, host online state and the device that sends its codes.
 * initView reads the device's RcStateInfo, finds the host by id, gathers the host plus matching
 * relay slaves as send-device choices, and fills the views; admins also get click handlers. Edits
 * go out through the soLib handles. Carrier and send-device changes wait behind a loading HUD with
 * a 3000 ms timeout until one of the three registered broadcasts reaches onMyReceive, which
 * re-reads the state and redraws. On finish, a deviceInfoChange broadcast reports any change or
 * deletion.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.AirConSubType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * hostDevice, deviceList and ctrlDevice must be filled in that order, by updateHostDevice,
 * collectRelayDevices and then showSendDevice, because each step reads the result of the one
 * before.
 */
@SuppressLint("WrongViewCast")
public class RCPropertiesAty extends BaseActivity {

    /**
     * Read once in initView; it gates both the click handlers and the delete action.
     */
    private boolean isAdmin;
    private Button deleteButton;
    /**
     * dataChanged makes finish send the deviceInfoChange broadcast; devDeleted becomes its
     * isDevDel extra and is set only after a delete request.
     */
    private boolean dataChanged, devDeleted;
    private TextView fileIdView, nameView, typeView, roomView, hostView, carrierView, stateView, sendDevView;
    private RoomInfo currentRoom;
    // 自定义界面 载波 可切换数据
    private List<String> carrierList;
    /**
     * Loaded on the first room tap and reused afterwards, so it is not re-read while this screen
     * stays open.
     */
    private List<RoomInfo> roomList;
    /**
     * Index-aligned with carrierList: a tap at position 2 in the carrier dialog ("54k") maps to
     * CARRIER_54 here, so both lists must change together.
     */
    private CarrierType[] carrierTypes = {CarrierType.CARRIER_38, CarrierType.CARRIER_42, CarrierType.CARRIER_54, CarrierType.CARRIER_64};
    /**
     * Label of the current carrier as set by showCarrier; the carrier dialog compares rows against
     * it by string to place the check mark.
     */
    private String carrierText;
    /**
     * Latest state read from rcHandle. Its mCtrlId, mFileId, mCarrier and mHostDeviceId are copied
     * into the update requests, so it must be re-read after each successful change.
     */
    private RcStateInfo rcState;
    /**
     * Kept in a field so the confirm callback can read the edited text back from the same builder.
     */
    private CustomAlertDialog.Builder nameDialog;
    /**
     * Device currently sending codes, chosen by showSendDevice; the send-device dialog compares
     * rows with it by mDeviceId.
     */
    private DeviceInfo ctrlDevice;
    /**
     * Host whose mDeviceId equals the state's mHostDeviceId. It stays null when no SYLAREX or
     * relay device matches, and the host-dependent views are then skipped.
     */
    private DeviceInfo hostDevice;
    /**
     * Candidate send devices, with the host first at index 0; a choice dialog is offered only when
     * it holds at least two entries.
     */
    private List<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Created on first use and reused; it is posted with a delay for each update and removed when
     * any handled broadcast arrives.
     */
    private ErrorMessageTask timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492935);
        // These are the three actions that onMyReceive switches on; they are registered before
        // initView sends the first state check.
        IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerSubSetOk");
        intent.addAction("thinkerSubSetFail");
        intent.addAction("thinkerSubStateOk");
        setBroadcastRegister(intent);
        initView();
    }

    @Override
    public void finish() {
        // Runs on every finish call, including the one after a delete, so a delete always reports
        // isDevDel true.
        if (dataChanged) {
            Intent intent = new Intent("deviceInfoChange");
            //关闭界面，如果设备是否删除标志
            intent.putExtra("isDevDel", devDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        fileIdView = (TextView) findViewById(R.id.file_id_text);
        nameView = (TextView) findViewById(R.id.name_text);
        typeView = (TextView) findViewById(R.id.type_text);
        carrierView = (TextView) findViewById(R.id.carrier_text);
        roomView = (TextView) findViewById(R.id.room_text);
        hostView = (TextView) findViewById(R.id.host_text);
        stateView = (TextView) findViewById(R.id.state_text);
        sendDevView = (TextView) findViewById(R.id.send_dev_text);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        // Admin status for the current home decides at the end of this method whether delete and
        // the editable rows are enabled.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        nameView.setText(GlobalData.editHost.mName);
        // currentRoom must be non-null here: its name is shown next, and its mRoomId is later sent
        // with every updateSubDevice request.
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomView.setText(currentRoom.mName);
        // Also hides or shows the carrier row, which the CUSTOM check below then fills.
        showDeviceType();
        // 刷新状态 get匹配ID
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // This reads the state right after the check request; onMyReceive reads it again when
        // thinkerSubStateOk arrives.
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // get文件ID
        fileIdView.setText(String.valueOf(rcState.mFileId));
        // 自定义设备 显示载波配置信息
        if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
            showCarrier(rcState);
        }
        //获取是否有中心主机
        boolean isHave = GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId);
        Log.e("RCPropertiesAty", "initView: " + isHave);
        // Must run before the block below, which depends on hostDevice. Inside that block the
        // order also matters, since showSendDevice searches the deviceList built by
        // collectRelayDevices.
        updateHostDevice(rcState);
        if (hostDevice != null) {
            showOnlineState(hostDevice);
            collectRelayDevices(hostDevice);
            showSendDevice(rcState);
        } else {
            // Without a host, the state and send-device rows keep their layout defaults, and the
            // send-device dialog never opens because deviceList stays empty.
            hostView.setText("");
        }
        // Non-admins see the values read-only: no click listener is attached and the delete button
        // is left as the layout sets it.
        if (isAdmin) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
            findViewById(R.id.name_line_layout).setOnClickListener(this);
            findViewById(R.id.room_line_layout).setOnClickListener(this);
            findViewById(R.id.carrier_line_layout).setOnClickListener(this);
            findViewById(R.id.send_dev_line_layout).setOnClickListener(this);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every handled action, success or failure, ends the wait started by updateSubDevice, so
        // the HUD and the pending timeout are cleared first.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                Log.e("RCProoerties", "------------------------------thinkerSubSetOk+++++++++++++++SET++++++++++++++++++++++");
                // A new state check is requested and the current state is re-read; the carrier and
                // send device are then redrawn from it.
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
                    showCarrier(rcState);
                }
                if (hostDevice != null) {
                    showSendDevice(rcState);
                }
                break;
            case "thinkerSubSetFail":
                // On failure only a toast is shown; rcState and the views keep their old values.
                ToastUtils.show(context, 2131757090);
                break;
            case "thinkerSubStateOk":
                Log.e("RCProoerties", "------------------------------thinkerSubStateOk+++++++++++++++++++++++++++++++++++++");
                // Only re-reads the state; no new check request is sent from this branch.
                rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                Log.e("RCProoerties", "+++++++++++++++stateInfo.mCtrlId  = " + rcState.mCtrlId);
                if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
                    showCarrier(rcState);
                }
                // The send device is redrawn only with a known host, since showSendDevice falls
                // back to hostDevice.
                if (hostDevice != null) {
                    showSendDevice(rcState);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                if (!isAdmin) {
                    return;
                }
                if (GlobalData.currentHome == null) {
                    return;
                }
                // Deleting needs a known host online. This reads hostDevice, which is set only when
                // updateHostDevice found a match, so the check is skipped without one.
                if (hostDevice != null && GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, hostDevice.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756621);
                    return;
                }
                // Deletion itself happens only after the user confirms in showDeleteDialog.
                showDeleteDialog();
                break;
            case R.id.carrier_line_layout:
                // Labels are built once; their order must match carrierTypes because the tapped
                // position indexes that array.
                if (carrierList == null) {
                    carrierList = new ArrayList<>();
                    carrierList.add("38k");
                    carrierList.add("42k");
                    carrierList.add("54k");
                    carrierList.add("64k");
                }
                CommonAdapter<String> carrierAdapter = new CommonAdapter<String>(context, 2131493311, carrierList) {
                    @Override
                    public void convert(ViewHolder holder, String s, int position) {
                        holder.setText(R.id.title_text, s);
                        // Marks the row whose label equals carrierText, so a carrier outside these
                        // four (for example 36k) leaves no row marked.
                        if (s.equals(carrierText)) {
                            holder.getView(R.id.select_image).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.select_image).setVisibility(View.GONE);
                        }
                    }
                };
                showSelectDialog(carrierAdapter, 2);
                break;
            case R.id.name_line_layout:
                // The confirm callback validates the text, updates the local copy and the view at
                // once, then sends the UPDATE through thinkerSubSetReqSub, without the HUD or
                // timeout that updateSubDevice uses.
                nameDialog = DialogUtils.showEditDialog(context, 2131756653, nameView.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        super.onClick(dialogInterface, i);
                        String name = nameDialog.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, 2131756892);
                            return;
                        }
                        // The limit counts encoded bytes, not characters. With UTF-8, eight
                        // Chinese characters take 24 bytes and pass, while nine take 27 and are
                        // rejected.
                        if (name.getBytes().length > 24) {
                            ToastUtils.show(context, 2131757055);
                            return;
                        }
                        dataChanged = true;
                        GlobalData.editHost.mName = name;
                        nameView.setText(name);
                        // subDevInfo is the same object as GlobalData.editHost, so the assignment
                        // below repeats the one above.
                        DeviceInfo subDevInfo = GlobalData.editHost;
                        subDevInfo.mName = name;
                        // Control id, file id and carrier come from rcState so that only the name
                        // changes; the empty list and trailing 0 fill the remaining constructor
                        // arguments.
                        SubDevInfo subInfo = new SubDevInfo(subDevInfo.mSubId, subDevInfo.mMainType, subDevInfo.mSubType, rcState.mCtrlId, rcState.mFileId, rcState.mCarrier, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                        GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subInfo);
                    }
                }, null, true, 2131756158, 2131756044);

                break;
            case R.id.room_line_layout:
                if (roomList == null) {
                    // Fetched on the first tap. When GatherUtil.hasUnassignedDevices returns true,
                    // a room with id 0 is put first, so dialog positions then run one ahead of
                    // getRoomList's order.
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasUnassignedDevices(roomList)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(2131756267), 1, "", 0);
                        roomList.add(0, roomInfo);
                    }
                }
                // With one room or none there is nothing to switch to, so no dialog opens.
                if (roomList.size() <= 1) {
                    return;
                }
                CommonAdapter<RoomInfo> adapter = new CommonAdapter<RoomInfo>(context, 2131493311, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.title_text, roomInfo.mName);
                        // Compared by id, so the check mark follows currentRoom even after it is
                        // replaced by a pick from roomList.
                        if (roomInfo.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.select_image).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.select_image).setVisibility(View.GONE);
                        }
                    }
                };
                showSelectDialog(adapter, 1);
                break;
            case R.id.send_dev_line_layout:
                // Fewer than two entries means only the host is listed, so there is no other
                // device to pick.
                if (deviceList.size() < 2) {
                    return;
                }
                CommonAdapter<DeviceInfo> sendDeviceAdapter = new CommonAdapter<DeviceInfo>(context, 2131493311, deviceList) {
                    @Override
                    public void convert(ViewHolder holder, DeviceInfo device, int position) {
                        holder.setText(R.id.title_text, device.mName);
                        // ctrlDevice is set whenever deviceList has entries, because both are
                        // filled only when hostDevice exists.
                        if (device.mDeviceId == ctrlDevice.mDeviceId) {
                            holder.getView(R.id.select_image).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.select_image).setVisibility(View.GONE);
                        }
                    }
                };
                showSelectDialog(sendDeviceAdapter, 3);
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        // The confirm callback sends the DELETE request, clears cached code data for non-AC
        // database devices, and closes the screen without waiting for a reply.
        DialogUtils.showTypedAlertDialog(context, 2131756312, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                super.onClick(dialogInterface, i);
                // 发删除设备请求
                SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, subDevInfo);
                // 码库设备（非空调） 清除本地保存的码库文件数据
                if (GlobalData.editHost.mMainType == DeviceMainType.DATABASE
                        && GlobalData.editHost.mSubType != DatabaseType.AC.ordinal()) {
                    // Cached entries are keyed by a six-digit, zero-padded file id, and ids below
                    // 10000 are skipped. For example, file id 12345 gives the key suffix "012345".
                    if (rcState.mFileId >= 10000) {
                        String substr = String.format(Locale.ENGLISH, "%06d", rcState.mFileId);
                        SharePrefUtil.remove(context, "DB_IR_2019_FILE_DATA_" + substr);
                    }
                }
                // Both flags are set before finish, so the deviceInfoChange broadcast carries
                // isDevDel true.
                dataChanged = true;
                devDeleted = true;
                finish();
            }
        }, null, true, 2131756158, 2131756044);
    }

    private void showDeviceType() {
        // Only CUSTOM devices show the carrier row; the other listed main types hide it. mSubType
        // is used as an ordinal into the matching subtype enum.
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                findViewById(R.id.carrier_line_layout).setVisibility(View.GONE);
                typeView.setText(2131756055);
                break;
            case AIR_CON:
                findViewById(R.id.carrier_line_layout).setVisibility(View.GONE);
                switch (AirConSubType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        typeView.setText(2131756057);
                        break;
                    case FRESH_AIR:
                        typeView.setText(2131756058);
                        break;
                    default:
                        typeView.setText(2131756059);
                        break;
                }
                break;
            case DATABASE:
                findViewById(R.id.carrier_line_layout).setVisibility(View.GONE);
                // DATABASE and CUSTOM subtypes with the same name use the same text resources. A
                // subtype with no case leaves typeView unchanged.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        typeView.setText(2131755750);
                        break;
                    case TV:
                        typeView.setText(2131757689);
                        break;
                    case STB:
                        typeView.setText(2131757568);
                        break;
                    case IPTV:
                        typeView.setText(2131756685);
                        break;
                    case FAN:
                        typeView.setText(2131756469);
                        break;
                    case PROJECTOR:
                        typeView.setText(2131757200);
                        break;
                    case AIR_PURIFIER:
                        typeView.setText(2131755896);
                        break;
                    default:
                        break;
                }
                break;
            case CUSTOM:
                findViewById(R.id.carrier_line_layout).setVisibility(View.VISIBLE);
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        typeView.setText(2131755750);
                        break;
                    case TV:
                        typeView.setText(2131757689);
                        break;
                    case STB:
                        typeView.setText(2131757568);
                        break;
                    case IPTV:
                        typeView.setText(2131756685);
                        break;
                    case FAN:
                        typeView.setText(2131756469);
                        break;
                    case PROJECTOR:
                        typeView.setText(2131757200);
                        break;
                    case AIR_PURIFIER:
                        typeView.setText(2131755896);
                        break;
                    case CURTAIN:
                        typeView.setText(2131756240);
                        break;
                    case SOUNDBOX:
                        typeView.setText(2131757546);
                        break;
                    case RC_LIGHT:
                        typeView.setText(2131757217);
                        break;
                    case AC_FAN:
                        typeView.setText(2131755751);
                        break;
                    case ONE_KEY:
                        typeView.setText(2131757070);
                        break;
                    case CUSTOM:
                        typeView.setText(2131756248);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void updateSubDevice(SubDevInfo subDevInfo) {
        // One ErrorMessageTask is reused for all updates, so removeCallbacks in onMyReceive
        // cancels the pending one by reference.
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(2131755879), true);
        // If no handled broadcast arrives within 3000 ms the task runs; any arrival removes it
        // first.
        handler.postDelayed(timeoutTask, 3000);
        // 更新设备
        GlobalData.soLib.thinkerHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId, currentRoom.mRoomId, ActionFullType.UPDATE, subDevInfo, false);
    }

    /**
     * type gives the meaning of the tapped position: 1 for rooms, 2 for carriers, 3 for send
     * devices. The adapter passed in must wrap the list that case reads, so that positions line
     * up.
     */
    private void showSelectDialog(CommonAdapter adapter, final int type) {
        new CustomItemDialog.Builder().create(context, adapter, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (type) {
                    case 1:
                        // 房间
                        currentRoom = roomList.get(position);
                        roomView.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        dataChanged = true;
                        // 修改设备 房间id
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                        break;
                    case 2:
                        // 载波
                        if (carrierTypes[position] == rcState.mCarrier)
                            return;
                        Log.e("Carry", "onItemClick: carrierTypes[position] = " + carrierTypes[position]);
                        // 修改状态
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, rcState.mCtrlId, rcState.mFileId, carrierTypes[position], GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                        updateSubDevice(subDevInfo);
                        break;
                    case 3:
                        // 控制设备
                        if (deviceList.get(position).mDeviceId == ctrlDevice.mDeviceId) {
                            return;
                        }
                        // The control device and its label are updated from the state once the
                        // change succeeds. The request carries the chosen device's mSubId as the
                        // new control id.
                        DeviceInfo chosenDevice = deviceList.get(position);
                        // 修改状态
                        SubDevInfo subDevInfo2 = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, chosenDevice.mSubId, rcState.mFileId, rcState.mCarrier, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                        updateSubDevice(subDevInfo2);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    // 收集主机及与其同 MD5 的中继类子设备，作为可选的发码设备
    private void collectRelayDevices(DeviceInfo hostDev) {
        if (hostDev == null) {
            return;
        }
        // Rebuilt from scratch on each call, so repeated calls do not pile up entries.
        deviceList.clear();
        deviceList.add(hostDev);
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfoList) {
            // Only SLAVE devices whose slave type is RELAY or RELAY_BETTER and whose mMd5 equals
            // the host's are added. For example, with host mMd5 "A", relays with "A" join the list
            // and one with "B" is skipped.
            if (info.mMainType == DeviceMainType.SLAVE) {
                switch (GlobalData.slaveUtil.getSlaveType(info.mSubType)) {
                    case RELAY:
                    case RELAY_BETTER:
                        if (info.mMd5.equals(hostDev.mMd5)) {
                            deviceList.add(info);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showCarrier(RcStateInfo info) {
        //显示属性里的载波信息
        Log.e("Carry", "setCarry: " + info.mCarrier);
        // Sets both the label and carrierText so the carrier dialog can mark the matching row.
        // CARRIER_RESERVE is shown as 38k, and any unlisted value keeps the previous text.
        switch (info.mCarrier) {
            case CARRIER_20:
                carrierView.setText("20k");
                carrierText = "20k";
                break;
            case CARRIER_26:
                carrierView.setText("26k");
                carrierText = "26k";
                break;
            case CARRIER_28:
                carrierView.setText("28k");
                carrierText = "28k";
                break;
            case CARRIER_31:
                carrierView.setText("31k");
                carrierText = "31k";
                break;
            case CARRIER_33:
                carrierView.setText("33k");
                carrierText = "33k";
                break;
            case CARRIER_36:
                carrierView.setText("36k");
                carrierText = "36k";
                break;
            case CARRIER_38:
                carrierView.setText("38k");
                carrierText = "38k";
                break;
            case CARRIER_40:
                carrierView.setText("40k");
                carrierText = "40k";
                break;
            case CARRIER_42:
                carrierView.setText("42k");
                carrierText = "42k";
                break;
            case CARRIER_54:
                carrierView.setText("54k");
                carrierText = "54k";
                break;
            case CARRIER_56:
                carrierView.setText("56k");
                carrierText = "56k";
                break;
            case CARRIER_64:
                carrierView.setText("64k");
                carrierText = "64k";
                break;
            case CARRIER_RESERVE:
                carrierView.setText("38k");
                carrierText = "38k";
                break;
            default:
                break;
        }
    }

    private void updateHostDevice(RcStateInfo info) {
        Log.e("RCProoerties", "+++++++++++++++setCtrlHost+++++++++++++++++++++++++++++++++++++");

        // Reads the full device list of the current home on each call. Matching here uses
        // mDeviceId, unlike showSendDevice, which matches mSubId.
        List<DeviceInfo> infoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // The first SYLAREX or relay device whose id equals the host id wins and stops the
        // search. If none matches, hostDevice and the host text stay as they were.
        for (DeviceInfo infoTemp : infoList) {
            switch (infoTemp.mMainType) {
                //Geeklink类型直接匹配ID
                case SYLAREX:
                    if (infoTemp.mDeviceId == info.mHostDeviceId) {
                        //geeklink主机设备
                        hostDevice = infoTemp;
                        hostView.setText(hostDevice.mName);
                        return;
                    }
                    break;
                case SLAVE:
                    switch (GlobalData.slaveUtil.getSlaveType(infoTemp.mSubType)) {
                        case RELAY:
                        case RELAY_BETTER:
                            //遥控器面板类匹配大ID
                            if (infoTemp.mDeviceId == info.mHostDeviceId) {
                                hostDevice = infoTemp;
                                hostView.setText(hostDevice.mName);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showOnlineState(DeviceInfo device) {
        //显示主机的状态信息
        if (device != null) {
            // Both branches map the four connection states to the same four texts; any other
            // state, or another main type, leaves stateView as it was.
            switch (device.mMainType) {
                case SYLAREX:
                    GlDevStateInfo glInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, device.mDeviceId);
                    switch (glInfo.mState) {
                        case OFFLINE:
                            stateView.setText(2131757058);
                            break;
                        case NEED_BIND_AGAIN:
                            stateView.setText(2131756896);
                            break;
                        case LOCAL:
                            stateView.setText(2131756775);
                            break;
                        case REMOTE:
                            stateView.setText(2131757261);
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    // Relay slaves report online state through the slave state, not the device
                    // state used for SYLAREX hosts.
                    SlaveStateInfo slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                    switch (slaveInfo.mOnline) {
                        case OFFLINE:
                            stateView.setText(2131757058);
                            break;
                        case NEED_BIND_AGAIN:
                            stateView.setText(2131756896);
                            break;
                        case LOCAL:
                            stateView.setText(2131756775);
                            break;
                        case REMOTE:
                            stateView.setText(2131757261);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showSendDevice(RcStateInfo info) {
        //显示控制设备信息
        Log.e("RCPropertiesAty", "setSendCodeDev: ");
        // A control id of 0 selects the host; otherwise the first deviceList entry whose mSubId
        // equals mCtrlId is taken. Example: mCtrlId 5 with a relay whose mSubId is 5 selects that
        // relay.
        if (info.mCtrlId != 0) {
            for (DeviceInfo infoTemp : deviceList) {
                Log.e("RCPropertiesAty", "getSendCodeDevList: stateInfo.mCtrlId = " + info.mCtrlId + " ; dev.mSubId = " + infoTemp.mSubId + " ; dev.mDeviceId = " + infoTemp.mDeviceId);
                if (infoTemp.mSubId == info.mCtrlId) {
                    ctrlDevice = infoTemp;
                    break;
                }
            }
        } else {
            Log.e("RCPropertiesAty", "setSendCodeDev: 0");
            ctrlDevice = hostDevice;
        }
        // When no entry matches, ctrlDevice keeps its earlier value and falls back to hostDevice
        // only if it is still null, as on the first call.
        if (ctrlDevice == null) {
            ctrlDevice = hostDevice;
        }
        // Relies on hostDevice being non-null, which both callers check before calling this
        // method.
        sendDevView.setText(ctrlDevice.mName);
    }


}
