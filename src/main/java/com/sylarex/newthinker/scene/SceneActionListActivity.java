/*
 * Shows and edits the ordered action list of either a security mode or a scene macro, chosen by
 * the fromSecurity extra, and saves it to the control center. The working data lives in
 * GlobalData: editActions for security, macroFullInfo.mActions for macros. getData rebuilds the
 * local rows from that list, and edits, deletes and drags write the global list before refreshing.
 * Adding or editing opens child screens with request code 10 and reloads when they return result
 * 12. Saving sends a request, shows a loading HUD with a 5-second timeout task, and onMyReceive
 * handles the broadcast reply.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddFbCurtianActionAty;
import com.sylarex.newthinker.action.AddJdPlayActionAty;
import com.sylarex.newthinker.action.AddLightSwitchActionAty;
import com.sylarex.newthinker.action.AddMtAitSwitchActionAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.action.AddSirenActionAty;
import com.sylarex.newthinker.action.AddSmartBulbActionActivity;
import com.sylarex.newthinker.action.CenterAirSlaveActionCtrAty;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.action.Fb1NegationStateChoose;
import com.sylarex.newthinker.action.FbSwitchActionAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.SceneActionDragableListAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AcManageCtrlInfo;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.FeedbackSwicthActionInfo;
import com.gl.SylarexType;
import com.gl.MacroActionType;
import com.gl.SecurityModeInfo;
import com.gl.SwitchCtrlInfo;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as its own listener for the time wheel, the adapter's inner views, row clicks and drag
 * moves and states, so all these callbacks share editPosition and the drag fields declared further
 * down.
 */
public class SceneActionListActivity extends BaseActivity implements TimeWheelCallback, SceneActionDragableListAdapter.OnItemClickedListener, OnItemClickListener, OnItemMoveListener, OnItemStateChangedListener {

