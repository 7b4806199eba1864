/*
 * Lets the user pick a room from a scaled carousel and then a device in that room, and sends the
 * tap to the screen or dialog that builds a macro action for that device type. initView loads the
 * home's rooms, adding an unallocated room at index 0 when GatherUtil reports unassigned devices,
 * and refreshDevices fills the shared devices list for the room at roomIndex; onScrollEnd moves
 * roomIndex and refreshes. A device tap either starts an editor activity through
 * startActionActivity, or opens showActionChoiceDialog, which builds an ActionInfo itself and
 * appends it to GlobalData.editActions when fromType is 0 or to GlobalData.macroFullInfo.mActions
 * otherwise. Result code 12 from a child started with request 10 closes this screen with the same
 * result.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.discretescrollview.DiscreteScrollView;
import com.discretescrollview.transform.ScaleTransformer;
import com.sylarex.newthinker.adapter.AddActionDevAdapter;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.RoomChooseAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.R;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.gl.RoomInfo;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChooseRoomDevActivity
 * @Description: 选择房间--选择设备 界面
 */
public class ChooseRoomDevActivity extends BaseActivity implements DiscreteScrollView.ScrollStateChangeListener<ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<ViewHolder> {
    private DiscreteScrollView roomScroller;
    private RecyclerView deviceList;
    private AddActionDevAdapter deviceAdapter;
    private RoomChooseAdapter roomAdapter;

    /**
     * Stays null when there is no current home; otherwise it is the list from roomHandle, possibly
     * with the unallocated room inserted at index 0.
     */
    private List<RoomInfo> rooms;
    /**
     * The same list instance is handed to AddActionDevAdapter, so refreshDevices clears and
     * refills it in place rather than reassigning it; a new list would leave the adapter showing
     * the old one.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Index into rooms of the room whose devices are listed; starts at 0, so the first room (or
     * the unallocated one) is shown first.
     */
    private int roomIndex;

    /**
     * Read from the intent with default 1; 0 sends dialog-built actions to GlobalData.editActions,
     * any other value to macroFullInfo.mActions, and it is forwarded unchanged to every child
     * screen.
     */
    private byte fromType;
    private boolean isEdit = false;
    /**
     * Only read from the intent when isEdit is true, otherwise 0; forwarded as "edPosition" and,
     * for several device types, also as the ctrType value.
     */
    private int editPosition;

