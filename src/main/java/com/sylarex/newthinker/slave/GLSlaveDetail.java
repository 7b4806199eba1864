/*
 * Shows and edits the single sub-device held in GlobalData.editHost for the current home. initView
 * reads whether the user is home admin, shows the room and asks the library for a fresh device
 * state; the screen is filled only later, when a thinkerSubStateOk broadcast, a thinkerSubSetOk
 * broadcast or a calibration result calls initData. initData picks a layout from the slave type
 * and inflates just that ViewStub, then writes values from the SlaveStateInfo into text fields
 * that several layouts share. Rename, room change, delete, macro-panel safe mode and AC-panel
 * reset go out through GlobalData.soLib behind a loading HUD and a delayed timeout runnable, which
 * the matching broadcast removes. finish clears GlobalData.panelInfoList and broadcasts
 * deviceInfoChange when the device was renamed, moved or deleted.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DoorLockHistoryActivity;
import com.sylarex.newthinker.activity.SlaveHistoryActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PanelInfoAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.addslave.AddSlaveHostChoose;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.gogas.GasHelpActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.view.PannelSecurityView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 子设备编辑主界面
 */

public class GLSlaveDetail extends BaseActivity {

    /**
     * Timeout shown when a sub-device update gets no reply; it is posted after a rename (5 s) or
     * an AC-panel reset (3.5 s) and removed when thinkerSubStateOk or thinkerSubSetOk arrives.
     */
    private ErrorMessageTask timeoutTask;
    /**
     * Text views found inside whichever stub was inflated; statusText, batteryText,
     * sensorStateText and others are assigned by several init methods, so each one points into the
     * layout that was inflated most recently.
     */
    private TextView deviceNameText,
            roomText,
            hostNameText,
            lockStateText,
            batteryText,
            statusText,
            doorSensorDurationText,
            smokeStateText,
            waterStateText,
            motionDurationText,
            fileText,
            sensorStateText,
            temperatureText,
            humidityText,
            illuminanceText;

    /**
     * Row of the AC-panel layout whose click either binds an AC or offers reset/re-bind, depending
     * on slaveState.mFileId.
     */
    private RelativeLayout acHostLayout;

    // 开关
    private TextView switchNote1Text,
            switchNote2Text,
            switchNote3Text,
            switchNote4Text,
            duration1Text,
            duration2Text,
            duration3Text,
            duration4Text;
    /**
     * Number of channels on the current device; starts at 4, is set by initData for macro keys and
     * by initFeedbackSwitchView for switches, and bounds the copy loop in the
     * thinkerMacroPanelCheckOk handler.
     */
    private int switchCount = 4;