    /**
     * Rows built from the global action list. The adapter is given this same instance, so getData
     * refills it in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<MarcoActionInfo> actions = new ArrayList<>();
    private CommonToolbar toolbar;
    private SwipeRecyclerView recyclerView;
    private SceneActionDragableListAdapter adapter;
    /**
     * True when editing a security mode's actions, false for a scene macro. It decides which
     * global list every edit, swap, delete and save uses.
     */
    private boolean fromSecurity;
    /**
     * Set by edits that should trigger the unsaved-changes prompt on back. It is cleared only when
     * the security save succeeds.
     */
    private boolean actionsChanged = false;
    /**
     * Posted 5000 ms after a save request and removed as soon as any registered broadcast arrives.
     */
    private ErrorMessageTask timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);
        Intent intent = getIntent();
        fromSecurity = intent.getBooleanExtra("fromSecurity", false);
        isEditMode = intent.getBooleanExtra("isEdit", false);
        // Replies to both save requests and to the center link query arrive as these broadcasts
        // and are handled in onMyReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("macroSetOk");
        intentFilter.addAction("macroSetFail");
        intentFilter.addAction("macroSetFull");
        intentFilter.addAction("securityModeInfoRespOk");
        intentFilter.addAction("securityModeInfoRespFail");
        intentFilter.addAction("fromDeviceCenterLinkGetOk");
        intentFilter.addAction("fromDeviceCenterLinkGetFail");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_device_action);
        // The save button is hidden for a macro that is auto-on or opened in edit mode. When
        // editing a security mode it stays visible.
        if (!fromSecurity&&(GlobalData.macroFullInfo.mAutoOn || isEditMode)) {
            toolbar.setRightTextVisible(false);
        }
        recyclerView = findViewById(R.id.recyclerview_scene_action);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(12);
        recyclerView.addItemDecoration(spacingItemDecoration);

        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);

        recyclerView.setOnItemMoveListener(this);
        adapter = new SceneActionDragableListAdapter(context, actions);
        adapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(adapter);
        // Long press starts drag reordering, which onItemMove and onSelectedChanged handle.
        recyclerView.setLongPressDragEnabled(true);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // The discard prompt appears only if something changed and the screen was opened
                // for security or with a slaveType extra. Either way the caller receives result
                // 12.
                if (actionsChanged && (fromSecurity || getIntent().hasExtra("slaveType"))) {
                    DialogUtils.showMessageDialog(context, getResources().getString(R.string.text_exit_no_save_hint),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    setResult(12);
                                    finish();
                                }
                            }
                            , null,
                            true,
                            R.string.confirm,
                            R.string.cancel);
                } else {
                    setResult(12);
                    finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving needs a control center in the current home, and that center must be
                // online. Otherwise a toast explains why and nothing is sent.
                if (!GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                    ToastUtils.show(context, R.string.text_recentlyused_noCenter);
                } else if (!DeviceUtils.isDeviceOnline(GlobalData.controlCenter)) {
                    ToastUtils.show(context, R.string.text_net_error);
                } else {
                    if (fromSecurity) {
                        if (GlobalData.currentHome != null) {
                            // Packs the mode type, its device list and the edited actions into one
                            // request. The raw ArrayList casts require the global lists to be
                            // ArrayList instances, or a ClassCastException is thrown.
                            SecurityModeInfo info = new SecurityModeInfo(GlobalData.editSecurityModeType, (ArrayList) GlobalData.securityDevInfoList,
                                    (ArrayList) GlobalData.editActions, true, true, true, false);
                            GlobalData.soLib.securityHandle.securityModeInfoSetReq(GlobalData.currentHome.mHomeId, info);
                            SimpleHUD.showLoadingMessage(context, getString(R.string.text_saving), true);
                            // onMyReceive removes this task, so it only runs if no reply broadcast
                            // arrives within 5 s.
                            timeoutTask = new ErrorMessageTask(context);
                            handler.postDelayed(timeoutTask, 5000);
                        }
                    } else {
                        // The macro is sent as an INSERT of the whole macroFullInfo, carrying its
                        // reordered and edited mActions.
                        GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, GlobalData.macroFullInfo);
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_saving), true);
                        timeoutTask = new ErrorMessageTask(context);
                        handler.postDelayed(timeoutTask, 5000);
                    }
                }
            }
        });
        getData();
    }

    @Override
    public void onInnerItemClick(View v, int position) {
        // Stored for the dialog and child-screen callbacks, which read editPosition rather than a
        // position argument.
        editPosition = position;
        switch (v.getId()) {
            case R.id.action_layout:
                Log.e("SceneActionListActivity", "onInnerItemClick: R.id.action_layout");
                // Actions of MACRO type are edited in the auto-execute screen. All others,
                // including rows whose actionInfo is null, go to the device action screens.
                if (actions.get(position).actionInfo != null && actions.get(position).actionInfo.mType == MacroActionType.MACRO) {
                    openAutoExecuteSetting(true, position);
                } else {
                    openActionSettings(true, position);
                }
                break;
            case R.id.btn_del:
                Log.e("SceneActionListActivity", "onInnerItemClick: R.id.btn_del");
                confirmDeleteAction(position);
                break;
            case R.id.delay_layout:
                Log.e("SceneActionListActivity", "onInnerItemClick: R.id.delay_layout");
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, false, this, true, context.getString(R.string.text_delay_time));
                // Presets the wheel with the current delay in seconds. It is read from editActions
                // for security and from the row's actionInfo for macros, and the choice comes back
                // in onTimeSelected.
                builder.setTime((fromSecurity ? GlobalData.editActions.get(editPosition) : actions.get(editPosition).actionInfo).mDelay);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a two-item list and turns the picked row into a device action. ctrType 1 hands off to
     * the feedback-switch screens, 2 encodes the choice as a Wi-Fi socket value, and any other
     * value encodes the manipulator state.
     */
    private void showValueChoiceDialog(List<String> dataList, final int ctrType, final boolean isEdit, final DeviceInfo device) {
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(context, new CommonAdapter<String>(context, R.layout.view_action_item, dataList) {
            @Override
            public void convert(ViewHolder holder, String value, int position) {
                holder.setText(R.id.action_name_txt, value);
                holder.getView(R.id.icon_dot).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                String value = null;
                switch (position) {
                    case 0:
                        if (ctrType == 1) {
                            startActionActivity(FbSwitchActionAty.class, device, isEdit, editPosition, 3);
                            return;
                        } else if (ctrType == 2) {
                            // The two socket encodings differ only in the sixth flag. It is true
                            // for the first item and false for the second, matching the open and
                            // close entries the caller supplies.
                            SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                            value = GlobalData.soLib.actionUtil.getWiFiSocketActionValue(ctrlInfo);
                        } else {
                            value = GlobalData.soLib.actionUtil.getManipulatorActionValue(true);
                        }
                        break;
                    case 1:
                        if(ctrType == 1){
                            startActionActivity(Fb1NegationStateChoose.class, device, isEdit, editPosition, 3);
                            return;
                        }else if (ctrType == 2) {
                            SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                            value = GlobalData.soLib.actionUtil.getWiFiSocketActionValue(ctrlInfo);
                        } else {
                            value = GlobalData.soLib.actionUtil.getManipulatorActionValue(false);
                        }
                        break;
                    default:
                        break;
                }
                Log.e("SocketAction", "value  = " + value);
                // New actions carry a delay of 0 and the DEVICE type. device cannot be null here,
                // because openActionSettings returns early for a deleted device.
                ActionInfo action = new ActionInfo(device.mMd5, device.mSubId, value, 0,
                        MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
                // Replaces the entry at editPosition when editing and appends otherwise, in the
                // global list that matches the mode. getData then rebuilds the rows from it.
                if (fromSecurity) {
                    if (isEdit) {
                        GlobalData.editActions.set(editPosition, action);
                    } else {
                        GlobalData.editActions.add(action);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPosition, action);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(action);
                    }
                }
                actionsChanged = true;
                getData();
            }
        }).show();
    }

    /**
     * Routes an action to the editor for its device. When editing, the device's main type and
     * subtype pick a child screen or a value dialog. When adding, the user first picks a device by
     * room; on centers other than the two mini models, the center's link data must be fetched
     * first.
     */
    private void openActionSettings(boolean isEdit, int position) {
        if (isEdit) {
            final DeviceInfo device = actions.get(position).deviceInfo;
            // The row keeps its action even when its device no longer exists; the user is told
            // instead of opening an editor.
            if (device == null) {
                ToastUtils.show(context, R.string.text_device_is_delete);
                return;
            }
            switch (device.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.toSylarexType(device.mSubType)) {
                        case RGBW_BULB:
                            // Both the RGBW bulb and the light strip show a hint dialog first, and
                            // they open the smart bulb screen only on confirm.
                            DialogUtils.showTypedAlertDialog(context,
                                    R.string.text_hint_new_smart_bulb,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            startActionActivity(AddSmartBulbActionActivity.class, device, isEdit, editPosition, 3);
                                        }
                                    }, null, false,
                                    R.string.confirm,
                                    R.string.cancel);
                            break;
                        case RGBW_LIGHT_STRIP:
                            DialogUtils.showTypedAlertDialog(context,
                                    R.string.text_hint_new_smart_tape,
                                    DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            startActionActivity(AddSmartBulbActionActivity.class, device, isEdit, editPosition, 3);
                                        }
                                    }, null, false,
                                    R.string.confirm,
                                    R.string.cancel);
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            // The stored action value is decoded. A rock-back action reopens the
                            // negation-state screen, and others open the plain switch screen.
                            FeedbackSwicthActionInfo actionInfo = GlobalData.soLib.actionUtil.
                                    getFeedbackSwicthActionInfo(actions.get(position).actionInfo.mValue);
                            if (actionInfo.mRockBack) {
                                startActionActivity(Fb1NegationStateChoose.class, device, isEdit, editPosition, 3);
                            } else {
                                startActionActivity(FbSwitchActionAty.class, device, isEdit, editPosition, 3);
                            }
                            break;
                        case WIFI_CURTAIN:
                            startActionActivity(AddFbCurtianActionAty.class, device, isEdit, editPosition, 3);
                            break;
                        case AC_MANAGE:
                            // switchType is passed on as ctrType so the air screen knows the
                            // section: 1 for fresh-air controls, 2 for heating, 0 for everything
                            // else.
                            int switchType;
                            AcManageCtrlInfo inFo = GlobalData.soLib.actionUtil.getAcManageActionInfo(actions.get(position).actionInfo.mValue);
                            switch (inFo.mCtrlType) {
                                case FRESH_MODE:
                                case FRESH_POWER:
                                case FRESH_SPEED:
                                    switchType = 1;
                                    break;
                                case HEATING_FROST_PROTECTION:
                                case HEATING_POWER:
                                case HEATING_TEMPERATURE:
                                    switchType = 2;
                                    break;
                                default:
                                    switchType = 0;
                                    break;
                            }
                            startActionActivity(CenterAirSlaveActionCtrAty.class, device, isEdit, editPosition, switchType);
                            break;
                        case THINKER_MINI:
                        case THINKER_PRO:
                            startActionActivity(AddSirenActionAty.class, device, isEdit, editPosition, 3);
                            break;
                        // Other Sylarex devices get a plain open/close choice, encoded as Wi-Fi
                        // socket values.
                        default:
                            List<String> dataList = new ArrayList<>();
                            dataList.add(getResources().getString(R.string.text_open));
                            dataList.add(getResources().getString(R.string.text_close));
                            showValueChoiceDialog(dataList, 2, isEdit, device);
                            break;
                    }
                    break;
                case DATABASE:
                case CUSTOM:
                    startActionActivity(AddRemotekeyActionAty.class, device, isEdit, editPosition, 3);
                    break;
                case SLAVE:
                    switch (GlobalData.slaveUtil.getSlaveType(device.mSubType)) {
                        case AIR_CON_PANEL:
                            startActionActivity(AddRemotekeyActionAty.class, device, isEdit, editPosition, 3);
                            break;
                        case DIMMER_SWITCH:
                            startActionActivity(AddLightSwitchActionAty.class, device, isEdit, editPosition, 3);
                            break;
                        case SIREN:
                            startActionActivity(AddSirenActionAty.class, device, isEdit, editPosition, 3);
                            break;
                        case CURTAIN:
                            startActionActivity(AddFbCurtianActionAty.class, device, isEdit, editPosition, 3);
                            break;
                        // Manipulators get a two-choice dialog with ctrType 3, encoded through
                        // getManipulatorActionValue.
                        case MANIPULATOR:
                            List<String> dataList = new ArrayList<>();
                            dataList.add(getResources().getString(R.string.text_feedback_msg1));
                            dataList.add(getResources().getString(R.string.text_feedback_msg2));
                            showValueChoiceDialog(dataList, 3, isEdit, device);
                            break;
                        // Slave types not listed above are decoded as feedback switches, the same
                        // way as the Sylarex feedback switch cases.
                        default:
                            FeedbackSwicthActionInfo actionInfo1 = GlobalData.soLib.actionUtil.
                                    getFeedbackSwicthActionInfo(actions.get(position).actionInfo.mValue);
                            if (actionInfo1.mRockBack) {
                                startActionActivity(Fb1NegationStateChoose.class, device, isEdit, editPosition, 3);
                            } else {
                                startActionActivity(FbSwitchActionAty.class, device, isEdit, editPosition, 3);
                            }
                            break;
                    }
                    break;
                case BGM:
                    startActionActivity(AddJdPlayActionAty.class, device, isEdit, editPosition, 3);
                    break;
                case MT:
                    startActionActivity(AddMtAitSwitchActionAty.class, device, isEdit, editPosition,3);
                    break;
                default:
                    break;
            }
        } else {
            // With no control center known, an add request does nothing.
            if (GlobalData.controlCenter != null) {
                // The subtype is compared against SylarexType ordinals, so the stored code must
                // follow the enum order. These two models go straight to the room device chooser.
                if (GlobalData.controlCenter.mSubType == SylarexType.THINKER_MINI.ordinal() || GlobalData.controlCenter.mSubType == SylarexType.THINKER_MINI_86.ordinal()) {
                    startActionActivity(ChooseRoomDevActivity.class, null, isEdit, editPosition, 3);
                } else {
                    Log.e("SceneActionListActivity", "startChooseDevAty: eeeee");
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_getting), true);
                    // Other centers need their link data first. The chooser opens when the
                    // fromDeviceCenterLinkGetOk broadcast arrives.
                    GlobalData.soLib.deviceHandle.toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId);
                }
            }
        }
    }

    /**
     * Hands the device to the child screen through GlobalData.addActionDev rather than the intent;
     * null is stored for the add flow. Request code 10 pairs with onActivityResult.
     */
    private void startActionActivity(Class target, DeviceInfo device, boolean isEdit, int editPosition, int slaveType) {
        GlobalData.addActionDev = device;
        Intent intent = new Intent(context, target);
        // 0 when editing security-mode actions, 1 for scene macro actions
        intent.putExtra("fromType", fromSecurity ?  (byte) 0: (byte) 1);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("edPosition", editPosition);
        // The slaveType parameter travels under the ctrType key; most callers pass 3.
        intent.putExtra("ctrType",slaveType);
        startActivityForResult(intent, 10);
    }

    /**
     * Same hand-off as startActionActivity, but with no device and no ctrType. The same request
     * code 10 triggers the reload afterwards.
     */
    private void openAutoExecuteSetting(boolean isEdit, int editPosition) {
        Intent intent = new Intent(context, SceneAutoExecuteSettingArty.class);
        intent.putExtra("fromType", fromSecurity ?  (byte) 0: (byte) 1);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("edPosition", editPosition);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onTimeSelected(String h, final String m, String s) {
        // Only the security path marks the list as changed; the macro path updates the row's
        // actionInfo only.
        if (fromSecurity) {
            GlobalData.editActions.get(editPosition).mDelay = (Integer.valueOf(h) * 3600 + Integer.valueOf(m) * 60 + Integer.valueOf(s));
            actions.get(editPosition).actionInfo.mDelay = (Integer.valueOf(h) * 3600 + Integer.valueOf(m) * 60 + Integer.valueOf(s));
            actionsChanged = true;
        } else {
            actions.get(editPosition).actionInfo.mDelay = (Integer.valueOf(h) * 3600 + Integer.valueOf(m) * 60 + Integer.valueOf(s));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onValidTimeSelected(String startHour, String startMin, String endHour, String endMin) {

    }

    private void getData() {
        actions.clear();
        if (fromSecurity) {
            // Security actions are turned into rows with the context, while macro actions are
            // bound to their devices.
            actions.addAll(GatherUtil.buildMacroActionInfos(context, GlobalData.editActions));
        } else {
            actions.addAll(GatherUtil.bindActionDevices(GlobalData.macroFullInfo.mActions));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a child started here with request 10 that reports 12 counts as a change. Any other
        // result leaves the list untouched.
        if (requestCode == 10 && resultCode == 12) {
            actionsChanged = true;
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        editPosition = position;
        // Only the slot one past the last action reacts here, and it starts an add.
        if (position == actions.size()) {
            // An add is not an edit, so the later link-get reply opens the chooser with isEdit
            // false.
            isEditMode = false;
            if (GlobalData.controlCenter != null) {
                // A center whose subtype is 1 allows at most 16 actions, so with 16 actions an add
                // is refused. Every center is stopped when the list holds exactly 50.
                if (GlobalData.controlCenter.mSubType == 1 && actions.size() >= 16) {
                    ToastUtils.show(context, R.string.text_recentlyused_too_much_max_hint);
                    return;
                }
            }
            if (actions.size() == 50) {
                ToastUtils.show(context, R.string.text_action_too_much_hint);
                return;
            }
            showAddActionDialog();
        }
    }

    /**
     * The first item adds a device action and the second an auto-execute action. Both use
     * editPosition, which equals the list size here.
     */
    private void showAddActionDialog() {
        List<String> dataList = new ArrayList<>();
        dataList.add(context.getString(R.string.text_input_device_setting));
        dataList.add(context.getString(R.string.text_autoExecute));
        DialogUtils.showItemDialog(context, dataList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        if (position == 0) {
                            openActionSettings(false, editPosition);
                        } else {
                            openAutoExecuteSetting(false, editPosition);
                        }
                    }
                });
    }

    /**
     * Removes by position from the global list and rebuilds the rows. Only the security path flags
     * the change.
     */
    private void confirmDeleteAction(final int position) {
        DialogUtils.showTypedAlertDialog(context,
                R.string.dialog_delete_tip,
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (fromSecurity) {
                            GlobalData.editActions.remove(position);
                            actionsChanged = true;
                        } else {
                            GlobalData.macroFullInfo.mActions.remove(position);
                        }
                        getData();
                    }
                }, null, true,
                R.string.confirm,
                R.string.cancel);
    }

    @Override
    public void onMyReceive(Intent intent) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "macroSetOk":
                // A saved macro closes the screen with result 12, the same result the back button
                // gives.
                setResult(12);
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, R.string.text_macroset_failed);
                break;
            case "macroSetFull":
                ToastUtils.show(context, R.string.text_macro_set_full);
                break;
            case "securityModeInfoRespOk":
                // A saved security mode keeps the screen open but clears the unsaved flag, so back
                // no longer prompts.
                actionsChanged = false;
                ToastUtils.show(context, R.string.text_execute_set_successful);
                break;
            case "securityModeInfoRespFail":
                ToastUtils.show(context, R.string.text_execute_set_fail);
                break;
            case "fromDeviceCenterLinkGetOk":
                SimpleHUD.dismiss();
                Log.e("SceneActionListActivity", "onMyReceive: fromDeviceCenterLinkGetOk");
                // Continues the add started in openActionSettings; isEditMode was set to false in
                // onItemClick.
                startActionActivity(ChooseRoomDevActivity.class, null, isEditMode, editPosition, 3);
                break;
            case "fromDeviceCenterLinkGetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_ask_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Positions of the most recent swap in the current drag. onSelectedChanged compares them when
     * the drag ends.
     */
    private int dragFromPosition;
    private int dragToPosition;
    /**
     * Starts from the isEdit extra, which controls the save button, and is reset to false when an
     * add begins.
     */
    private boolean isEditMode;
    /**
     * Row being edited or added; all dialogs and child-screen launches share it.
     */
    private int editPosition;

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        if(fromPosition== actions.size()||toPosition== actions.size()){
            return false;
        }
        dragFromPosition = fromPosition;
        dragToPosition = toPosition;
        Collections.swap(actions, fromPosition, toPosition);
        if (fromSecurity) {
            Collections.swap(GlobalData.editActions, fromPosition, toPosition);
        } else {
            Collections.swap(GlobalData.macroFullInfo.mActions, fromPosition, toPosition);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder srcHolder, int actionState) {
        // State 0 is ItemTouchHelper's idle state, reached when the drag ends. Only the last swap
        // is compared, so dragging row 1 to 2 and back to 1 ends with from 2 and to 1 and still
        // counts as a change. Setting from equal to to afterwards keeps a later touch without a
        // move from counting.
        if (actionState == 0) {
            if (dragFromPosition != dragToPosition){
                actionsChanged = true;
            }
            dragFromPosition = dragToPosition;
            adapter.notifyDataSetChanged();
        }
    }

}
