/*
 * Builds the screen for setting up one scene condition for a single device, then writes that
 * condition into the shared `GlobalData` scene state. `onCreate` reads the device and two mode
 * flags from the Intent, and `initView` picks a layout by device type. Temperature/humidity
 * sensors get a value form. Every other handled type gets a single-choice list built by
 * `loadSlaves`, where entries already used by other conditions are marked taken. `selectedIndex`
 * is the state shared between the list, the click handlers and `saveCondition`; -1 there means
 * nothing can be saved. Saving either overwrites `GlobalData.editConInfo` (edit mode) or appends a
 * new `ConditionInfo` to the scene's triggers or additions, then finishes with result 11. A
 * confirmed delete finishes with result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.ConditionSlaveBeen;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.PlugConditionInfo;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：设置场景里触发的条件
 */
public class ConditonSetActivity extends BaseActivity implements CommonToolbar.RightListener, TimeWheelCallback {

    /**
     * Device the condition is for, read from the Intent extra "conDev"; `initView` dereferences it
     * at once, so the extra must be present.
     */
    private ConditionDevInfo devInfo;
    /**
     * True (the default) when the condition is a scene trigger, false when it is an extra
     * condition; it picks `mTriggers` versus `mAdditions` on save and changes which list entries
     * are blocked.
     */
    private boolean triggerMode;
    /**
     * When true, the current values come from `GlobalData.editConInfo`, the delete button is
     * shown, and saving overwrites that object instead of adding a new one.
     */
    private boolean editMode;
    private CommonToolbar toolbar;
    private LinearLayout durationLayout;
    private TextView durationText;
    private RecyclerView recyclerView;
    private CommonAdapter<ConditionSlaveBeen> adapter;
    private List<ConditionSlaveBeen> slaveList;
    private Button deleteBtn;

    // check
    private CheckBox temperatureCheck, humidityCheck;
    /**
     * The two pairs each behave as a radio group through `onClick`: metric (temperature/humidity)
     * and direction (above/below).
     */
    private CheckBox tempAboveCheck, tempBelowCheck;

    /**
     * Holds the typed threshold; `saveCondition` parses it as an int and accepts only 0 to 100.
     */
    private TextView valueText;
    private TextView unitText;

    /**
     * Index into `slaveList` of the chosen entry, or -1 when every entry is taken. It starts at 0
     * for a new condition, so the first entry is preselected unless `loadSlaves` moves it.
     */
    private int selectedIndex;
    /**
     * Duration value from the time wheel. It stays 0 unless the duration row (door and IR triggers
     * only) is used or edit mode loads it.
     */
    private int duration;
    // 条件添加情况的参考
    private Fb1ConditionAddDetial addDetail;