    private ImageView iconView;
    /**
     * Room the device is shown in; the room dialog compares each entry's mRoomId with it to mark
     * the selection and replaces it when a room is picked.
     */
    private RoomInfo currentRoom;
    /**
     * Loaded from the room handle on the first tap of the room row and kept for later taps, so an
     * "all devices" entry is inserted at most once per activity.
     */
    private List<RoomInfo> roomList;
    private LinearLayout macroPanelLayout;
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Kept in a field so the confirm listener built in showRenameDialog can read the entered text
     * back from the same dialog.
     */
    private CustomAlertDialog.Builder editDialog;
    private PanelInfoAdapter panelAdapter;
    private TextView titleText, switchAStateText, switchBStateText, switchCStateText, switchDStateText;
    private TextView switchEStateText, switchFStateText, switchGStateText, switchHStateText;
    /**
     * Each stub stays null until its init method inflates it; the null check is what lets initData
     * run again without inflating twice, and refreshMacroPanel uses macroPanelStub to tell whether
     * the macro layout exists.
     */
    private ViewStub relayStub, doorLockStub, doorSensorStub, macroKeyStub, switchStub
            , macroPanelStub, shakeSensorStub, sirenStub
            , smokeSensorStub, acPanelStub, motionSensorStub
            , waterLeakStub, thiSensorStub, connectModuleStub
            , switchNoteStub, manipulatorStub;
    /**
     * Safe-mode switch of the macro panel; its click handler reads isChecked() after Android has
     * already toggled it, so the value is the state the user asked for.
     */
    private Switch macroSwitch;
    /**
     * Latest state from the slave handle, replaced on each initData; the safe-mode code flips
     * mMacroPanelSafeMode on it locally before the device confirms.
     */
    private SlaveStateInfo slaveState;
    private RecyclerView macroRecycler;
    /**
     * dataChanged and deviceDeleted are only read in finish to decide on and fill the
     * deviceInfoChange broadcast; isHomeAdmin gates every edit action.
     */
    private boolean dataChanged, deviceDeleted, isHomeAdmin;
    private SlaveType slaveType;
    /**
     * Holds exactly switchCount entries, created in initMacroPanelView, and is overwritten slot by
     * slot from GlobalData.panelInfoList.
     */
    private List<MacroPanelInfo> macroPanelList;
    /**
     * Runs 3.5 s after setMacroSafeMode when neither fromDeviceMacroPanelModeOk nor
     * fromDeviceMacroPanelModeFail has removed it.
     */
    private Runnable safeModeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Undoes the flag that setMacroSafeMode changed before sending, so the switch and
            // layout go back to the last confirmed mode.
            slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
            refreshMacroPanel(false);
            SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_timeout), false);
        }
    };

    /**
     * Sets up the fixed header views and admin-only click targets; the device-type layout is not
     * built here but in initData once a state reply arrives.
     */
    @Override
    public void initView() {
        titleList.add(getResources().getString(R.string.text_device_info));
        titleList.add(getResources().getString(R.string.text_finger_print_manager));
        iconView = (ImageView) findViewById(R.id.image_icon);
        roomText = (TextView) findViewById(R.id.text_locale);
        hostNameText = (TextView) findViewById(R.id.text_host_name);
        deviceNameText = (TextView) findViewById(R.id.text_name);
        deviceNameText.setText(GlobalData.editHost.mName);
        // Non-admins keep the delete button hidden and get no click listener on the room and name
        // rows; onClick checks the flag again for each edit case.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isHomeAdmin) {
            Button gatewayDeleteBtn = (Button) findViewById(R.id.btn_delete);
            gatewayDeleteBtn.setVisibility(View.VISIBLE);
            gatewayDeleteBtn.setOnClickListener(this);
            findViewById(R.id.relative_locale).setOnClickListener(this);
            findViewById(R.id.relative_name).setOnClickListener(this);
        }
        // Resolved once here; afterwards only the room dialog changes it.
        currentRoom = DeviceUtils.getEditHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        // Asks for this device's current state; the thinkerSubStateOk handler then calls initData
        // to build the layout.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    // 删除或安全模式确认弹框
    private void showDeleteDialog(int text, final boolean isSafeModeChange, final boolean safeMode) {
        // Shared by two flows: with isSafeModeChange it applies the chosen safe mode, otherwise it
        // deletes the device.
        OnDialogBtnClickListenerImp agreeListener = new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if (isSafeModeChange) {
                    setMacroSafeMode(safeMode);
                } else {
                    // Delete request built from editHost with carrier CARRIER_38, zero flag bytes
                    // and an empty note list, sent with ActionFullType.DELETE.
                    SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, (byte) 0, (byte) 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<String>(), GlobalData.editHost.mMd5, 0);
                    GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, subDevInfo);

                    // Both flags are set before finish because finish reads them to send
                    // deviceInfoChange with isDevDel true.
                    sendBroadcast(new Intent("deviceDelete"));
                    dataChanged = true;
                    deviceDeleted = true;
                    finish();
                }
            }
        };

        OnDialogBtnClickListenerImp cancelListener = new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Puts the switch back to the opposite of the requested mode, since Android
                // already toggled it before the dialog opened; for a delete, cancel does nothing.
                if (isSafeModeChange) {
                    // 取消时恢复开关状态
                    macroSwitch.setChecked(!safeMode);
                }
            }
        };
        // Confirm and cancel buttons map to agreeListener and cancelListener; text is the string
        // resource given by the caller.
        DialogUtils.showTypedAlertDialog(context, text, DialogType.Common, agreeListener, cancelListener, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onClick(View v) {
        // Single click handler for every view registered with this; the per-type rows only reach
        // here after their stub has been inflated and listeners attached.
        switch (v.getId()) {
            case R.id.btn_delete:
                if (!isHomeAdmin) {
                    return;
                }
                // Delete is refused with a toast while the host reports OFFLINE, before any
                // confirmation dialog is shown.
                if (GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_host_offline);
                    return;
                }
                showDeleteDialog(R.string.text_device_delete_confirm, false, false);
                break;
            case R.id.relative_locale://房间选择
                if (!isHomeAdmin) {
                    return;
                }
                // 获取当前家庭所有房间信息
                if (roomList == null && GatherUtil.hasUnassignedDevices(roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId))) {
                    // Pseudo-room with id 0 placed at position 0; picking it writes mRoomId 0 to
                    // the device like any other room.
                    RoomInfo allDev = new RoomInfo(0, getResources().getString(R.string.text_all_device), 1, "", 0);
                    roomList.add(0, allDev);
                }

                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomList.size() <= 1) {
                    return;
                }

                CustomItemDialog.Builder dialogBuilder = new CustomItemDialog.Builder();
                dialogBuilder.create(this.context, new CommonAdapter<RoomInfo>(this.context, R.layout.adapter_choose_room, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.text_room_name, roomInfo.mName);
                        // Marks the row whose room id equals the current room; for example with
                        // currentRoom id 3 only the entry with mRoomId 3 shows the select layout.
                        if (roomInfo.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.layout_font_item_select).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.layout_font_item_select).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        // Updates the label, the shared editHost and the library in one step, and
                        // sets dataChanged so finish reports the move.
                        currentRoom = roomList.get(pos);
                        roomText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;

                        dataChanged = true;

                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.relative_name:
                if (!isHomeAdmin) {
                    return;
                }
                // Renames the device itself: isNoteSet false, so the button id and target view are
                // unused.
                showRenameDialog(GlobalData.editHost.mName, false, (byte) 0, null);
                break;
            case R.id.relative_switch_note_1:
                if (!isHomeAdmin) {
                    return;
                }
                // Channel notes pass the 1-based button id and the row's text view so the confirm
                // handler can update both the view and slot id-1 of the note list.
                showRenameDialog(switchNote1Text.getText().toString(), true, (byte) 1, switchNote1Text);
                break;
            case R.id.relative_switch_note_2:
                if (!isHomeAdmin) {
                    return;
                }
                showRenameDialog(switchNote2Text.getText().toString(), true, (byte) 2, switchNote2Text);
                break;
            case R.id.relative_switch_note_3:
                if (!isHomeAdmin) {
                    return;
                }
                showRenameDialog(switchNote3Text.getText().toString(), true, (byte) 3, switchNote3Text);
                break;
            case R.id.relative_switch_note_4:
                if (!isHomeAdmin) {
                    return;
                }
                showRenameDialog(switchNote4Text.getText().toString(), true, (byte) 4, switchNote4Text);
                break;
            // Both relay and THI layouts use these buttons; positive ones pass true and negative
            // ones false as the "humiture" extra.
            case R.id.image_positive:
            case R.id.image_thi_positive:
                openHumitureCalibration(true);
                break;
            case R.id.image_negative:
            case R.id.image_thi_negative:
                openHumitureCalibration(false);
                break;
            case R.id.relative_history:
                // DOOR_LOCK_V2 has its own history screen; every other type with a history row
                // opens the generic slave history.
                if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DOOR_LOCK_V2) {
                    startActivity(new Intent(context, DoorLockHistoryActivity.class));
                } else {
                    startActivity(new Intent(context, SlaveHistoryActivity.class));
                }
                break;
            case R.id.image_note:
                startActivity(new Intent(context, GasHelpActivity.class));
                break;
            case R.id.relative_panel_host:
                // mFileId 0 means no AC is matched yet, so binding starts directly; otherwise the
                // user picks reset or re-bind.
                if (slaveState.mFileId == 0) {
                    bindAcPanel();
                } else {
                    showAcPanelChoice();
                }
                break;
            case R.id.relative_manager:
                startActivity(new Intent(context, SlaveNotificationSetActivity.class));
                break;
            case R.id.switch_key_oper:
                // Turning safe mode on (current state off) asks for confirmation first; turning it
                // off applies at once.
                if (!slaveState.mMacroPanelSafeMode) {
                    showDeleteDialog(R.string.text_macro_panel_safe_mode_tip, true, macroSwitch.isChecked());
                } else {
                    setMacroSafeMode(macroSwitch.isChecked());
                }
                break;
            // Siren layout only; true selects the door-bell sound list, false the alarm music
            // list.
            case R.id.texf_door_bell:
                openChooseSong(true);
                break;
            case R.id.texf_alarm_music:
                openChooseSong(false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the mode locally and in the UI before the device answers, sends it, and arms
     * safeModeTimeoutTask; Ok keeps the change, Fail or the timeout reverses it.
     */
    private void setMacroSafeMode(boolean enable) {
        slaveState.mMacroPanelSafeMode = enable;
        refreshMacroPanel(false);
        GlobalData.soLib.thinkerHandle.toDeviceMacroPanelMode(GlobalData.currentHome.mHomeId
                , GlobalData.editHost.mDeviceId, slaveState.mMacroPanelSafeMode);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_set_safe_mode), false);
        // 3.5 s window; the Ok and Fail handlers remove this task, so only one of the three
        // outcomes reverses the flag.
        handler.postDelayed(safeModeTimeoutTask, 3500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 83 comes from openHumitureCalibration; only result code 82 reloads the view
        // and requests a fresh state. Other requests, such as 10 from bindAcPanel, are ignored
        // here.
        if (82 == resultCode && requestCode == 83) {
            initData();
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_detail);
        // Each action here has a case in onMyReceive; an action added here without a case there
        // falls into its default branch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("fromDeviceMacroPanelModeOk");
        filter.addAction("fromDeviceMacroPanelModeFail");
        setBroadcastRegister(filter);

        // Created before initView so it exists before any rename or reset can post it.
        timeoutTask = new ErrorMessageTask(context);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Broadcast hub for replies from the device library; it dismisses HUDs, removes the
        // matching timeout runnable and rebuilds the views.
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                // 设置宏键成功后拉取宏键信息
                GlobalData.soLib.thinkerHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerMacroPanelCheckOk":
                // Copies the first switchCount entries of the global list into macroPanelList;
                // this relies on the list holding at least switchCount entries and on
                // initMacroPanelView having built macroPanelList.
                if (GlobalData.panelInfoList.size() > 0) {
                    for (int i = 0; i < switchCount; i++) {
                        macroPanelList.set(i, GlobalData.panelInfoList.get(i));
                    }
                    panelAdapter.refreshData(macroPanelList);
                }
                // A missing needSync extra counts as true, so the toast shows unless the sender
                // put false.
                if (intent.getBooleanExtra("needSync", true)) {
                    ToastUtils.show(context, R.string.text_panel_same_action);
                }
                break;
            case "thinkerSubStateOk":
                // State reply: clears the loading HUD and the rename/reset timeout, then rebuilds
                // the layout from the new state.
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                initData();
                break;
            case "thinkerSubSetOk":
                // Update reply: after clearing the HUD and timeout it asks for a new state and
                // redraws at once from the cached state; the later thinkerSubStateOk redraws
                // again.
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // 重新获取设备状态
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                initData();
                break;
            // The flag already holds the new mode from setMacroSafeMode, so the UI is only
            // redrawn.
            case "fromDeviceMacroPanelModeOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(safeModeTimeoutTask);
                refreshMacroPanel(false);
                break;
            case "fromDeviceMacroPanelModeFail":
                // Reverses the optimistic flag change before redrawing, matching what
                // safeModeTimeoutTask does on timeout.
                slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
                ToastUtils.show(context, R.string.text_none);
                SimpleHUD.dismiss();
                handler.removeCallbacks(safeModeTimeoutTask);
                refreshMacroPanel(false);
                break;
            default:
                break;
        }
    }

    /**
     * Can run many times; each init method inflates its stub only on the first call and otherwise
     * just refreshes values. Returns early if editHost is null.
     */
    private void initData() {
        if (GlobalData.editHost == null) {
            return;
        }
        slaveType = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        refreshHostName();
        // RF315M devices get the macro-panel tip layout whatever their slave type, and no icon.
        if (GlobalData.editHost.mMainType == DeviceMainType.RF315M) {
            iconView.setVisibility(View.GONE);
            initMacroKeyTipView();
        } else {
            switch (slaveType) {
                case RELAY:
                    iconView.setVisibility(View.GONE);
                    initRelayView(true);
                    break;
                case RELAY_BETTER:
                    iconView.setImageResource(R.drawable.device_icon_wgt);
                    initRelayView(false);
                    break;
                case FEEDBACK_OUTLET:
                    iconView.setImageResource(R.drawable.device_icon_srpc);
                    initSwitchNoteView();
                    break;
                case CARD_MODULE:
                    iconView.setImageResource(R.drawable.device_icon_crdm);
                    initSwitchNoteView();
                    break;
                case DOOR_LOCK_V2:
                    iconView.setImageResource(R.drawable.device_icon_loko);
                    initDoorLockV2View();
                    break;
                case DOOR_SENSOR:
                    iconView.setImageResource(R.drawable.device_icon_dsn);
                    initDoorSensorView();
                    break;
                case DOOR_LOCK:
                    iconView.setImageResource(R.drawable.device_icon_loko);
                    initDoorLockView();
                    break;
                case MOTION_SENSOR:
                    iconView.setImageResource(R.drawable.device_icon_msn);
                    initMotionSensorView();
                    break;
                case FBE_LIVE_1:
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    iconView.setImageResource(R.drawable.device_icon_sws1);
                    initFeedbackSwitchView();
                    break;
                case FBE_LIVE_2:
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    iconView.setImageResource(R.drawable.device_icon_sws2);
                    initFeedbackSwitchView();
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                case FBE_LIVE_3:
                case FEEDBACK_SWITCH_4_SCENARIO_2:
                    iconView.setImageResource(R.drawable.device_icon_sws3);
                    initFeedbackSwitchView();
                    break;
                case IO_MODULAR:
                case IO_MODULAR_NEUTRAL:
                case FB1_1:
                case FB1_2:
                case FB1_3:
                case FB1_NEUTRAL_1:
                case FB1_NEUTRAL_2:
                case FB1_NEUTRAL_3:
                    iconView.setImageResource(R.drawable.device_icon_ems);
                    initSwitchNoteView();
                    break;
                case MACRO_KEY_1:
                    // switchCount must be set before initMacroPanelView, which sizes the panel
                    // image and the placeholder list from it on first inflate; later calls keep
                    // the list size from that first inflate.
                    switchCount = 1;
                    initMacroPanelView();
                    break;
                case MACRO_KEY_4:
                    switchCount = 4;
                    initMacroPanelView();
                    break;
                case SIREN:
                    iconView.setImageResource(R.drawable.device_icon_siren);
                    initSirenView();
                    break;
                case AIR_CON_PANEL:
                    iconView.setImageResource(R.drawable.device_icon_ac);
                    initAcPanelView();
                    break;
                case SMOKE_SENSOR:
                    iconView.setImageResource(R.drawable.device_icon_smok);
                    initSmokeSensorView();
                    break;
                case WATER_LEAK_SENSOR:
                    iconView.setImageResource(R.drawable.device_icon_wsn);
                    initWaterLeakView();
                    break;
                case CONNECT_MODULE:
                    iconView.setImageResource(R.drawable.device_icon_scm);
                    initConnectModuleView();
                    break;
                case SHAKE_SENSOR:
                    iconView.setImageResource(R.drawable.device_icon_snm);
                    initShakeSensorView();
                    break;
                case THI_SENSOR:
                    iconView.setImageResource(R.drawable.device_icon_thi);
                    initThiSensorView();
                    break;
                case MANIPULATOR:
                    iconView.setImageResource(R.drawable.device_icon_mlt);
                    initManipulatorView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Linear search over all devices of the home for the one whose id is the slave's host id; if
     * none matches, the host name text keeps its previous value.
     */
    private void refreshHostName() {
        List<DeviceInfo> rcInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : rcInfoList) {
            if (info.mDeviceId == slaveState.mHostDeviceId) {
                hostNameText.setText(info.mName);
                return;
            }
        }
    }

    // 继电器设备
    private void initRelayView(boolean isLow) {
        // isLow true (RELAY) hides the battery row and never assigns batteryText; RELAY_BETTER
        // finds the battery view and shows it.
        if (relayStub == null) {
            relayStub = (ViewStub) findViewById(R.id.view_stub_relay);
            relayStub.inflate();
            statusText = (TextView) findViewById(R.id.text_relay_state);
            if (!isLow) {
                batteryText = (TextView) findViewById(R.id.text_relay_battery);
            } else {
                findViewById(R.id.relative_relay_battery).setVisibility(View.GONE);
            }
            temperatureText = (TextView) findViewById(R.id.text_relay_temperature);
            humidityText = (TextView) findViewById(R.id.text_relay_humidity);
            findViewById(R.id.image_positive).setOnClickListener(this);
            findViewById(R.id.image_negative).setOnClickListener(this);
        }
        // While offline only the status text changes; battery, temperature and humidity keep
        // whatever they showed before.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            // The state holds temperature in tenths of a degree, e.g. mRelayTemperatureTen 235
            // gives 23.5.
            float temperature = slaveState.mRelayTemperatureTen / 10F;
            if (!isLow) {
                // Battery is stored in steps of ten percent, e.g. mRelayBattery 7 shows "70%".
                batteryText.setText(slaveState.mRelayBattery * 10 + "%");
            }
            // TEM_UNIT 0 (also the default when unset) shows Celsius; any other value converts
            // through HomeUtils and shows Fahrenheit.
            int temUnit = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
            if (temUnit == 0) {
                temperatureText.setText(temperature + "℃");
            } else {
                String tempStr = HomeUtils.celsiusToFahrenheitText(temperature);
                temperatureText.setText(tempStr + "℉");
            }
            humidityText.setText(slaveState.mRelayHumidity + "%");
        }
    }

    /**
     * Opened for result with request code 83 so onActivityResult can reload the state when the
     * calibration screen returns result code 82.
     */
    private void openHumitureCalibration(boolean isHumiture) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("slaveType", true);
        bundle.putString("slave", "slave");
        bundle.putBoolean("humiture", isHumiture);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, HumitureCalibrationAty.class);
        startActivityForResult(intent, 83);
    }


    // 门锁
    private void initDoorLockView() {
        // Shares the door-lock stub with initDoorLockV2View, so whichever of the two runs first
        // decides which views get bound and listeners attached.
        if (doorLockStub == null) {
            doorLockStub = (ViewStub) findViewById(R.id.view_stub_door_lock);
            doorLockStub.inflate();
            statusText = (TextView) findViewById(R.id.text_door_lock_state);
            batteryText = (TextView) findViewById(R.id.text_door_lock_battery);
            RelativeLayout relative_history = (RelativeLayout) findViewById(R.id.relative_history);
            relative_history.setVisibility(View.VISIBLE);
            relative_history.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            // Shows the raw battery number from mDoorLockV2Battery without a percent sign.
            batteryText.setText(String.valueOf(slaveState.mDoorLockV2Battery));
        }
    }

    // 门锁V2
    private void initDoorLockV2View() {
        // Same stub as initDoorLockView, also binding the lock-state text; the lock-state row is
        // made visible and clickable only while online.
        if (doorLockStub == null) {
            doorLockStub = (ViewStub) findViewById(R.id.view_stub_door_lock);
            doorLockStub.inflate();
            statusText = (TextView) findViewById(R.id.text_door_lock_state);
            batteryText = (TextView) findViewById(R.id.text_door_lock_battery);
            lockStateText = (TextView) findViewById(R.id.text_lock_state);
            RelativeLayout relative_lock_record = (RelativeLayout) findViewById(R.id.relative_lock_record);
            relative_lock_record.setVisibility(View.GONE);
            relative_lock_record.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            batteryText.setText(String.valueOf(slaveState.mDoorLockV2Battery));
            RelativeLayout relative_lock_state = (RelativeLayout) findViewById(R.id.relative_lock_state);
            relative_lock_state.setVisibility(View.VISIBLE);
            relative_lock_state.setOnClickListener(this);
            // mDoorLockV2State 0 shows closed; any other value shows opened.
            lockStateText.setText(slaveState.mDoorLockV2State == 0 ? R.string.text_lock_closed : R.string.text_lock_opened);
        }
    }

    // 门磁
    private void initDoorSensorView() {
        // Door-sensor layout with notification settings and history rows; notification rows go to
        // SlaveNotificationSetActivity through onClick.
        if (doorSensorStub == null) {
            doorSensorStub = (ViewStub) findViewById(R.id.view_stub_door_sensor);
            doorSensorStub.inflate();
            statusText = (TextView) findViewById(R.id.text_sensor_online);
            doorSensorDurationText = (TextView) findViewById(R.id.text_duration);
            sensorStateText = (TextView) findViewById(R.id.text_sensor_state);
            batteryText = (TextView) findViewById(R.id.text_sensor_battery);
            TextView tipsText = (TextView) findViewById(R.id.text_sensor_tips);
            tipsText.setText(R.string.text_sensor_tip);
            RelativeLayout relative_manager = (RelativeLayout) findViewById(R.id.relative_manager);
            relative_manager.setVisibility(View.VISIBLE);
            relative_manager.setOnClickListener(this);
            RelativeLayout relative_history = (RelativeLayout) findViewById(R.id.relative_history);
            relative_history.setVisibility(View.VISIBLE);
            relative_history.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            // Sensor battery is stored in steps of twenty percent, e.g. mSensorBattery 4 shows
            // "80%".
            batteryText.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                sensorStateText.setText(R.string.text_open);
            } else {
                sensorStateText.setText(R.string.text_open_status_close);
            }
            // Only the first duration is used; an empty list shows the "just" text through
            // showDuration with 0.
            if (slaveState.mDurations.size() > 0) {
                showDuration(slaveState.mDurations.get(0), doorSensorDurationText, slaveState.mSensorState, false);
            } else {
                showDuration(0, doorSensorDurationText, slaveState.mSensorState, false);
            }
        }
    }

    // 开关面板
    private void initFeedbackSwitchView() {
        // Feedback-switch layout: four note rows with names and durations; rows beyond the channel
        // count are hidden after the values are filled.
        if (switchStub == null) {
            switchStub = (ViewStub) findViewById(R.id.view_stub_feedback_switch);
            switchStub.inflate();
            switchNote1Text = (TextView) findViewById(R.id.text_switch_note_1);
            switchNote2Text = (TextView) findViewById(R.id.text_switch_note_2);
            switchNote3Text = (TextView) findViewById(R.id.text_switch_note_3);
            switchNote4Text = (TextView) findViewById(R.id.text_switch_note_4);
            duration1Text = (TextView) findViewById(R.id.text_duration1);
            duration2Text = (TextView) findViewById(R.id.text_duration2);
            duration3Text = (TextView) findViewById(R.id.text_duration3);
            duration4Text = (TextView) findViewById(R.id.text_duration4);

            statusText = (TextView) findViewById(R.id.text_state);
            titleText = (TextView) findViewById(R.id.text_title);
            findViewById(R.id.relative_switch_note_1).setOnClickListener(this);
            findViewById(R.id.relative_switch_note_2).setOnClickListener(this);
            findViewById(R.id.relative_switch_note_3).setOnClickListener(this);
            findViewById(R.id.relative_switch_note_4).setOnClickListener(this);

            // Note names come by 1-based channel number; an empty or null name shows the default
            // button-note label.
            String noteName1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String noteName2 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String noteName3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String noteName4 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
            if (TextUtils.isEmpty(noteName1)) {
                switchNote1Text.setText(R.string.text_button_note);
            } else {
                switchNote1Text.setText(noteName1);
            }
            if (TextUtils.isEmpty(noteName2)) {
                switchNote2Text.setText(R.string.text_button_note);
            } else {
                switchNote2Text.setText(noteName2);
            }
            if (TextUtils.isEmpty(noteName3)) {
                switchNote3Text.setText(R.string.text_button_note);
            } else {
                switchNote3Text.setText(noteName3);
            }
            if (TextUtils.isEmpty(noteName4)) {
                switchNote4Text.setText(R.string.text_button_note);
            } else {
                switchNote4Text.setText(noteName4);
            }
            RelativeLayout relative_manager = (RelativeLayout) findViewById(R.id.relative_manager);
            relative_manager.setVisibility(View.VISIBLE);
            relative_manager.setOnClickListener(this);
        }
            // Offline leaves the duration texts unchanged; the row hiding below still runs either
            // way.
            if (slaveState.mOnline == DevConnectState.OFFLINE) {
                statusText.setText(R.string.text_device_offline);
            } else {
                statusText.setText(R.string.text_device_online);
                if (slaveState.mDurations.size() > 0) {
                    // List index 0 to 3 maps to switches A to D and duration texts 1 to 4; extra
                    // entries hit the default branch and are ignored.
                    for (int i = 0; i < slaveState.mDurations.size(); i++) {
                        switch (i) {
                            case 0:
                                showDuration(slaveState.mDurations.get(i), duration1Text, slaveState.mSwitchA, false);
                                break;
                            case 1:
                                showDuration(slaveState.mDurations.get(i), duration2Text, slaveState.mSwitchB, false);
                                break;
                            case 2:
                                showDuration(slaveState.mDurations.get(i), duration3Text, slaveState.mSwitchC, false);
                                break;
                            case 3:
                                showDuration(slaveState.mDurations.get(i), duration4Text, slaveState.mSwitchD, false);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    showDuration(0, duration1Text, slaveState.mSwitchA, false);
                    showDuration(0, duration2Text, slaveState.mSwitchB, false);
                    showDuration(0, duration3Text, slaveState.mSwitchC, false);
                    showDuration(0, duration4Text, slaveState.mSwitchD, false);
                }
            }
            // Runs on every call, and hiding views that are already gone changes nothing. The
            // 1/2/3 types hide rows above their channel count and set switchCount to match.
            switch (slaveType) {
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                case FBE_LIVE_1:
                    switchCount = 1;
                    titleText.setText(R.string.text_single_switch_single_live);
                    findViewById(R.id.relative_switch_note_2).setVisibility(View.GONE);
                    findViewById(R.id.relative_switch_note_3).setVisibility(View.GONE);
                    findViewById(R.id.line_2).setVisibility(View.GONE);
                    findViewById(R.id.line_3).setVisibility(View.GONE);
                    findViewById(R.id.relative_switch_note_4).setVisibility(View.GONE);
                    findViewById(R.id.line_4).setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                case FBE_LIVE_2:
                    switchCount = 2;
                    titleText.setText(R.string.text_single_switch_two_live);
                    findViewById(R.id.relative_switch_note_3).setVisibility(View.GONE);
                    findViewById(R.id.line_3).setVisibility(View.GONE);
                    findViewById(R.id.relative_switch_note_4).setVisibility(View.GONE);
                    findViewById(R.id.line_4).setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                case FBE_LIVE_3:
                    switchCount = 3;
                    titleText.setText(R.string.text_single_switch_three_live);
                    findViewById(R.id.relative_switch_note_4).setVisibility(View.GONE);
                    findViewById(R.id.line_4).setVisibility(View.GONE);
                    break;
                // Keeps all four note rows visible while setting switchCount to 2.
                case FEEDBACK_SWITCH_4_SCENARIO_2:
                    switchCount = 2;
                    titleText.setText(R.string.text_two_switch_four_live);
                    break;
                default:
                    break;
            }
    }

    // 插座、通断器及插卡模块
    private void initSwitchNoteView() {
        // Layout for outlets, card modules, IO modules and FB1 switches; it has the same note and
        // duration rows as the feedback switch but its own title and row-hiding rules.
        if (switchNoteStub == null) {
            switchNoteStub = (ViewStub) findViewById(R.id.view_stub_switch_note);
            switchNoteStub.inflate();
            switchNote1Text = (TextView) findViewById(R.id.text_switch_note_1);
            switchNote2Text = (TextView) findViewById(R.id.text_switch_note_2);
            switchNote3Text = (TextView) findViewById(R.id.text_switch_note_3);
            switchNote4Text = (TextView) findViewById(R.id.text_switch_note_4);
            duration1Text = (TextView) findViewById(R.id.text_duration1);
            duration2Text = (TextView) findViewById(R.id.text_duration2);
            duration3Text = (TextView) findViewById(R.id.text_duration3);
            duration4Text = (TextView) findViewById(R.id.text_duration4);

            statusText = (TextView) findViewById(R.id.text_state);
            titleText = (TextView) findViewById(R.id.text_title);
            findViewById(R.id.relative_switch_note_1).setOnClickListener(this);
            findViewById(R.id.relative_switch_note_2).setOnClickListener(this);
            findViewById(R.id.relative_switch_note_3).setOnClickListener(this);
            findViewById(R.id.relative_switch_note_4).setOnClickListener(this);

            String noteName1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String noteName2 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String noteName3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String noteName4 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
            if (TextUtils.isEmpty(noteName1)) {
                switchNote1Text.setText(R.string.text_button_note);
            } else {
                switchNote1Text.setText(noteName1);
            }
            if (TextUtils.isEmpty(noteName2)) {
                switchNote2Text.setText(R.string.text_button_note);
            } else {
                switchNote2Text.setText(noteName2);
            }
            if (TextUtils.isEmpty(noteName3)) {
                switchNote3Text.setText(R.string.text_button_note);
            } else {
                switchNote3Text.setText(noteName3);
            }
            if (TextUtils.isEmpty(noteName4)) {
                switchNote4Text.setText(R.string.text_button_note);
            } else {
                switchNote4Text.setText(noteName4);
            }
        }
        // Done on every call rather than only on first inflate; making the row visible again is
        // harmless.
        RelativeLayout relative_manager = (RelativeLayout) findViewById(R.id.relative_manager);
        relative_manager.setVisibility(View.VISIBLE);
        relative_manager.setOnClickListener(this);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            if (slaveState.mDurations.size() > 0) {
                for (int i = 0; i < slaveState.mDurations.size(); i++) {
                    switch (i) {
                        case 0:
                            showDuration(slaveState.mDurations.get(i), duration1Text, slaveState.mSwitchA, false);
                            break;
                        case 1:
                            showDuration(slaveState.mDurations.get(i), duration2Text, slaveState.mSwitchB, false);
                            break;
                        case 2:
                            showDuration(slaveState.mDurations.get(i), duration3Text, slaveState.mSwitchC, false);
                            break;
                        case 3:
                            showDuration(slaveState.mDurations.get(i), duration4Text, slaveState.mSwitchD, false);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                showDuration(0, duration1Text, slaveState.mSwitchA, false);
                showDuration(0, duration2Text, slaveState.mSwitchB, false);
                showDuration(0, duration3Text, slaveState.mSwitchC, false);
                showDuration(0, duration4Text, slaveState.mSwitchD, false);
            }
        }
        // IO_MODULAR, IO_MODULAR_NEUTRAL and any other type get the IO-modular title.
        switch (slaveType) {
            case CARD_MODULE:
                titleText.setText(R.string.text_card_module);
                break;
            case FEEDBACK_OUTLET:
                titleText.setText(R.string.text_feedback_outlet);
                break;
            case FB1_1:
                titleText.setText(R.string.text_fb1_1);
                break;
            case FB1_2:
                titleText.setText(R.string.text_fb1_2);
                break;
            case FB1_3:
                titleText.setText(R.string.text_fb1_3);
                break;
            case FB1_NEUTRAL_1:
                titleText.setText(R.string.text_fb1_neutral_1);
                break;
            case FB1_NEUTRAL_2:
                titleText.setText(R.string.text_fb1_neutral_2);
                break;
            case FB1_NEUTRAL_3:
                titleText.setText(R.string.text_fb1_neutral_3);
                break;
            default:
                titleText.setText(R.string.text_io_modular);
                break;
        }
        // 按路数隐藏多余的按键备注
        switch (slaveType) {
            case CARD_MODULE:
            case FEEDBACK_OUTLET:
            case FB1_1:
            case FB1_NEUTRAL_1:
                break;
            case FB1_2:
            case FB1_NEUTRAL_2:
                findViewById(R.id.relative_switch_note_3).setVisibility(View.GONE);
                findViewById(R.id.relative_switch_note_4).setVisibility(View.GONE);
                findViewById(R.id.line_3).setVisibility(View.GONE);
                findViewById(R.id.line_4).setVisibility(View.GONE);
                return;
            case FB1_3:
            case FB1_NEUTRAL_3:
                findViewById(R.id.relative_switch_note_4).setVisibility(View.GONE);
                findViewById(R.id.line_4).setVisibility(View.GONE);
                return;
            default:
                titleText.setText(R.string.text_io_modular);
                return;
        }
        // Reached only by the break cases: single-channel types such as CARD_MODULE or FB1_1 hide
        // rows 2 to 4. FB1_2 returns after hiding 3 and 4, FB1_3 after hiding 4, and IO modules
        // return keeping all four rows.
        findViewById(R.id.relative_switch_note_2).setVisibility(View.GONE);
        findViewById(R.id.relative_switch_note_3).setVisibility(View.GONE);
        findViewById(R.id.relative_switch_note_4).setVisibility(View.GONE);
        findViewById(R.id.line_2).setVisibility(View.GONE);
        findViewById(R.id.line_3).setVisibility(View.GONE);
        findViewById(R.id.line_4).setVisibility(View.GONE);
    }

    // 人体传感器
    private void initMotionSensorView() {
        // Motion sensor layout; same structure as the door sensor but with motion wording for
        // state and duration.
        if (motionSensorStub == null) {
            motionSensorStub = (ViewStub) findViewById(R.id.view_stub_motion_sensor);
            motionSensorStub.inflate();
            statusText = (TextView) findViewById(R.id.text_motion_state);
            motionDurationText = (TextView) findViewById(R.id.text_motion_duration);
            batteryText = (TextView) findViewById(R.id.text_motion_battery);
            sensorStateText = (TextView) findViewById(R.id.text_motion_sensor_state);
            TextView tipsText = (TextView) findViewById(R.id.text_motion_tips);
            tipsText.setText(R.string.text_motion_sensor_tip);
            RelativeLayout relative_manager = (RelativeLayout) findViewById(R.id.relative_manager);
            relative_manager.setVisibility(View.VISIBLE);
            relative_manager.setOnClickListener(this);
            RelativeLayout relative_history = (RelativeLayout) findViewById(R.id.relative_history);
            relative_history.setVisibility(View.VISIBLE);
            relative_history.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            batteryText.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                sensorStateText.setText(R.string.text_have_been_sense);
            } else {
                sensorStateText.setText(R.string.text_no_sensation);
            }
            if (slaveState.mDurations.size() > 0) {
                // isMotionSensor true makes showDuration use the sensed / not-sensed wording
                // instead of opened / not opened.
                showDuration(slaveState.mDurations.get(0), motionDurationText, slaveState.mSensorState, true);
            } else {
                showDuration(0, motionDurationText, slaveState.mSensorState, true);
            }
        }
    }

    // 机械手
    private void initManipulatorView() {
        // Manipulator layout; its help icon opens GasHelpActivity through onClick.
        if (manipulatorStub == null) {
            manipulatorStub = (ViewStub) findViewById(R.id.view_stub_manipulator);
            manipulatorStub.inflate();
            findViewById(R.id.image_note).setOnClickListener(this);
            titleText = (TextView) findViewById(R.id.text_manipulator_title);
            statusText = (TextView) findViewById(R.id.text_manipulator_state);
        }
        titleText.setText(R.string.text_manipulator);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
        }
    }

    /**
     * Builds the panel once: icon, channel image, switchCount placeholder entries and the adapter.
     * Every call then redraws through refreshMacroPanel(true), which also requests the real panel
     * data when safe mode is off.
     */
    private void initMacroPanelView() {
        if (macroPanelStub == null) {
            iconView.setImageResource(R.drawable.btn_macro_panel);
            macroPanelStub = (ViewStub) findViewById(R.id.view_stub_macro_panel);
            macroPanelStub.inflate();
            macroSwitch = (Switch) findViewById(R.id.switch_key_oper);
            macroPanelLayout = (LinearLayout) findViewById(R.id.linear_safe);
            macroRecycler = (RecyclerView) findViewById(R.id.recycler_panel);
            PannelSecurityView layout_pannel_img = (PannelSecurityView) findViewById(R.id.layout_pannel_img);
            // Channel count for the panel image comes from switchCount, set by initData just
            // before.
            layout_pannel_img.setImgAndRoad((byte) switchCount);
            // Placeholders numbered 1 to switchCount with type CLEAN until
            // thinkerMacroPanelCheckOk fills in the real entries.
            macroPanelList = new ArrayList<>();
            for (int i = 0; i < switchCount; i++) {
                macroPanelList.add(new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, ""));
            }
            panelAdapter = new PanelInfoAdapter(context, macroPanelList, true);
            macroRecycler.setLayoutManager(new LinearLayoutManager(context));
            final SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(2);
            macroRecycler.addItemDecoration(spacingItemDecoration);
            macroRecycler.setAdapter(panelAdapter);
            TextView titleText = (TextView) findViewById(R.id.text_macro_title);
            if (slaveType == SlaveType.MACRO_KEY_1) {
                titleText.setText(R.string.text_double_switch);
            } else {
                titleText.setText(R.string.text_four_panel);
            }
            macroSwitch.setOnClickListener(this);
            // Tapping a channel opens the key-setting screen with the 0-based position as "road";
            // non-admins are ignored. A successful set later arrives as thinkerMacroPanelSetOk.
            macroRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, macroRecycler, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View v, int pos) {
                    if (!isHomeAdmin) {
                        return;
                    }
                    Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
                    intent.putExtra("road", pos);
                    startActivity(intent);
                }
            }));
        }
        refreshMacroPanel(true);
    }

    /**
     * Tip layout for RF315M devices: a fixed title and a history row, with no state values.
     */
    private void initMacroKeyTipView() {
        if (macroKeyStub == null) {
            macroKeyStub = (ViewStub) findViewById(R.id.view_stub_macro_panel_tip);
            macroKeyStub.inflate();

            TextView titleText = (TextView) findViewById(R.id.text_macro_title);
            titleText.setText(R.string.text_macro_panel_disable);

            RelativeLayout relative_history = (RelativeLayout) findViewById(R.id.relative_history);
            relative_history.setVisibility(View.VISIBLE);
            relative_history.setOnClickListener(this);
        }
    }

    // 摇晃传感器
    private void initShakeSensorView() {
        // Shake sensor layout; the state text shows detected / not detected from mSensorState,
        // without a duration row.
        if (shakeSensorStub == null) {
            shakeSensorStub = (ViewStub) findViewById(R.id.view_stub_shake_sensor);
            shakeSensorStub.inflate();
            statusText = (TextView) findViewById(R.id.text_sensor_online);
            sensorStateText = (TextView) findViewById(R.id.text_sensor_state);
            batteryText = (TextView) findViewById(R.id.text_sensor_battery);
            TextView tipsText = (TextView) findViewById(R.id.text_sensor_tips);
            tipsText.setText(R.string.text_white_arm_detection);

            RelativeLayout relative_history = (RelativeLayout) findViewById(R.id.relative_history);
            relative_history.setVisibility(View.VISIBLE);
            relative_history.setOnClickListener(this);

            RelativeLayout relative_manager = (RelativeLayout) findViewById(R.id.relative_manager);
            relative_manager.setVisibility(View.VISIBLE);
            relative_manager.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            // Same twenty-percent steps as the other sensors, e.g. mSensorBattery 5 shows "100%".
            batteryText.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                sensorStateText.setText(R.string.text_detected);
            } else {
                sensorStateText.setText(R.string.text_no_detected);
            }
        }
    }

    // 警号
    private void initSirenView() {
        // Siren layout: only online status plus the two sound pickers handled by openChooseSong.
        if (sirenStub == null) {
            sirenStub = (ViewStub) findViewById(R.id.view_stub_siren);
            sirenStub.inflate();
            TextView tipsText = (TextView) findViewById(R.id.text_siren_tips);
            tipsText.setText(R.string.text_alarm_tip);
            statusText = (TextView) findViewById(R.id.text_siren_state);
            findViewById(R.id.texf_door_bell).setOnClickListener(this);
            findViewById(R.id.texf_alarm_music).setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
        }
    }

    // 烟感
    private void initSmokeSensorView() {
        // Smoke sensor layout; it is the only sensor that tells NEED_BIND_AGAIN apart from online.
        if (smokeSensorStub == null) {
            smokeSensorStub = (ViewStub) findViewById(R.id.view_stub_smoke_sensor);
            smokeSensorStub.inflate();
            statusText = (TextView) findViewById(R.id.text_smoke_state);
            TextView durationText = (TextView) findViewById(R.id.text_duration);
            smokeStateText = (TextView) findViewById(R.id.text_smoke_sensor_state);
            batteryText = (TextView) findViewById(R.id.text_smoke_battery);
            TextView tipsText = (TextView) findViewById(R.id.text_smoke_tips);
            tipsText.setText(R.string.text_smoke_tip);

            RelativeLayout relative_history = (RelativeLayout) findViewById(R.id.relative_history);
            relative_history.setVisibility(View.VISIBLE);
            relative_history.setOnClickListener(this);

            RelativeLayout relative_manager = (RelativeLayout) findViewById(R.id.relative_manager);
            relative_manager.setVisibility(View.VISIBLE);
            relative_manager.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else if (slaveState.mOnline == DevConnectState.NEED_BIND_AGAIN) {
            statusText.setText(R.string.text_need_bind_again);
        } else {
            statusText.setText(R.string.text_device_online);
            batteryText.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                smokeStateText.setText(R.string.text_smoke_detected);
            } else {
                smokeStateText.setText(R.string.text_smoke_not_detected);
            }
        }
    }

    // 空调面板
    private void initAcPanelView() {
        // AC-panel layout: online status plus whether an AC is matched; the host row decides
        // between binding and the reset/re-bind choice.
        if (acPanelStub == null) {
            acPanelStub = (ViewStub) findViewById(R.id.view_stub_ac_panel);
            acPanelStub.inflate();
            TextView title = (TextView) findViewById(R.id.text_ac_panel_title);
            title.setText(R.string.text_associated_ac_panel);
            statusText = (TextView) findViewById(R.id.text_ac_panel_state);
            fileText = (TextView) findViewById(R.id.text_file);
            acHostLayout = (RelativeLayout) findViewById(R.id.relative_panel_host);
            acHostLayout.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
        }
        // Match text depends only on mFileId, 0 meaning no match, and updates even while offline.
        if (slaveState.mFileId == 0) {
            fileText.setText(R.string.text_no_match);
        } else {
            fileText.setText(R.string.text_have_match);
        }
    }

    // 水浸传感器
    private void initWaterLeakView() {
        // Water-leak layout; same online, battery and state pattern as the other sensors, with
        // water present / absent wording.
        if (waterLeakStub == null) {
            waterLeakStub = (ViewStub) findViewById(R.id.view_stub_water_leak);
            waterLeakStub.inflate();
            statusText = (TextView) findViewById(R.id.text_sensor_online);
            TextView durationText = (TextView) findViewById(R.id.text_duration);
            waterStateText = (TextView) findViewById(R.id.text_sensor_state);
            batteryText = (TextView) findViewById(R.id.text_sensor_battery);
            TextView tipsText = (TextView) findViewById(R.id.text_sensor_tips);
            tipsText.setText(R.string.text_water_leak_tip);

            RelativeLayout relative_history = (RelativeLayout) findViewById(R.id.relative_history);
            relative_history.setVisibility(View.VISIBLE);
            relative_history.setOnClickListener(this);

            RelativeLayout relative_manager = (RelativeLayout) findViewById(R.id.relative_manager);
            relative_manager.setVisibility(View.VISIBLE);
            relative_manager.setOnClickListener(this);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            batteryText.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                waterStateText.setText(R.string.text_have_water);
            } else {
                waterStateText.setText(R.string.text_not_have_water);
            }
        }
    }

    // 连接模块
    private void initConnectModuleView() {
        // Connect-module layout showing eight channels A to H as opened or closed.
        if (connectModuleStub == null) {
            connectModuleStub = (ViewStub) findViewById(R.id.view_stub_connect_module);
            connectModuleStub.inflate();
            titleText = (TextView) findViewById(R.id.text_title);
            statusText = (TextView) findViewById(R.id.text_state);
            switchAStateText = (TextView) findViewById(R.id.text_switch_a_state);
            switchBStateText = (TextView) findViewById(R.id.text_switch_b_state);
            switchCStateText = (TextView) findViewById(R.id.text_switch_c_state);
            switchDStateText = (TextView) findViewById(R.id.text_switch_d_state);
            switchEStateText = (TextView) findViewById(R.id.text_switch_e_state);
            switchFStateText = (TextView) findViewById(R.id.text_switch_f_state);
            switchGStateText = (TextView) findViewById(R.id.text_switch_g_state);
            switchHStateText = (TextView) findViewById(R.id.text_switch_h_state);
        }
        // Set on every call, since titleText may have been bound into this stub only on the first
        // call.
        titleText.setText(R.string.text_cmt_state);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            switchAStateText.setText(slaveState.mSwitchA ? R.string.text_opened : R.string.text_closed);
            switchBStateText.setText(slaveState.mSwitchB ? R.string.text_opened : R.string.text_closed);
            switchCStateText.setText(slaveState.mSwitchC ? R.string.text_opened : R.string.text_closed);
            switchDStateText.setText(slaveState.mSwitchD ? R.string.text_opened : R.string.text_closed);
            switchEStateText.setText(slaveState.mSwitchE ? R.string.text_opened : R.string.text_closed);
            switchFStateText.setText(slaveState.mSwitchF ? R.string.text_opened : R.string.text_closed);
            switchGStateText.setText(slaveState.mSwitchG ? R.string.text_opened : R.string.text_closed);
            switchHStateText.setText(slaveState.mSwitchH ? R.string.text_opened : R.string.text_closed);
        }
    }

    // 温湿度+光照传感器
    private void initThiSensorView() {
        // Temperature, humidity and illuminance sensor, using the same relay temperature and
        // humidity fields and unit rule as initRelayView.
        if (thiSensorStub == null) {
            thiSensorStub = (ViewStub) findViewById(R.id.view_stub_thi_sensor);
            thiSensorStub.inflate();

            temperatureText = (TextView) findViewById(R.id.text_temperature);
            humidityText = (TextView) findViewById(R.id.text_humidity);
            illuminanceText = (TextView) findViewById(R.id.text_illuminance);

            findViewById(R.id.image_thi_file).setOnClickListener(this);
            findViewById(R.id.image_thi_positive).setOnClickListener(this);
            findViewById(R.id.image_thi_negative).setOnClickListener(this);

            TextView tipsText = (TextView) findViewById(R.id.text_thi_tips);
            tipsText.setText(R.string.text_support_record);
            statusText = (TextView) findViewById(R.id.text_thi_state);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            statusText.setText(R.string.text_device_offline);
        } else {
            statusText.setText(R.string.text_device_online);
            int temUnit = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
            if (temUnit == 0) {
                temperatureText.setText(slaveState.mRelayTemperatureTen / 10F + "℃");
            } else {
                temperatureText.setText(HomeUtils.celsiusToFahrenheitText(slaveState.mRelayTemperatureTen / 10F) + "℉");
            }
            humidityText.setText(slaveState.mRelayHumidity + "%");
            // Illuminance is shown as the raw value with a "LUX" suffix.
            illuminanceText.setText(slaveState.mIlluminance + "LUX");
        }
    }

    /**
     * Used for the device name (isNoteSet false) and for channel notes (isNoteSet true with a
     * 1-based btnId); both send the full name and note list in a single UPDATE.
     */
    private void showRenameDialog(String defaultText, final boolean isNoteSet, final byte btnId, final TextView noteText) {
        editDialog = DialogUtils.showEditDialog(context, R.string.text_device_rename_tip, defaultText,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newConfig = editDialog.getEditString();
                        // Empty input and over-long input show a toast and return before the base
                        // onClick call and before any request is sent.
                        if (TextUtils.isEmpty(newConfig)) {
                            ToastUtils.show(context, R.string.text_content_null);
                            return;
                        }
                        // Limit counts bytes in the platform default charset, UTF-8 on Android,
                        // e.g. 8 Chinese characters (24 bytes) pass and 9 (27 bytes) are refused.
                        if (newConfig.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_too_long_device_name);
                            return;
                        }
                        // The current note list is fetched fresh for each confirm, so a note
                        // rename changes only its own slot and a device rename sends the existing
                        // notes unchanged.
                        ArrayList<String> switchNoteList = GlobalData.soLib.roomHandle.getSwitchNoteList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (isNoteSet) {
                            noteText.setText(newConfig);
                            // Slot btnId-1 is replaced only when btnId is inside the fetched list;
                            // otherwise the view shows the new text but the list is sent
                            // unchanged.
                            if (btnId > 0 && btnId <= switchNoteList.size()) {
                                switchNoteList.set(btnId - 1, newConfig);
                            }
                        } else {
                            // Only device renames set dataChanged; note renames are not reported
                            // through deviceInfoChange.
                            dataChanged = true;
                            GlobalData.editHost.mName = newConfig;
                            deviceNameText.setText(newConfig);
                        }
                        // Update request with carrier CARRIER_20 carrying the possibly renamed
                        // editHost name and the note list.
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, (byte) 0, (byte) 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, switchNoteList, GlobalData.editHost.mMd5, 0);
                        GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                        // 5 s timeout, cleared by the thinkerSubStateOk or thinkerSubSetOk
                        // handler.
                        handler.postDelayed(timeoutTask, 5 * 1000);
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_setting), true);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * super.finish runs first; the cleanup and broadcast after it still run in the same call.
     */
    @Override
    public void finish() {
        super.finish();
        // Clears the shared panel list so the next detail screen does not copy another device's
        // macro panel entries.
        if (GlobalData.panelInfoList != null) {
            GlobalData.panelInfoList.clear();
        }
        if (dataChanged) {
            Intent intent = new Intent("deviceInfoChange");
            // deviceDeleted is true only on the delete path; rename and room changes send false.
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
    }

    /**
     * Writes a state word plus how long the state has lasted, taking duration in seconds and
     * splitting it into days, hours, minutes and seconds.
     */
    private void showDuration(int duration, TextView text, boolean isOpen, boolean isMotionSensor) {
        StringBuilder builder = new StringBuilder();
        if (isOpen) {
            if (isMotionSensor) {
                builder.append(getString(R.string.text_have_been_sense));
            } else {
                builder.append(getString(R.string.text_already_open));
            }
        } else {
            if (isMotionSensor) {
                builder.append(getString(R.string.text_no_sensation));
            } else {
                builder.append(getString(R.string.text_no_opened));
            }
        }
        //持续时间
        if (duration == 0) {
            // Zero duration shows the "just" text in brackets instead of a time.
            builder.append("(").append(getString(R.string.text_just));
            builder.append(")");
        } else {
            // E.g. 90061 gives day 1, then 3661 left gives hour 1, then 61 left gives minute 1,
            // second 1; zero day, hour and minute parts are skipped, so 3605 reads as 1 hour 5
            // seconds.
            int day = duration / (24 * 60 * 60);//天
            int hour = (duration - day * (24 * 60 * 60)) / (60 * 60);//小时
            int minute = (duration - day * (24 * 60 * 60) - hour * (60 * 60)) / 60;//分钟
            int second = duration - day * (24 * 60 * 60) - hour * (60 * 60) - minute * 60;//秒
            builder.append("(");
            if (day != 0) {
                builder.append(day);
                builder.append(getString(R.string.unit_day));
            }
            if (hour != 0) {
                builder.append(hour);
                builder.append(getString(R.string.unit_hour));
            }
            if (minute != 0) {
                builder.append(minute);
                builder.append(getString(R.string.unit_minute));
            }
            // Seconds are always written, even when 0, e.g. exactly 60 gives "(1 minute 0
            // seconds)" in the unit strings.
            builder.append(second);
            builder.append(getString(R.string.unit_second));
            builder.append(")");
        }
        text.setText(builder.toString());
    }

    /**
     * Does nothing unless the macro-panel stub exists, so the safe-mode handlers are harmless for
     * other device types.
     */
    private void refreshMacroPanel(boolean isCheckInfo) {
        if (macroPanelStub == null) {
            return;
        }
        // Switch, safe-mode notice and key list all follow mMacroPanelSafeMode: safe mode shows
        // the notice and hides the list.
        macroSwitch.setChecked(slaveState.mMacroPanelSafeMode);
        if (slaveState.mMacroPanelSafeMode) {
            macroPanelLayout.setVisibility(View.VISIBLE);
            macroRecycler.setVisibility(View.GONE);
        } else {
            macroPanelLayout.setVisibility(View.GONE);
            macroRecycler.setVisibility(View.VISIBLE);
            // Panel data is requested only when the list is visible and the caller asks for it;
            // the safe-mode redraws pass false.
            if (isCheckInfo) {
                GlobalData.soLib.thinkerHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            }
        }
    }

    /**
     * Choice dialog for an AC panel that already has a match: position 0 resets, any other
     * position re-binds.
     */
    private void showAcPanelChoice() {
        List<String> choicesList = new ArrayList<>();
        choicesList.add(context.getString(R.string.text_ac_panel_reset));
        choicesList.add(context.getString(R.string.text_ac_associate_edit));
        DialogUtils.showItemDialog(context, choicesList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                if (pos == 0) {
                    showResetConfirm();
                } else {
                    bindAcPanel();
                }
            }
        });
    }

    /**
     * Reset confirmation; on confirm it sends an UPDATE for the sub-device with carrier CARRIER_38
     * and an empty note list.
     */
    private void showResetConfirm() {
        DialogUtils.showAlertDialog(context, context.getString(R.string.text_ac_panel_reset)
                , context.getString(R.string.text_ac_panel_reset_confirm)
                , new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        SimpleHUD.showLoadingMessage(context,
                                getResources().getString(R.string.text_setting), false);
                        // HUD and 3.5 s timeout are armed before sending; thinkerSubSetOk removes
                        // the timeout, and the following state check then shows the new file id.
                        handler.postDelayed(timeoutTask, 3500);
                        SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType,
                                (byte) 0,
                                (byte) 0,
                                CarrierType.CARRIER_38,
                                GlobalData.editHost.mName,
                                new ArrayList<String>(),
                                GlobalData.editHost.mMd5, 0);
                        GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId,
                                ActionFullType.UPDATE,
                                subDevInfo);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Starts the add-AC flow for this panel. It returns silently without editHost, its md5 or a
     * control center, and shows a dialog when the panel's md5 differs from the control center's.
     */
    private void bindAcPanel() {
        DeviceInfo masterInfo = GlobalData.editHost;
        if (masterInfo == null) {
            return;
        }
        if (masterInfo.mMd5 == null) {
            return;
        }
        if (GlobalData.controlCenter == null) {
            return;
        }
        if (!TextUtils.equals(GlobalData.editHost.mMd5, GlobalData.controlCenter.mMd5)) {
            DialogUtils.showTypedAlertDialog(context, R.string.text_panel_same_room, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // Global hand-off of the panel being bound, to be read by the add-device screens started
        // below.
        GlobalData.boundAcPanel = GlobalData.editHost;
        AddDevType curType = AddDevType.AirCondition;
        List<DeviceInfo> deviceList = AddDevUtils.getAddableDevices(curType.ordinal());
        Intent intent = new Intent();
        // With several addable hosts the user picks one; otherwise the single device is stored as
        // both addSlaveHost and addDevThinker and the remote-control screen opens. This branch
        // relies on the list holding exactly one device.
        if (deviceList.size() > 1) {
            intent.setClass(context, AddSlaveHostChoose.class);
        } else {
            intent.setClass(context, AddRemoteControlActivity.class);
            GlobalData.addSlaveHost = deviceList.get(0);
            GlobalData.addDevThinker = deviceList.get(0);
        }
        intent.putExtra("devType", curType.ordinal());
        intent.putExtra("isAcPanel2BindAc", true);
        // Request code 10 is not handled in onActivityResult here, so the view is not reloaded on
        // return.
        startActivityForResult(intent, 10);
    }

    /**
     * The "bellType" extra tells ChooseSongAty which siren sound list to show: true for door bell,
     * false for alarm music.
     */
    private void openChooseSong(boolean bellType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", bellType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ChooseSongAty.class);
        startActivity(intent);
    }
}