    /**
     * The grid position the user taps is passed on as ctrType to CenterAirSlaveActionCtrAty, so
     * the dialog's item order decides the control type.
     */
    private void showChooseDialog(final DeviceInfo device) {
        DialogUtils.showItemGridDialog(context, device.mName, true, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View itemView, int position) {
                startActionActivity(CenterAirSlaveActionCtrAty.class, device, position);
            }
        });
    }

    @Override
    public void initView() {
        roomScroller = (DiscreteScrollView) findViewById(R.id.room_scroller);
        deviceList = (RecyclerView) findViewById(R.id.dev_recycler);
        if (GlobalData.currentHome != null) {
            rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
        }
        // Inserting a RoomInfo with id 0 at index 0 before the room adapter is built makes
        // roomIndex 0 list devices that have no room.
        if (GatherUtil.hasUnassignedDevices(rooms)) {
            RoomInfo unalloteRoom = new RoomInfo(0, getResources().getString(R.string.text_unallocated),
                    0, "", 0);
            rooms.add(0, unalloteRoom);
        }

        roomAdapter = new RoomChooseAdapter(context, rooms);
        roomScroller.setAdapter(roomAdapter);
        // Rooms beside the centred one are drawn at 0.7 of full size.
        roomScroller.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .build());
        // This activity listens for item changes and scroll states, but only onScrollEnd acts on
        // them.
        roomScroller.addOnItemChangedListener(this);
        roomScroller.addScrollStateChangeListener(this);
        // 刷新设备
        refreshDevices();
        // The first room's devices are already in devices when the adapter is built below, so the
        // grid shows them at once; spacing uses 3 columns to match the GridLayoutManager span
        // count.
        deviceList.addItemDecoration(new GridSpacingDecoration(3, 30, true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        deviceList.setLayoutManager(gridLayoutManager);
        deviceAdapter = new AddActionDevAdapter(context, devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList
                .addOnItemTouchListener(new RecyclerItemClickListener(context, deviceList, new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The position indexes devices directly, which holds because the adapter
                        // was given this same list.
                        final DeviceInfo device = devices.get(position);
                        // Dispatch is on the main type first; for SYLAREX devices the subtype is
                        // mapped through DeviceUtils.toSylarexType and picks the screen.
                        switch (device.mMainType) {
                            case SYLAREX:
                                switch (DeviceUtils.toSylarexType(device.mSubType)) {
                                    case FEEDBACK_SWITCH_1:
                                    case FEEDBACK_SWITCH_2:
                                    case FEEDBACK_SWITCH_3:
                                    case FEEDBACK_SWITCH_4://反馈开关
                                        // Feedback switches use dialog type 1, whose on and off
                                        // items both start another activity instead of building an
                                        // action here.
                                        List<String> actions = new ArrayList<>();
                                        actions.add(getResources().getString(R.string.text_add_act_dev_a_on));
                                        actions.add(getResources().getString(R.string.text_add_act_dev_a_off));
                                        showActionChoiceDialog(actions, 1, device);
                                        break;
                                    case PLUG_POWER:
                                    case PLUG:
                                    case PLUG_FOUR:
                                        // Plugs use dialog type 2, which builds the socket action
                                        // value directly without another screen.
                                        List<String> plugActions = new ArrayList<>();
                                        plugActions.add(getResources().getString(R.string.text_device_thinker_plug_a_on));
                                        plugActions.add(getResources().getString(R.string.text_device_thinker_plug_a_off));
                                        showActionChoiceDialog(plugActions, 2, device);
                                        break;
                                    case THINKER_PRO:
                                    case THINKER_MINI:
                                        // These device types pass editPosition as ctrType, while
                                        // RGBW, curtain and remote-key devices below pass 0.
                                        startActionActivity(AddSirenActionAty.class, device, editPosition);
                                        break;
                                    case AC_MANAGE:
                                        showChooseDialog(device);
                                        break;
                                    case RGBW_LIGHT_STRIP:
                                    case RGBW_BULB:
                                        startActionActivity(AddSmartBulbActionActivity.class, device, 0);
                                        break;
                                    case WIFI_CURTAIN:
                                        startActionActivity(AddFbCurtianActionAty.class, device, 0);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case CUSTOM:
                            case DATABASE:
                                startActionActivity(AddRemotekeyActionAty.class, device, 0);
                                break;
                            case BGM:
                                startActionActivity(AddJdPlayActionAty.class, device, editPosition);
                                break;
                            // Slave devices are routed again by their slave type in
                            // openSlaveAction.
                            case SLAVE:
                                openSlaveAction(device);
                                break;
                            case MT:
                                startActionActivity(AddMtAitSwitchActionAty.class, device, editPosition);
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the only one startActionActivity uses, so this matches results from
        // every child screen.
        super.onActivityResult(requestCode, resultCode, data);
        //如果在编辑的时候发生改变,退出此界面
        if (requestCode == 10 && resultCode == 12) {
            // Passing 12 upward mirrors what showActionChoiceDialog returns, so the caller sees
            // the same result whichever path created the action.
            setResult(12);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choose_room_dev);
        Intent mIntent = getIntent();
        // Extras are read before initView because the tap handlers and startActionActivity forward
        // fromType, isEdit and editPosition.
        fromType = mIntent.getByteExtra("fromType", (byte) 1);
        isEdit = mIntent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // Uses the same "edPosition" key that startActionActivity writes, so the value passes
            // unchanged through nested screens.
            editPosition = mIntent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void onScrollEnd(ViewHolder holder, int position) {
        // The list is rebuilt only when the carousel settles on a different room; a scroll that
        // returns to the same room does nothing.
        if (roomIndex != position) {
            roomIndex = position;
            refreshDevices();
            // refreshDevices only notifies the room adapter, so the device grid must be told here
            // that its list changed.
            deviceAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Position 0 is the first item (on, or deploy defence) and 1 the second; dialogType 1 starts a
     * feedback-switch screen, 2 builds a socket value from SwitchCtrlInfo, and any other value (3
     * from openSlaveAction) builds a manipulator value.
     */
    private void showActionChoiceDialog(List<String> items, final int dialogType, final DeviceInfo device) {
        CustomItemDialog.Builder actionChoiceDialog = new CustomItemDialog.Builder();
        actionChoiceDialog.create(context, new CommonAdapter<String>(context, R.layout.item_dialog_list, items) {
            @Override
            public void convert(final ViewHolder holder, String appSceneInfo, int position) {
                holder.setText(R.id.name_tv, appSceneInfo);
                holder.getView(R.id.divide_line).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View itemView, int position) {
                String value = null;
                switch (position) {
                    case 0:
                        switch (dialogType) {
                            case 1:
                                startActionActivity(FbSwitchActionAty.class, device, editPosition);
                                // Returning here skips building an action; FbSwitchActionAty
                                // creates it, and its result comes back through onActivityResult.
                                return;
                            case 2:
                                // The on and off SwitchCtrlInfo values differ only in the sixth
                                // flag, which is true here and false in the off branch.
                                SwitchCtrlInfo wiFiSocketInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                                value = GlobalData.soLib.actionUtil.getWiFiSocketActionValue(wiFiSocketInfo);
                                break;
                            default:
                                value = GlobalData.soLib.actionUtil.getManipulatorActionValue(true);
                                break;
                        }
                        break;
                    case 1:
                        switch (dialogType) {
                            case 1:
                                startActionActivity(Fb1NegationStateChoose.class, device, editPosition);
                                return;
                            case 2:
                                SwitchCtrlInfo wiFiSocketInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                                value = GlobalData.soLib.actionUtil
                                        .getWiFiSocketActionValue(wiFiSocketInfo);
                                break;
                            default:
                                value = GlobalData.soLib.actionUtil.getManipulatorActionValue(false);
                                break;
                        }
                        break;
                    default:
                        break;
                }

                Log.e("SocketAction", "value  = " + value);

                // The device's md5 and subId identify the target and the action type is DEVICE;
                // this is the only place this screen builds an action itself.
                ActionInfo action = new ActionInfo(device.mMd5, device.mSubId, value, 0,
                        MacroActionType.DEVICE, "",
                        "", "", "", new ArrayList<>(), 0);
                if (fromType == 0) {
                    GlobalData.editActions.add(action);
                } else {
                    GlobalData.macroFullInfo.mActions.add(action);
                }
                // Result 12 tells the caller an action was added, and finish returns to it right
                // away.
                setResult(12);
                finish();
            }
        }).show();
    }

    @Override
    public void onScrollStart(ViewHolder holder, int position) {

    }

    @Override
    public void onCurrentItemChanged(ViewHolder holder, int position) {
    }

    @Override
    public void onScroll(float position, ViewHolder currentHolder, ViewHolder newCurrentHolder) {

    }

    /**
     * The device is passed through GlobalData.addActionDev, not the intent; CtrType goes under
     * "ctrType", and request 10 routes the result to onActivityResult.
     */
    private void startActionActivity(Class targetClass, DeviceInfo device, int CtrType) {
        GlobalData.addActionDev = device;
        Intent doorAcIntent = new Intent(context, targetClass);
        doorAcIntent.putExtra("fromType", fromType);
        doorAcIntent.putExtra("isEdit", isEdit);
        doorAcIntent.putExtra("edPosition", editPosition);
        doorAcIntent.putExtra("ctrType", CtrType);
        startActivityForResult(doorAcIntent, 10);
    }

    // 点击从设备跳转类型
    private void openSlaveAction(DeviceInfo device) {
        // Slave types not listed below fall to the default branch and get the plain on/off dialog
        // of type 1.
        switch (GlobalData.slaveUtil.getSlaveType(device.mSubType)) {
            case DIMMER_SWITCH:
                startActionActivity(AddLightSwitchActionAty.class, device, editPosition);
                break;
            case AIR_CON_PANEL:
                startActionActivity(AddRemotekeyActionAty.class, device, editPosition);
                break;
            case CURTAIN:
                startActionActivity(AddFbCurtianActionAty.class, device, editPosition);
                break;
            case SIREN:
                startActionActivity(AddSirenActionAty.class, device, editPosition);
                break;
            case MANIPULATOR:
                List<String> actions = new ArrayList<>();
                actions.add(getResources().getString(R.string.text_deploy_defence));
                actions.add(getResources().getString(R.string.text_cancel_defence));
                // Dialog type 3 reaches the default branches of showActionChoiceDialog, so deploy
                // maps to getManipulatorActionValue(true) and cancel to false.
                showActionChoiceDialog(actions, 3, device);
                break;
            default:
                List<String> onOffActions = new ArrayList<>();
                onOffActions.add(getResources().getString(R.string.text_add_act_dev_a_on));
                onOffActions.add(getResources().getString(R.string.text_add_act_dev_a_off));
                showActionChoiceDialog(onOffActions, 1, device);
                break;
        }
    }

    private void refreshDevices() {
        // Clearing first means a home without a center, with no rooms, or with no current home
        // shows an empty grid rather than the previous room's devices.
        devices.clear();
        // The checks short-circuit in order, so rooms.size() is only reached when a current home
        // exists and rooms was loaded for it.
        if (GlobalData.currentHome != null
                && GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)
                && rooms.size() != 0) {
            // 获取全部联动设备
            List<DeviceInfo> allLinkDevices = DeviceUtils.getLinkedDevices(context, GlobalData.currentHome.mHomeId,
                    rooms.get(roomIndex).mRoomId,
                    false,
                    GlobalData.linkInfos);
            devices.addAll(allLinkDevices);
        }
        // Only the room adapter is notified; onScrollEnd notifies deviceAdapter itself, and in
        // initView that adapter is built after this call.
        roomAdapter.notifyDataSetChanged();
    }
}
