/*
 * Lets the user pick door or motion sensors as triggers for a quick scene and set either a valid
 * time window or a trigger count, then appends the resulting conditions to the shared
 * GlobalData.macroFullInfo. onCreate reads the "slaveType" extra to fix the sensor type, and
 * initView lists the selectable devices and, based on macroFullInfo.mIcon, sets the titles and
 * whether the value row edits a time range or a count. Tapping the value row opens a wheel dialog
 * whose callbacks update startMinute/endMinute or selectedCount. The toolbar's right button then
 * builds one DEVICE condition per checked device, adds one VALID_TIME addition in time mode, and
 * opens Fb1ListChooseAty.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.action.Fb1ListChooseAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.view.CustomValidTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceMainType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷情景中门磁，人体传感器设置触发条件
 */
public class QuickConditionSetAty extends BaseActivity implements CommonToolbar.RightListener, TimeWheelCallback {

    private CommonToolbar toolbar;
    private RecyclerView deviceList;
    private CommonAdapter<DeviceAllInfo> adapter;
    private List<DeviceAllInfo> devices;
    /**
     * Minutes since midnight for the valid window; the defaults 0 and 23 * 60 + 59 = 1439 cover
     * the whole day, and they are only set for icons 24 and 25 or by the time dialog.
     */
    private int startMinute, endMinute;
    private TextView tvTitle, tvSubtitle, tvValue;
    private boolean isDoorSensor;
    /**
     * Chooses the count dialog in onClick and makes rightClick skip the VALID_TIME addition.
     */
    private boolean isCountMode;
    /**
     * Stays 0 until the count dialog reports a value, and is copied into each condition built for
     * icon 26, 27 or any other icon outside 24 and 25.
     */
    private int selectedCount = 0;
    private SlaveType slaveType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_quick_scene_conditionset);
        // A missing extra defaults to true, so the screen falls back to door sensors.
        isDoorSensor = getIntent().getBooleanExtra("slaveType", true);
        if (isDoorSensor) {
            slaveType = SlaveType.DOOR_SENSOR;
        } else {
            slaveType = SlaveType.MOTION_SENSOR;
        }
        initView();
    }

    @Override
    public void initView() {
        // 加载List
        ViewStub recyclerStub = findViewById(R.id.recycler_stub);
        // The list stub must be inflated before deviceList is looked up, or findViewById would not
        // find it.
        recyclerStub.inflate();

        toolbar = findViewById(R.id.title);
        tvTitle = findViewById(R.id.tv_title);
        deviceList = findViewById(R.id.deviceList);
        // The adapter and the click listener share this list, so the isChoose flags toggled on it
        // are what rightClick reads later.
        devices = SceneUtils.listSelectableDevices(context, false, DeviceMainType.SLAVE, slaveType);
        // In this branch the middle stub is never inflated, so tvValue and tvSubtitle stay null
        // and rl_possible gets no click listener.
        if (devices.size() == 0) { // 无设备添加情况
            toolbar.setRightTextVisible(false);
            // An mIcon outside 24 to 27 leaves the toolbar title unchanged.
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    toolbar.setMainTitle(R.string.text_scene_timinghumantips);
                    break;
                case 25:
                    toolbar.setMainTitle(R.string.text_scene_humansensor);
                    break;
                case 26:
                    toolbar.setMainTitle(R.string.text_scene_opendoortips);
                    break;
                case 27:
                    toolbar.setMainTitle(R.string.text_scene_illuminationlittle);
                    break;
            }
            if (isDoorSensor) {
                tvTitle.setText(R.string.text_scene_doorsensor_conditiontips);
            } else {
                tvTitle.setText(R.string.text_scene_humansensor_conditiontips);
            }
        } else { // 存在设备情况
            toolbar.setRightText(getResources().getString(R.string.text_finish));
            ViewStub middleStub = findViewById(R.id.middle_stub);
            middleStub.inflate();
            tvValue = findViewById(R.id.tv_value);
            tvSubtitle = findViewById(R.id.tv_subtitle);
            // Icons 24 and 25 use a time window and icons 26 and 27 use a count; any other icon
            // leaves isCountMode false and the window at 0 to 0.
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    toolbar.setMainTitle(R.string.text_scene_timinghumantips);
                    isCountMode = false;
                    tvTitle.setText(R.string.text_time_slot);
                    tvSubtitle.setText(R.string.text_youxiao);
                    tvValue.setText("00:00~23:59");
                    startMinute = 0;
                    endMinute = 23 * 60 + 59;
                    break;
                case 25:
                    toolbar.setMainTitle(R.string.text_scene_humansensor);
                    isCountMode = false;
                    tvTitle.setText(R.string.text_scene_tigger_condition_inhumantime);
                    tvSubtitle.setText(R.string.text_youxiao);
                    tvValue.setText("00:00~23:59");
                    startMinute = 0;
                    endMinute = 23 * 60 + 59;
                    break;
                case 26:
                    toolbar.setMainTitle(R.string.text_scene_opendoortips);
                    isCountMode = true;
                    tvTitle.setText(R.string.text_scene_opendoor_condition_trigger_count);
                    tvSubtitle.setText(R.string.text_once_time);
                    // The count starts at 0, matching the initial selectedCount.
                    tvValue.setText("0" + getResources().getString(R.string.text_scene_opendoor_times));
                    break;
                case 27:
                    toolbar.setMainTitle(R.string.text_scene_illuminationlittle);
                    isCountMode = true;
                    tvTitle.setText(R.string.text_scene_condition_inilluminatiosecondntips);
                    tvSubtitle.setText(R.string.text_once_time);
                    tvValue.setText("0" + getResources().getString(R.string.text_scene_opendoor_times));
                    break;
            }
            // The activity itself handles the row click in onClick.
            findViewById(R.id.rl_possible).setOnClickListener(this);
        }
        adapter = new CommonAdapter<DeviceAllInfo>(context, R.layout.item_scene_height_deviceitem, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceAllInfo item, int positions) {
                holder.setBackgroundRes(R.id.im_icon, item.drawable);
                String roomName = item.room;
                holder.setText(R.id.tv_name, item.dev.mName);
                holder.setText(R.id.tv_room, "(" + roomName + ")");
                holder.setText(R.id.tv_func, "");

                if (item.isChoose) { // 选中
                    holder.setBackgroundRes(R.id.im_choose, R.mipmap.ic_checkbox_check);
                } else { // 未选中
                    holder.setBackgroundRes(R.id.im_choose, R.mipmap.ic_checkbox);
                }
            }
        };
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        deviceList.setAdapter(adapter);
        deviceList.addOnItemTouchListener(new RecyclerItemClickListener(context, deviceList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Each tap flips the device's selection, and the full refresh redraws
                        // every checkbox from its flag.
                        devices.get(postion).isChoose = !devices.get(postion).isChoose;
                        adapter.notifyDataSetChanged();
                    }
                }));

        // The right-click handler is registered in both branches, even when the finish text is
        // hidden.
        toolbar.setRightClick(this);
    }

    @Override
    public void rightClick() {
        // Only checked devices become triggers; if none are checked, a toast is shown and the
        // screen stays open.
        List<DeviceAllInfo> deviceAllInfoList = new ArrayList<>();
        for (DeviceAllInfo deviceInfo : devices) {
            if (deviceInfo.isChoose) {
                deviceAllInfoList.add(deviceInfo);
            }
        }
        if (deviceAllInfoList.size() == 0) {
            ToastUtils.show(context, R.string.text_scene_selectdeviceerror);
        } else {
            // A single VALID_TIME condition is shared by all devices and is created the first time
            // an icon 24 or 25 device is processed.
            ConditionInfo additionTiming = null;

            for (DeviceAllInfo deviceAllInfo : deviceAllInfoList) {
                ConditionInfo item;
                switch (GlobalData.macroFullInfo.mIcon) {
                    case 24:
                        item = new ConditionInfo(ConditionType.DEVICE, deviceAllInfo.dev.mMd5,
                                deviceAllInfo.dev.mSubId, GlobalData.soLib.conditionUtil.getDoorMotionValueString(true),
                                0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
                        if (additionTiming == null) {
                            // The window uses the current startMinute and endMinute, so a time
                            // picked in the dialog before the button is pressed is what gets
                            // saved.
                            additionTiming = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, 127,
                                    startMinute, endMinute, 0, 0, SecurityModeType.NONE);
                        }
                        break;
                    case 25:
                        item = new ConditionInfo(ConditionType.DEVICE, deviceAllInfo.dev.mMd5,
                                deviceAllInfo.dev.mSubId, GlobalData.soLib.conditionUtil.getDoorMotionValueString(true),
                                0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
                        if (additionTiming == null) {
                            additionTiming = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0, 127,
                                    startMinute, endMinute, 0, 0, SecurityModeType.NONE);
                        }
                        break;
                    case 26:
                        // Unlike the other branches, the door-open icon passes false to
                        // getDoorMotionValueString; selectedCount goes into the same argument slot
                        // as in the default branch.
                        item = new ConditionInfo(ConditionType.DEVICE, deviceAllInfo.dev.mMd5,
                                deviceAllInfo.dev.mSubId, GlobalData.soLib.conditionUtil.getDoorMotionValueString(false),
                                0, 0, 0, 0, selectedCount, 0, SecurityModeType.NONE);
                        break;
                    // Covers icon 27 and any icon not listed above.
                    default:
                        item = new ConditionInfo(ConditionType.DEVICE, deviceAllInfo.dev.mMd5,
                                deviceAllInfo.dev.mSubId, GlobalData.soLib.conditionUtil.getDoorMotionValueString(true),
                                0, 0, 0, 0, selectedCount, 0, SecurityModeType.NONE);
                        break;
                }
                // Triggers are appended, so any conditions already in the shared macro are kept.
                GlobalData.macroFullInfo.mTriggers.add(item);
            }
            GlobalData.macroFullInfo.mAutoOn = true;
            // In count mode additionTiming is still null and is deliberately not added.
            if (!isCountMode) {
                GlobalData.macroFullInfo.mAdditions.add(additionTiming);
            }
            // Finishing removes this screen from the back stack, so the triggers cannot be
            // appended a second time from it.
            startActivity(new Intent(context, Fb1ListChooseAty.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_possible) {
            if (isCountMode) {
                CustomTimeWheelDialog.Builder countBuilder = new CustomTimeWheelDialog.Builder();
                countBuilder.create(context, true, this, true, context.getString(R.string.text_scene_condition_time_tips));
            } else {
                CustomValidTimeWheelDialog.Builder builder = new CustomValidTimeWheelDialog.Builder();
                builder.create(context, this);
            }
        }
    }

    @Override
    public void onValidTimeSelected(String startHour, String startMin, String endHour, String endMin) {
        // Converts both ends to minutes since midnight, so "08","30","18","05" gives 510 and 1085;
        // a non-numeric string would throw NumberFormatException.
        int startMinuteTmp = Integer.valueOf(startHour) * 60 + Integer.valueOf(startMin);
        int endMinuteTmp = Integer.valueOf(endHour) * 60 + Integer.valueOf(endMin);
        startMinute = startMinuteTmp;
        endMinute = endMinuteTmp;
        // The raw strings are displayed unchanged, so the example shows "08:30~18:05".
        tvValue.setText(startHour + ":" + startMin + "~" + endHour + ":" + endMin);
    }

    @Override
    public void onTimeSelected(String type, String value, String description) {
        // For "3" the label becomes "3" followed by the times text and the count text; for "0"
        // both checks fail and the label is cleared.
        selectedCount = Integer.valueOf(value);
        StringBuilder builder = new StringBuilder();
        if (selectedCount != 0) {
            builder.append(selectedCount);
            builder.append(getResources().getString(R.string.times));
        }
        if (selectedCount != 0) {
            builder.append(getResources().getString(R.string.text_count_time));
        }
        tvValue.setText(builder.toString());
    }
}