    /**
     * Row 0 holds drawable ids and row 1 string ids for the list entries, indexed together; the
     * list length is taken from row 0.
     */
    private int[][] slaveRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Intent is read before `initView`, because every branch there depends on `devInfo`
        // and the two flags.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sethum);
        devInfo = getIntent().getParcelableExtra("conDev");
        triggerMode = getIntent().getBooleanExtra("trigger", true);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void initView() {
        deleteBtn = findViewById(R.id.btn_delete);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(devInfo.title);
        // Each branch first decodes the edited condition's stored value into `selectedIndex`, so
        // that `loadSlaves` can mark it chosen. Types not listed here build no list or form.
        switch (devInfo.type) {
            case HUMANDTEM: // 温湿度
                initTempHumView();
                break;
            case WATERLEAK_SINER: // 水浸
            case SMOKE_SINER: // 烟雾
            case IR_SINER: // 红外感应
            case DOOR_SINER: // 门窗感应
                if (editMode) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    // True maps to entry 0 and false to entry 1. `saveCondition` reverses this
                    // with `getDoorMotionValueString(selectedIndex == 0)`.
                    if (GlobalData.soLib.conditionUtil.getDoorMotionState(GlobalData.editConInfo.mValue)) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex = 1;
                    }
                }
                // Sensors pass false to `loadSlaves`. Unless their list has four entries, they
                // reach its last branch, which reads this `addDetail`.
                addDetail = SceneUtils.collectFb1ConditionStatus(devInfo, triggerMode);
                loadSlaves(false);
                break;
            case SCENE_PANNEL: // 情景面板
            case RC_REMOTE: // 红外转发
            case SWITCH_PANNEL: // 墙面开关
                if (editMode) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    // The road number read from the value is 1-based; for example, road 3 gives
                    // index 2, and saving writes index + 1 back.
                    int socketIndex = GlobalData.soLib.conditionUtil.getMacroBoradRoad(GlobalData.editConInfo.mValue);
                    selectedIndex = socketIndex - 1;
                }
                loadSlaves(false);
                break;
            case WIFI_SOCKET: // wifi插座
                if (editMode) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    // Index mapping used on save: 0 when not in power mode and `mAOn` is set, 3
                    // when not in power mode and it is clear, 1 for power mode with
                    // `mIsPowerStart` set, and 2 for power mode with it clear.
                    PlugConditionInfo plugConditionInfo = GlobalData.soLib.conditionUtil.getWiFiSocketConditionInfo(GlobalData.editConInfo.mValue);
                    if (plugConditionInfo.mIsPowerMode) {
                        selectedIndex = plugConditionInfo.mIsPowerStart ? 1 : 2;
                    } else {
                        selectedIndex = plugConditionInfo.mSwitchCtrlInfo.mAOn ? 0 : 3;
                    }
                }
                // The socket is the only type that passes true to `loadSlaves`, which sends it
                // through the `addDetail` branch that assumes four entries, indexed 0 to 3.
                addDetail = SceneUtils.collectSocketConditionDetail(devInfo);
                loadSlaves(true);
                break;
        }
        toolbar.setRightClick(this);
        // The delete button and the other views registered with `this` are all handled in
        // `onClick` below.
        deleteBtn.setOnClickListener(this);
    }

    /**
     * Inflates the temperature/humidity form and sets its starting state. A new condition defaults
     * to temperature, above, with the degree unit. An edited one restores the metric from `mType`
     * and the threshold and direction from the stored value. The checked box in each pair is made
     * unclickable, so a tap cannot leave the pair with nothing checked.
     */
    private void initTempHumView() {
        ViewStub stub = (ViewStub) findViewById(R.id.stub_temphum_condition);
        stub.inflate();
        temperatureCheck = (CheckBox) findViewById(R.id.check_temperature);
        humidityCheck = (CheckBox) findViewById(R.id.check_humidity);
        tempAboveCheck = (CheckBox) findViewById(R.id.btn_temp_above);
        tempBelowCheck = (CheckBox) findViewById(R.id.btn_temp_below);
        valueText = (TextView) findViewById(R.id.ed_humValue);
        unitText = (TextView) findViewById(R.id.text_da);

        if (editMode) {
            switch (GlobalData.editConInfo.mType) {
                case TEMPERATURE:
                    unitText.setText(R.string.text_macro_temperature_unit);
                    temperatureCheck.setChecked(true);
                    temperatureCheck.setClickable(false);
                    break;
                case HUMIDITY:
                    unitText.setText("%");
                    humidityCheck.setChecked(true);
                    humidityCheck.setClickable(false);
                    break;
            }
            deleteBtn.setVisibility(View.VISIBLE);
            // Concatenating an empty string turns the decoded number into text for the field.
            valueText.setText(GlobalData.soLib.conditionUtil.getTempHumValue(GlobalData.editConInfo.mValue) + "");
            if (GlobalData.soLib.conditionUtil.getTempHumBigger(GlobalData.editConInfo.mValue)) {
                tempAboveCheck.setChecked(true);
                tempAboveCheck.setClickable(false);
            } else {
                tempBelowCheck.setChecked(true);
                tempBelowCheck.setClickable(false);
            }
        } else {
            temperatureCheck.setChecked(true);
            temperatureCheck.setClickable(false);
            tempAboveCheck.setChecked(true);
            tempAboveCheck.setClickable(false);
            unitText.setText(R.string.text_macro_temperature_unit);
        }
        temperatureCheck.setOnClickListener(this);
        humidityCheck.setOnClickListener(this);
        tempAboveCheck.setOnClickListener(this);
        tempBelowCheck.setOnClickListener(this);
    }

    // 加载分路
    private void loadSlaves(boolean hasEditDefault) {
        // A `ViewStub` can be inflated only once, so this method must run at most once per
        // activity.
        ViewStub stub = (ViewStub) findViewById(R.id.stub_fb1_condition);
        stub.inflate();

        slaveRes = GatherUtil.getDeviceTypeIconResIds(devInfo);
        slaveList = new ArrayList<>();
        for (int i = 0; i < slaveRes[0].length; i++) {
            ConditionSlaveBeen slaveBeen = new ConditionSlaveBeen();
            // Preselects the index set in `initView`, which is 0 for a new condition. Later
            // branches may choose another entry without clearing this one.
            if (i == selectedIndex) {
                slaveBeen.setChoose(true);
            }
            // In this mode every entry except index 2 is taken, so only the third entry can be
            // tapped.
            if (devInfo.isRcMode && i != 2) {
                slaveBeen.hasAdd = true;
            }
            slaveBeen.setDrawable(slaveRes[0][i]);
            slaveBeen.setRoomName(getResources().getString(slaveRes[1][i]));
            slaveList.add(slaveBeen);
        }

        if (hasEditDefault) {
            if (addDetail != null) {
                // As a trigger, the first of A to D (in that order) whose `*LimitAdd` flag is set
                // decides everything. The three other entries are always taken and invalid. If
                // that road's own trigger is also added and this is a new condition, all four are
                // taken and nothing is selected; otherwise that road is preselected.
                if (triggerMode) { // 作为触发
                    int[] slaveIndex = new int[]{0, 1, 2, 3};
                    if (addDetail.isALimitAdd) { // 分路1上限
                        int[] tempArray = new int[]{1, 2, 3};
                        if (addDetail.isATriggerAdd && !editMode) {
                            applySlaveState(slaveIndex, tempArray, -1);
                        } else {
                            applySlaveState(tempArray, tempArray, 0);
                        }
                    } else if (addDetail.isBLimitAdd) { // 分路2上限
                        int[] tempArray = new int[]{0, 2, 3};
                        if (addDetail.isBTriggerAdd && !editMode) {
                            applySlaveState(slaveIndex, tempArray, -1);
                        } else {
                            applySlaveState(tempArray, tempArray, 1);
                        }
                    } else if (addDetail.isCLimitAdd) { // 分路3上限
                        int[] tempArray = new int[]{0, 1, 3};
                        if (addDetail.isCTriggerAdd && !editMode) {
                            applySlaveState(slaveIndex, tempArray, -1);
                        } else {
                            applySlaveState(tempArray, tempArray, 2);
                        }
                    } else if (addDetail.isDLimitAdd) { // 分路4上限
                        int[] tempArray = new int[]{0, 1, 2};
                        if (addDetail.isDTriggerAdd && !editMode) {
                            applySlaveState(slaveIndex, tempArray, -1);
                        } else {
                            applySlaveState(tempArray, tempArray, 3);
                        }
                    } else { // 上限 已添加会回显出来
                        boolean[] tempArray = new boolean[]{addDetail.isATriggerAdd, addDetail.isBTriggerAdd, addDetail.isCTriggerAdd, addDetail.isDTriggerAdd};
                        boolean freeToSet = false;
                        for (int i = 0; i < 4; i++) {
                            if (editMode) {
                                if (i == selectedIndex) {
                                    slaveList.get(i).setChoose(true);
                                    freeToSet = true;
                                } else {
                                    slaveList.get(i).hasAdd = tempArray[i];
                                }
                            } else {
                                if (!freeToSet && !tempArray[i]) {
                                    selectedIndex = i;
                                    slaveList.get(i).setChoose(true);
                                    freeToSet = true;
                                }
                                slaveList.get(i).hasAdd = tempArray[i];
                            }
                        }
                        if (!freeToSet) {
                            selectedIndex = -1;
                        }
                    }
                } else { // 作为非触发
                    // As a non-trigger: two or more socket triggers block all four entries and
                    // select nothing.
                    if (addDetail.socketTriggerAddNum >= 2) { // 总上线
                        int[] slaveIndex = new int[]{0, 1, 2, 3};
                        applySlaveState(slaveIndex, slaveIndex, -1);
                    } else if (addDetail.socketTriggerAddNum != 0) {
                        int[] slaveIndex = new int[]{0, 1, 2, 3};
                        if (addDetail.isATriggerAdd) { // 分路1已作为触发被添加
                            int[] tempArray = new int[]{1, 2, 3};
                            if (addDetail.isALimitAdd && !editMode) {
                                applySlaveState(slaveIndex, tempArray, -1);
                            } else {
                                applySlaveState(tempArray, tempArray, 0);
                            }
                        } else if (addDetail.isBTriggerAdd) { // 分路2已作为触发被添加
                            int[] tempArray = new int[]{0, 2, 3};
                            if (addDetail.isBLimitAdd && !editMode) {
                                applySlaveState(slaveIndex, tempArray, -1);
                            } else {
                                applySlaveState(tempArray, tempArray, 1);
                            }
                        } else if (addDetail.isCTriggerAdd) { // 分路3已作为触发被添加
                            int[] tempArray = new int[]{0, 1, 3};
                            if (addDetail.isCLimitAdd && !editMode) {
                                applySlaveState(slaveIndex, tempArray, -1);
                            } else {
                                applySlaveState(tempArray, tempArray, 2);
                            }
                        } else if (addDetail.isDTriggerAdd) { // 分路4已作为触发被添加
                            int[] tempArray = new int[]{0, 1, 2};
                            if (addDetail.isDLimitAdd && !editMode) {
                                applySlaveState(slaveIndex, tempArray, -1);
                            } else {
                                applySlaveState(tempArray, tempArray, 3);
                            }
                        }
                    } else { // 0
                        int[] slaveIndex = new int[]{0, 1, 2, 3};
                        if (addDetail.isALimitAdd) { // 分路1上限
                            int[] tempArray = new int[]{1, 2, 3};
                            applySlaveState(slaveIndex, tempArray, -1);
                        } else if (addDetail.isBLimitAdd) { // 分路2上限
                            int[] tempArray = new int[]{0, 2, 3};
                            applySlaveState(slaveIndex, tempArray, -1);
                        } else if (addDetail.isCLimitAdd) { // 分路3上限
                            int[] tempArray = new int[]{0, 1, 3};
                            applySlaveState(slaveIndex, tempArray, -1);
                        } else if (addDetail.isDLimitAdd) { // 分路4上限
                            int[] tempArray = new int[]{0, 1, 2};
                            applySlaveState(slaveIndex, tempArray, -1);
                        }
                    }
                }
            }
        } else if (slaveList.size() == 4) { // 遥控器、情景面板
            for (ConditionInfo triggerInfo : GlobalData.macroFullInfo.mTriggers) {
                if (triggerInfo.mMd5.equals(devInfo.md5) && triggerInfo.mSubId == devInfo.mSubId) {
                    int index = GlobalData.soLib.conditionUtil.getMacroBoradRoad(triggerInfo.mValue);
                    if (editMode) {
                        if (selectedIndex != index - 1) {
                            slaveList.get(index - 1).hasAdd = true;
                        }
                    } else {
                        slaveList.get(index - 1).hasAdd = true;
                    }
                }
            }
            // When editing, the edited entry stays chosen if it is not taken; otherwise the default
            // goes to the first entry not taken. If all four are taken, it is -1.
            boolean keepEdit = editMode && selectedIndex >= 0 && selectedIndex < slaveList.size()
                    && !slaveList.get(selectedIndex).hasAdd;
            // Set once an entry has been chosen, so that exactly one entry ends up chosen; all
            // others are explicitly cleared.
            boolean freeToSet = false;
            for (int i = 0; i < slaveList.size(); i++) {
                if (!freeToSet && !slaveList.get(i).hasAdd && (!keepEdit || i == selectedIndex)) { // 设置默认选中项
                    slaveList.get(i).setChoose(true);
                    selectedIndex = i;
                    freeToSet = true;
                } else {
                    slaveList.get(i).setChoose(false);
                }
            }
            if (!freeToSet) {
                selectedIndex = -1;
            }
        } else { // 墙面开关
            if (addDetail != null) {
                // Both a flags set: in edit mode only the entry not being edited is taken. In a
                // new condition both are taken and nothing is selected, and as a non-trigger both
                // are also invalid.
                if (addDetail.aOn && addDetail.aOff) {
                    if (editMode) {
                        if (selectedIndex == 0) {
                            slaveList.get(1).hasAdd = true;
                        } else {
                            slaveList.get(0).hasAdd = true;
                        }
                    } else {
                        selectedIndex = -1;
                        slaveList.get(0).hasAdd = true;
                        slaveList.get(1).hasAdd = true;
                        if (!triggerMode) {
                            slaveList.get(0).isValid = false;
                            slaveList.get(1).isValid = false;
                        }
                    }
                } else if (addDetail.aOn && addDetail.bOn) {
                    if (!editMode) {
                        selectedIndex = -1;
                        slaveList.get(0).hasAdd = true;
                    }
                    slaveList.get(1).isValid = false;
                    slaveList.get(1).hasAdd = true;
                } else if (addDetail.aOff && addDetail.bOff) {
                    slaveList.get(0).isValid = false;
                    slaveList.get(0).hasAdd = true;
                    if (!editMode) {
                        selectedIndex = -1;
                        slaveList.get(1).hasAdd = true;
                    }
                } else {
                    // With a single flag set: if the a-trigger is not added, a set `bOn` blocks
                    // entry 1 and chooses 0, while `bOff` blocks entry 0 and chooses 1. If it is
                    // added, only new conditions change: `aOn` moves the choice to entry 1, and
                    // `bOff` takes entry 1.
                    if (triggerMode) {
                        if (!addDetail.isATriggerAdd) {
                            if (addDetail.bOn) { // 开关2已设为打开
                                slaveList.get(1).hasAdd = true;
                                slaveList.get(1).isValid = false;
                                slaveList.get(0).setChoose(true);
                            } else if (addDetail.bOff) {
                                selectedIndex = 1;
                                slaveList.get(0).hasAdd = true;
                                slaveList.get(0).setChoose(false);
                                slaveList.get(0).isValid = false;
                                slaveList.get(1).setChoose(true);
                            }
                        } else {
                            if (addDetail.aOn) { // 开关1已设为打开
                                if (!editMode) {
                                    selectedIndex = 1;
                                    slaveList.get(0).hasAdd = true;
                                    slaveList.get(0).setChoose(false);
                                    slaveList.get(1).setChoose(true);
                                }
                            } else if (addDetail.bOff) { // 开关2已设为关闭
                                if (!editMode) {
                                    slaveList.get(1).hasAdd = true;
                                }
                            }
                        }
                    } else {
                        // As a non-trigger, `aOn` blocks entry 1 and keeps 0, while `aOff` blocks
                        // entry 0 and moves the selection to 1.
                        if (addDetail.aOn) {
                            slaveList.get(1).hasAdd = true;
                            slaveList.get(1).isValid = false;
                            slaveList.get(0).setChoose(true);
                        } else if (addDetail.aOff) {
                            selectedIndex = 1;
                            slaveList.get(0).hasAdd = true;
                            slaveList.get(0).setChoose(false);
                            slaveList.get(0).isValid = false;
                            slaveList.get(1).setChoose(true);
                        }
                    }
                }
            }
        }

        recyclerView = findViewById(R.id.recyclerview);
        // Taken rows show the "added" label and hide the check mark. The label text is set here
        // only for remote-mode rows other than index 2, or for invalid rows when `addDetail`
        // exists. Free rows show a check image that reflects `isChoose`.
        adapter = new CommonAdapter<ConditionSlaveBeen>(context, R.layout.item_edit_light_aux, slaveList) {
            @Override
            public void convert(ViewHolder holder, ConditionSlaveBeen slaveBeen, int position) {
                holder.setBackgroundRes(R.id.img, slaveBeen.getDrawable());
                holder.setText(R.id.text_name, slaveBeen.getRoomName());
                if (slaveBeen.hasAdd) {
                    holder.getView(R.id.text_add).setVisibility(View.VISIBLE);
                    if (devInfo.isRcMode && position != 2) {
                        holder.setText(R.id.text_add, getResources().getString(R.string.text_has_bangding));
                    } else if (addDetail != null && !slaveBeen.isValid) {
                        holder.setText(R.id.text_add, getResources().getString(R.string.text_has_bangding));
                    }
                    holder.getView(R.id.img_check).setVisibility(View.GONE);
                    holder.setTextColorRes(R.id.text_name, R.color.black_color);
                } else {
                    holder.getView(R.id.text_add).setVisibility(View.GONE);
                    holder.getView(R.id.img_check).setVisibility(View.VISIBLE);
                    holder.setTextColorRes(R.id.text_name, R.color.white_color);
                    if (slaveBeen.isChoose()) {
                        holder.setBackgroundRes(R.id.img_check, R.mipmap.image_select);
                    } else {
                        holder.setBackgroundRes(R.id.img_check, R.mipmap.ic_scel_choosed);
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Taps on taken rows are ignored. Any other tap makes that row the only chosen one, stores
        // its position in `selectedIndex`, and refreshes the whole list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                if (slaveList.get(position).hasAdd) {
                    return;
                }
                for (int i = 0; i < slaveList.size(); i++) {
                    if (i == position) {
                        slaveList.get(i).setChoose(true);
                    } else {
                        slaveList.get(i).setChoose(false);
                    }
                }
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        }));

        // The duration row exists only for door and IR sensors used as triggers, so `durationText`
        // is non-null only in that case. The row's click path is the only way into
        // `onTimeSelected`.
        if (triggerMode
                && (devInfo.type == ConditionDevType.DOOR_SINER || devInfo.type == ConditionDevType.IR_SINER)) {
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            ViewStub stub1 = (ViewStub) findViewById(R.id.stub_duration);
            stub1.inflate();

            durationLayout = (LinearLayout) findViewById(R.id.lay_during);
            durationText = (TextView) findViewById(R.id.text_dur);
            durationLayout.setOnClickListener(this);

            if (editMode) {
                duration = GlobalData.editConInfo.mDuration;
                durationText.setText(TimeUtils.formatDuration(context, duration));
            } else {
                // A new condition shows zero minutes, which matches the default `duration` of 0.
                durationText.setText("0" + getResources().getString(R.string.text_minute));
            }
        }
    }


    /**
     * Marks every index in the first array as taken and every index in the second as invalid, then
     * makes `curSelect` the selection; -1 selects nothing. All indexes must lie inside
     * `slaveList`.
     */
    private void applySlaveState(int[] hasAddSlave, int[] disEnableSlave, int curSelect) {
        for (int index : hasAddSlave) {
            slaveList.get(index).hasAdd = true;
        }
        for (int index : disEnableSlave) {
            slaveList.get(index).isValid = false;
        }
        selectedIndex = curSelect;
        if (selectedIndex != -1) {
            slaveList.get(selectedIndex).setChoose(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The two check pairs act as radio buttons. When a box becomes checked, its partner is
        // unchecked and made clickable, and the box itself becomes unclickable, so one box in each
        // pair is always checked. Picking humidity also switches the unit to "%".
        switch (v.getId()) {
            case R.id.check_temperature: // 温度
                if (temperatureCheck.isChecked()) {
                    humidityCheck.setChecked(false);
                    temperatureCheck.setClickable(false);
                    humidityCheck.setClickable(true);
                    unitText.setText(R.string.text_macro_temperature_unit);
                }
                break;
            case R.id.check_humidity: // 湿度
                if (humidityCheck.isChecked()) {
                    temperatureCheck.setChecked(false);
                    temperatureCheck.setClickable(true);
                    humidityCheck.setClickable(false);
                    unitText.setText("%");
                }
                break;
            case R.id.btn_temp_above: // 高于
                if (tempAboveCheck.isChecked()) {
                    tempBelowCheck.setChecked(false);
                    tempAboveCheck.setClickable(false);
                    tempBelowCheck.setClickable(true);
                }
                break;
            case R.id.btn_temp_below: // 低于
                if (tempBelowCheck.isChecked()) {
                    tempAboveCheck.setChecked(false);
                    tempAboveCheck.setClickable(true);
                    tempBelowCheck.setClickable(false);
                }
                break;
            case R.id.lay_during: {
                // The dialog reports back through this activity's `onTimeSelected`. In edit mode
                // the wheel starts at the stored duration.
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, this);
                if (editMode) {
                    builder.setTime2(duration);
                }
            }
            break;
            case R.id.btn_delete:
                DialogUtils.showTypedAlertDialog(
                        context,
                        R.string.text_confirm_delete,
                        DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Result 12 tells the caller the condition was deleted, in
                                // contrast to 11 from a save. This activity itself makes no change
                                // to `GlobalData` on delete.
                                setResult(12);
                                finish();
                            }
                        },
                        null,
                        true,
                        R.string.text_cancle,
                        R.string.text_confirm);
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        saveCondition();
    }


    // 设置好条件值，存到本地全局数据变量，用于外界进行场景设置保存
    private void saveCondition() {
        Log.e("ConditonSetActivity", " clickPosition:" + selectedIndex);
        if (selectedIndex == -1) {
            return;
        }
        Log.e("ConditonSetActivity", "setCondition: devInfo.type = " + devInfo.type.name());
        switch (devInfo.type) {
            case HUMANDTEM: // 温湿度
                ConditionType humTempType;
                if (temperatureCheck.isChecked()) {
                    humTempType = ConditionType.TEMPERATURE;
                } else if (humidityCheck.isChecked()) {
                    humTempType = ConditionType.HUMIDITY;
                } else {
                    return;
                }
                // An empty field shows a toast and keeps the screen open. The range check below
                // also rejects negative values, and anything from 0 to 100 fits the byte cast.
                String valueStr = valueText.getText().toString().trim();
                if (TextUtils.isEmpty(valueStr)) {
                    ToastUtils.show(context, R.string.text_value_nonull);
                    return;
                }
                int value = Integer.valueOf(valueStr);
                if (value > 100 || value < 0) {
                    ToastUtils.show(context, R.string.text_please_input_right_hum);
                    return;
                }
                if (editMode) {
                    GlobalData.editConInfo.mType = humTempType;
                    // Edit mode rewrites type and value in place; the edited condition's other
                    // fields, including its duration, are kept.
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionUtil.getTempHumValueString((byte) value, tempAboveCheck.isChecked());
                } else {
                    ConditionInfo info = new ConditionInfo(humTempType, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionUtil.getTempHumValueString((byte) value, tempAboveCheck.isChecked()), 0, 0, 0, 0, duration, 0, SecurityModeType.NONE);
                    if (triggerMode) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
            case WATERLEAK_SINER: // 水浸
            case SMOKE_SINER: // 烟雾
            case IR_SINER: // 红外感应
            case DOOR_SINER: // 门窗感应
                if (editMode) {
                    // The door/motion value is true when entry 0 is chosen, the inverse of the
                    // decoding in `initView`.
                    GlobalData.editConInfo.mDuration = duration;
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionUtil.getDoorMotionValueString(selectedIndex == 0);
                } else {
                    ConditionInfo info = new ConditionInfo(ConditionType.DEVICE, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionUtil.getDoorMotionValueString(selectedIndex == 0), 0, 0, 0, 0, duration, 0, SecurityModeType.NONE);
                    if (triggerMode) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
            case SCENE_PANNEL: // 情景面板
            case RC_REMOTE: // 红外转发
            case SWITCH_PANNEL: // 墙面开关
                if (editMode) {
                    // The entry index becomes a 1-based road, so index 2 is stored as road 3. In
                    // new mode this branch adds to `mTriggers` whatever `triggerMode` is.
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionUtil.getMacroBoradValueString((byte) (selectedIndex + 1));
                } else {
                    ConditionInfo info = new ConditionInfo(ConditionType.DEVICE, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionUtil.getMacroBoradValueString((byte) (selectedIndex + 1)), 0, 0, 0, 0, duration, 0, SecurityModeType.NONE);
                    GlobalData.macroFullInfo.mTriggers.add(info);
                }
                break;
            case WIFI_SOCKET: // wifi插座
                PlugConditionInfo p = null;
                // Indexes 0 and 3 differ only in the sixth `SwitchCtrlInfo` argument. Indexes 1
                // and 2 share the same switch info and differ only in the second
                // `PlugConditionInfo` argument. Any other index leaves `p` null.
                switch (selectedIndex) {
                    case 0:
                        SwitchCtrlInfo aSwitchrInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        p = new PlugConditionInfo(false, false, aSwitchrInfo);
                        break;

                    case 1:
                        SwitchCtrlInfo bSwitchrInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        p = new PlugConditionInfo(true, true, bSwitchrInfo);
                        break;

                    case 2:
                        SwitchCtrlInfo cSwitchrInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        p = new PlugConditionInfo(true, false, cSwitchrInfo);
                        break;

                    case 3:
                        SwitchCtrlInfo tSwitchrInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                        p = new PlugConditionInfo(false, false, tSwitchrInfo);
                        break;
                }
                if (editMode) {
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionUtil.getWiFiSocketConditionValue(p);
                } else {
                    ConditionInfo info = new ConditionInfo(ConditionType.DEVICE, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionUtil.getWiFiSocketConditionValue(p), 0, 0, 0, 0, duration, 0, SecurityModeType.NONE);
                    if (triggerMode) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
        }
        // Both edit and new saves end with result 11.
        setResult(11);
        finish();
    }

    @Override
    public void onTimeSelected(String code, String value, String unitStr) {
        int durationHour = Integer.valueOf(value);
        duration = durationHour;
        StringBuilder sBuilder = new StringBuilder();
        if (durationHour != 0) {
            sBuilder.append(durationHour);
            sBuilder.append(getResources().getString(R.string.text_hour));
        }
        if (durationHour != 0) {
            sBuilder.append(getResources().getString(R.string.text_later));
        }
        durationText.setText(sBuilder.toString());
    }

    /**
     * Required by `TimeWheelCallback`; this screen does not use start/end time ranges, so the body
     * is empty.
     */
    @Override
    public void onValidTimeSelected(String startHour, String startMin, String endHour, String endMin) {

    }

}
