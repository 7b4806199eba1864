/*
 * Lists devices that can act as a macro trigger or, when the "trigger" extra is false, as an extra
 * limiting condition. A tapped entry is either added straight into GlobalData.macroFullInfo or
 * opens a settings page chosen by its device type. onCreate reads the mode before initView builds
 * the list view, its adapter and its decorations around one shared ArrayList. Mini control centers
 * load the entries at once; others first request link info and load once the
 * "fromDeviceCenterLinkGetOk" broadcast arrives. Any page started with request code 10 that
 * returns 11 makes this activity also return 11 and finish, so the whole chain closes.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.ConditionDevListAdapter;
import com.sylarex.newthinker.decoration.DividerDecoration;
import com.sylarex.newthinker.decoration.ItemSpacingDecoration3;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SylarexType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class ConitionDevListActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;

    private List<ConditionDevInfo> conditionDevs;
    private ConditionDevListAdapter adapter;
    /**
     * True sends new conditions to mTriggers, false sends them to mAdditions. It is set once in
     * onCreate from the "trigger" extra, which defaults to true.
     */
    private boolean isTrigger;

    /**
     * Builds a DEVICE condition with all numeric fields zero and SecurityModeType.NONE, then
     * appends it to the list that isTrigger selects. It returns 11 and closes without opening a
     * settings page.
     */
    private void addCondition(ConditionDevInfo info, String value) {
        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE, info.md5, info.mSubId,
                value, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        if (isTrigger) {
            GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
        } else {
            GlobalData.macroFullInfo.mAdditions.add(conditionInfo);
        }
        setResult(11);
        finish();
    }

    /**
     * Hands the device, the mode and isEdit=false to the settings page. Request code 10 lets
     * onActivityResult pass a result of 11 further back.
     */
    private void startConditionSet(Intent intent, ConditionDevInfo info) {
        intent.putExtra("conDev", info);
        if (isTrigger) {
            intent.putExtra("trigger", true);
        } else {
            intent.putExtra("trigger", false);
        }
        intent.putExtra("isEdit", false);
        startActivityForResult(intent, 10);
    }

    /**
     * In trigger mode, offers a two-item choice: position 0 opens the switch settings page and any
     * other position opens the general one. In limit mode, it goes straight to the switch settings
     * page.
     */
    private void showSetChoiceDialog(SuperBaseActivity activity, final ConditionDevInfo info) {
        if (isTrigger) {
            List<String> list = new ArrayList<>();
            list.add(activity.getString(2131756465));
            list.add(activity.getString(2131757355));
            DialogUtils.showItemDialog(activity, list,
                    new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            super.onItemClick(view, position);
                            if (position == 0) {
                                startConditionSet(new Intent(activity, SwitchConditionSetActivity.class), info);
                            } else {
                                startConditionSet(new Intent(activity, ConditonSetActivity.class), info);
                            }
                        }
                    });
        } else {
            startConditionSet(new Intent(activity, SwitchConditionSetActivity.class), info);
        }
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        toolbar.setRightTextVisible(false);
        // The title is replaced only in limit mode; trigger mode keeps the layout's title.
        if(!isTrigger){
            toolbar.setMainTitle(2131756758);
        }
        conditionDevs = new ArrayList<>();
        // The cast holds because the list was just created as an ArrayList. The adapter, both
        // decorations and the loader share this one instance, so it must be changed in place and
        // never reassigned.
        adapter = new ConditionDevListAdapter(context, (ArrayList<ConditionDevInfo>) conditionDevs, isTrigger);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemSpacingDecoration3(context, conditionDevs));
        recyclerView.addItemDecoration(new DividerDecoration(context,1,conditionDevs));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,recyclerView,
                new OnItemClickListenerImp(){
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tap position indexes conditionDevs directly, so the list order must
                        // match the adapter rows.
                        final ConditionDevInfo info = conditionDevs.get(position);
                        switch (info.type) {
                            // An already added VALID_TIME entry is ignored. Otherwise there is no
                            // break, so it falls through to TIMER and opens the same time page.
                            case VALID_TIME:
                                if (info.hasAdd) {
                                    return;
                                }
                            case TIMER:
                                // The time page gets isAddNew and the device, but not the trigger
                                // or isEdit extras that startConditionSet adds.
                                Intent intent = new Intent(context, TimeConditionSetActivity.class);
                                intent.putExtra("isAddNew", true);
                                intent.putExtra("conDev", info);
                                startActivityForResult(intent, 10);
                                break;
                            case DOOR_LOCK_V2:
                                startConditionSet(new Intent(context, DoorLockConditionSetAty.class), info);
                                break;
                            case THI_SENSOR:
                                startConditionSet(new Intent(context, ThiConditionSetAty.class), info);
                                break;
                            case CONNECT_MODILE:
                                startConditionSet(new Intent(context, ConnectModuleConditionSetAty.class), info);
                                break;
                            case LOCATION:
                                if (info.hasAdd) {
                                    return;
                                }
                                // The tapped entry is not forwarded, so the page receives null as
                                // "conDev" along with the mode flags.
                                startConditionSet(new Intent(context, LinkPartConditionDev.class), null);
                                break;
                            case RF315:
                                if (info.hasAdd) {
                                    return;
                                }
                                // RF315 is added at once with the fixed value "01" and no settings
                                // page.
                                addCondition(info, "01");
                                break;
                            case SECURITY_MODE:
                                if (info.hasAdd) {
                                    // SECURITY_MODE is the only duplicate case here that shows a
                                    // toast instead of ignoring the tap silently.
                                    ToastUtils.show(context, 2131756143);
                                    return;
                                }
                                // The security mode page receives only isAddNew, with no device.
                                Intent intentMode = new Intent(context, SecurityModeConditionSetActivity.class);
                                intentMode.putExtra("isAddNew", true);
                                startActivityForResult(intentMode, 10);
                                break;
                            case GAS_GUARD:
                            case SHAKE_SENSOR:
                                if (info.hasAdd) {
                                    return;
                                }
                                // Both sensor types share the fixed value "0101" and skip any
                                // settings page.
                                addCondition(info, "0101");
                                break;
                            case SWITCH:
                                if (info.hasAdd) {
                                    // For these four slave types, an added switch is blocked if it
                                    // is already used in the current mode or in both modes.
                                    // Example: an FB1_1 added only as a trigger is blocked in
                                    // trigger mode but still opens in limit mode. Other slave
                                    // types always reach the settings page.
                                    SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(info.subType);
                                    switch (slaveType) {
                                        case FEEDBACK_OUTLET:
                                        case CARD_MODULE:
                                        case FB1_1:
                                        case FB1_NEUTRAL_1:
                                            if (info.isTriggerAdd && isTrigger || info.isLimitAdd && !isTrigger ||
                                                    info.isTriggerAdd && info.isLimitAdd){
                                                return;
                                            }
                                            break;
                                    }
                                }
                                startConditionSet(new Intent(context, SwitchConditionSetActivity.class), info);
                                break;
                            case SWITCH_PANNEL:
                                // Switch panels go through the choice dialog, which in turn
                                // depends on the mode.
                                showSetChoiceDialog(context, info);
                                break;
                            default:
                                // Already added entries are blocked only for the types listed
                                // below. Any other type reaches the general settings page again
                                // even if it was added before.
                                if (info.hasAdd) {
                                    switch (info.type) {
                                        case SCENE_PANNEL:
                                            SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(info.subType);
                                            // Among already added scene panels, only MACRO_KEY_4
                                            // may be opened again.
                                            if (slaveType != SlaveType.MACRO_KEY_4) {
                                                return;
                                            }
                                            break;
                                        case IR_SINER:
                                        case DOOR_SINER:
                                        case SMOKE_SINER:
                                        case WATERLEAK_SINER:
                                            // These sensors are blocked only when they are already
                                            // a limit and this is limit mode. In trigger mode they
                                            // can still be chosen.
                                            if (info.isLimitAdd && !isTrigger) {
                                                return;
                                            }
                                            break;
                                        case HUMANDTEM:
                                            // Once added, HUMANDTEM can never be opened again from
                                            // this list.
                                            return;
                                        case RC_REMOTE:
                                            if (info.isRcMode) {
                                                return;
                                            }
                                            break;
                                    }
                                }

                                // A remote in RC mode is added directly as a trigger without a settings page
                                if (info.isRcMode) {
                                    // The value comes from the library for byte 3, and the
                                    // condition always goes to mTriggers whatever isTrigger is. An
                                    // entry in RC mode that is not RC_REMOTE does nothing.
                                    if (info.type == ConditionDevType.RC_REMOTE) {
                                        ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE,
                                                info.md5, info.mSubId, GlobalData.soLib.conditionUtil.getMacroBoradValueString((byte) 3),
                                                0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
                                        GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
                                        setResult(11);
                                        finish();
                                    }
                                    return;
                                }

                                startConditionSet(new Intent(context, ConditonSetActivity.class), info);
                                break;
                        }
                    }
                }));

        // With no control center, nothing is requested and the list stays empty.
        if(GlobalData.controlCenter != null){
            // Mini control centers build the list locally; others request the linkage info first
            if (GlobalData.controlCenter.mSubType == SylarexType.THINKER_MINI.ordinal() ||
                    GlobalData.controlCenter.mSubType == SylarexType.THINKER_MINI_86.ordinal()) {
                SceneUtils.loadConditionDevices(context, isTrigger, conditionDevs, handler);
            } else {
                // The list is filled later, in onMyReceive, once the response broadcast arrives.
                GlobalData.soLib.deviceHandle.toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId);
            }
        }
    }


    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 1:
                // Message code 1 redraws the whole list; all other codes are ignored.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed child page (10 and 11) closes this list. A cancelled one leaves the
        // user here to pick again.
        if (requestCode == 10 && resultCode == 11) {
            setResult(11);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, which reads isTrigger for the title, the adapter and the
        // loader.
        isTrigger = getIntent().getBooleanExtra("trigger", true);
        setContentView(2131493162);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceCenterLinkGetOk");
        // The receiver is registered before initView sends the link request, so it is already in
        // place when the response broadcast comes back.
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceCenterLinkGetOk":
                // This reloads into the same shared list, in the same mode chosen at creation.
                SceneUtils.loadConditionDevices(context, isTrigger, conditionDevs, handler);
                break;
            default:
                break;
        }

    }



}
