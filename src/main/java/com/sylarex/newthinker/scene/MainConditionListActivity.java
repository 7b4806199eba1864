/*
 * Shows the trigger list or the additional-condition list of the macro held in
 * GlobalData.macroFullInfo and routes each row to the screen that edits it. Tapping a row records
 * its index in editPosition and its object in GlobalData.editConInfo. The screen then picks a
 * setup activity by condition type and, for device conditions, by device type, starting each with
 * request code 10. On return, result 11 redraws the rows and result 12 removes the row at
 * editPosition. The footer row opens the device list to add a condition, subject to count limits,
 * and that list opens at once when a new scene starts with no conditions.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ConditionAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MainConditionListActivity extends BaseActivity {

    /**
     * Read from the isTrigger extra; chooses mTriggers or mAdditions and the footer wording.
     */
    private boolean isTrigger;
    /**
     * The same list object as in GlobalData.macroFullInfo, so screens that add to or edit that
     * list change what this screen shows after a notify.
     */
    private List<ConditionInfo> conditions;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private ConditionAdapter adapter;
    private TextView footerText;
    /**
     * Index of the last tapped row; result 12 and the gas-guard removal both delete at this index.
     */
    private int editPosition;

    /**
     * Cache for findDevInfo, fetched again only when the needed list kind changes.
     */
    private List<DeviceInfo> devices;
    /**
     * Whether devices currently holds the location-part list rather than the full device list.
     */
    private boolean devicesAreLocation;

    private HeaderAndFooterWrapper headerWrapper;
    private View footerView;

    /**
     * Used for switch panels. Triggers offer two choices, the first opening
     * SwitchConditionSetActivity and the second ConditonSetActivity. Additions go straight to
     * SwitchConditionSetActivity.
     */
    private void showSetupChooser(final SuperBaseActivity activity, final ConditionDevInfo info) {
        if (isTrigger) {
            List<String> list = new ArrayList<>();
            list.add(activity.getString(R.string.text_when));
            list.add(activity.getString(R.string.text_and_then));
            DialogUtils.showItemDialog(activity, list, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    if (position == 0) {
                        startSetupActivity(new Intent(activity, SwitchConditionSetActivity.class), info);
                    } else {
                        startSetupActivity(new Intent(activity, ConditonSetActivity.class), info);
                    }
                }
            });
        } else {
            startSetupActivity(new Intent(activity, SwitchConditionSetActivity.class), info);
        }
    }

    /**
     * The device list is fetched and then cached, chosen by the type of the condition looked up,
     * and fetched again when that kind changes. Matching needs both subId and md5. Callers treat a null return as the device no
     * longer existing.
     */
    private ConditionDevInfo findDevInfo(ConditionInfo info) {
        // Example: a switch lookup fills the cache with all devices and a second non-location
        // lookup reuses it. A LOCATION lookup then replaces it with the location parts.
        boolean location = info.mType == ConditionType.LOCATION;
        if (null == devices || devicesAreLocation != location) {
            devicesAreLocation = location;
            if (location) {
                devices = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
            } else {
                devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
            }
        }

        DeviceInfo ret = null;
        for (DeviceInfo temp : devices) {
            if (temp.mSubId == info.mSubId && temp.mMd5.equals(info.mMd5)) {
                ret = temp;
                break;
            }
        }
        // ret stays null when no device matches both subId and md5, and that null is passed on.
        return SceneUtils.createConditionDevInfo(context, ret, isTrigger, true);
    }

    /**
     * position is captured when the dialog opens; the row at that index is removed only if the
     * user confirms.
     */
    private void confirmRemove(int tipId, final int position) {
        DialogUtils.showTypedAlertDialog(context, tipId,
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int rank) {
                        super.onClick(dialog, rank);
                        conditions.remove(position);
                        headerWrapper.notifyDataSetChanged();
                    }
                }, null, true, R.string.text_yes, R.string.text_no);
    }

    /**
     * Each launch passes the device info, the trigger flag, edit mode and editPosition, and uses
     * request code 10, which onActivityResult handles.
     */
    private void startSetupActivity(Intent intent, ConditionDevInfo info) {
        intent.putExtra("conDev", info);
        intent.putExtra("trigger", isTrigger);
        intent.putExtra("isEdit", true);
        intent.putExtra("editPosition", editPosition);

        startActivityForResult(intent, 10);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.condition_list);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setRightTextVisible(false);
        if (isTrigger) {
            toolbar.setMainTitle(R.string.text_sudo_trigger);
            conditions = GlobalData.macroFullInfo.mTriggers;
        } else {
            toolbar.setMainTitle(R.string.text_more_than);
            conditions = GlobalData.macroFullInfo.mAdditions;
        }

        // The wrapper wraps the adapter so the footer can be added as the last row after the
        // conditions.
        adapter = new ConditionAdapter(context, isTrigger, (ArrayList) conditions);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(headerWrapper);
        //脚部
        footerView = LayoutInflater.from(context).inflate(R.layout.recycle_gray_item_footer, recyclerView
                , false);
        footerText = footerView.findViewById(R.id.textview_reorder_tip);
        // The footer wording depends on the list kind and on whether the list is empty;
        // onActivityResult repeats this choice after each return.
        if (isTrigger) {
            if (conditions.size() > 0) {
                footerText.setText(R.string.text_condition_other_tip1);
            } else {
                footerText.setText(R.string.text_condition_other_tip);
            }
        } else {
            if (conditions.size() > 0) {
                footerText.setText(R.string.text_one_more_perform);
            } else {
                footerText.setText(R.string.text_tap_to_add_actions);
            }
        }

        headerWrapper.addFootView(footerView);
        SpacingItemDecoration decoration = new SpacingItemDecoration(12);
        recyclerView.addItemDecoration(decoration);
        // Footer taps go to onClick, so the item listener below ignores positions at or past the
        // last condition.
        footerView.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // The footer sits at index conditions.size(), so this skips it.
                if (position >= conditions.size()) {
                    return;
                }
                editPosition = position;
                // LinkPartConditionDev reads and modifies this shared object directly, so its
                // edits land in the list without being copied back.
                GlobalData.editConInfo = conditions.get(position);
                Log.e("conditionList", "onItemClick: " + GlobalData.editConInfo.mType.name());
                switch (GlobalData.editConInfo.mType) {
                    case TIMER:
                    case VALID_TIME:
                        Intent timeIntent = new Intent(context, TimeConditionSetActivity.class);
                        timeIntent.putExtra("isAddNew", false);
                        startActivityForResult(timeIntent, 10);
                        break;
                    case SECURITY_MODE:
                        Intent securityModeIntent = new Intent(context, SecurityModeConditionSetActivity.class);
                        securityModeIntent.putExtra("isAddNew", false);
                        startActivityForResult(securityModeIntent, 10);
                        break;
                    case LOCATION:
                        // Type 2 is the device-based location type that LinkPartConditionDev also
                        // writes, and it needs the stored device to still exist. The other types
                        // only need the home to have at least one location part. When the check
                        // fails, the user is offered removal instead.
                        byte type = GlobalData.soLib.conditionUtil.getLocationType(GlobalData.editConInfo.mValue);
                        if (type == 2) {
                            if (null == findDevInfo(GlobalData.editConInfo)) {
                                confirmRemove(R.string.text_link_device_remove, position);
                                return;
                            }
                        } else {
                            if (GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId).size() == 0) {
                                confirmRemove(R.string.text_link_device_remove, position);
                                return;
                            }
                        }
                        // The type and event extras let LinkPartConditionDev restore the selected
                        // row.
                        boolean event = GlobalData.soLib.conditionUtil.getLocationEvent(GlobalData.editConInfo.mValue);
                        Intent conditionIntent = new Intent(context, LinkPartConditionDev.class);
                        conditionIntent.putExtra("trigger", isTrigger);
                        conditionIntent.putExtra("isEdit", true);
                        conditionIntent.putExtra("event", event);
                        conditionIntent.putExtra("type", (int) type);
                        startActivityForResult(conditionIntent, 10);
                        break;
                    default:
                        // A null info means no device matched, which leads to the removal prompt
                        // below.
                        ConditionDevInfo info = findDevInfo(GlobalData.editConInfo);
                        if (info != null) {
                            switch (info.type) {
                                // Gas-guard, RF315 and shake-sensor rows only offer removal here.
                                // The gas-guard case removes at editPosition, which equals
                                // position at this point.
                                case GAS_GUARD:
                                    DialogUtils.showTypedAlertDialog(context, R.string.tip_camera_remove,
                                            DialogType.Common, new OnDialogBtnClickListenerImp() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int rank) {
                                                    super.onClick(dialog, rank);
                                                    conditions.remove(editPosition);
                                                    headerWrapper.notifyDataSetChanged();
                                                }
                                            }, null, true, R.string.text_yes, R.string.text_no);
                                    break;
                                case SWITCH:
                                    startSetupActivity(new Intent(context, SwitchConditionSetActivity.class), info);
                                    break;
                                case RF315:
                                    confirmRemove(R.string.text_link_device_remove, position);
                                    break;
                                case DOOR_LOCK_V2:
                                    startSetupActivity(new Intent(context, DoorLockConditionSetAty.class), info);
                                    break;
                                case SWITCH_PANNEL:
                                    showSetupChooser(context, info);
                                    break;
                                case SHAKE_SENSOR:
                                    confirmRemove(R.string.tip_camera_remove, position);
                                    break;
                                case THI_SENSOR:
                                    startSetupActivity(new Intent(context, ThiConditionSetAty.class), info);
                                    break;
                                case CONNECT_MODILE:
                                    startSetupActivity(new Intent(context, ConnectModuleConditionSetAty.class), info);
                                    break;
                                // Any other device type uses the generic ConditonSetActivity.
                                default:
                                    startSetupActivity(new Intent(context, ConditonSetActivity.class), info);
                                    break;
                            }

                        } else {
                            confirmRemove(R.string.text_link_device_remove, position);
                        }
                }
            }
        }));
        // When a new scene is being built and the list is empty, the add flow opens at once rather
        // than showing an empty list.
        if (conditions.size() == 0) {
            if (GlobalData.isAddScene) {
                Intent intent = new Intent(context, ConitionDevListActivity.class);
                intent.putExtra("trigger", isTrigger);
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With 11 the shared list already holds the change and only needs redrawing. With 12 the
        // edited condition goes, so it is removed at editPosition.
        if (requestCode == 10 && resultCode == 11) {
            headerWrapper.notifyDataSetChanged();
        } else if (requestCode == 10 && resultCode == 12) {
            conditions.remove(editPosition);
            headerWrapper.notifyDataSetChanged();
        }
        // Runs for any result, so the footer wording follows adds and removals.
        if (isTrigger) {
            if (conditions.size() > 0) {
                footerText.setText(R.string.text_condition_other_tip1);
            } else {
                footerText.setText(R.string.text_condition_other_tip);
            }
        } else {
            if (conditions.size() > 0) {
                footerText.setText(R.string.text_one_more_perform);
            } else {
                footerText.setText(R.string.text_tap_to_add_actions);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the footer view is handled; other views routed here do nothing.
        int i = v.getId();
        if (i == R.id.footer_view) {
            // When GlobalData.controlCenter.mSubType is 1, at most 4 conditions are allowed, so a
            // fifth add is refused with a toast. Otherwise adding stops when the list holds
            // exactly 20.
            if ((GlobalData.controlCenter.mSubType == 1)
                    && conditions.size() >= 4) {
                ToastUtils.show(context, R.string.text_condition_lite_tip);
                return;
            }
            if (conditions.size() == 20) {
                ToastUtils.show(context, R.string.text_conditon_more_20);
                return;
            }
            Intent intent = new Intent(context, ConitionDevListActivity.class);
            intent.putExtra("trigger", isTrigger);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_conditon_list);
        // The three macro condition broadcast actions are registered with setBroadcastRegister
        // before the view is built.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("macroConditionGetOk");
        myIntentFilter.addAction("macroConditionSetOk");
        myIntentFilter.addAction("macroConditionSetFail");
        setBroadcastRegister(myIntentFilter);

        // Set before initView, which uses it to pick the list and the titles.
        isTrigger = getIntent().getBooleanExtra("isTrigger", true);


        initView();
    }
}
