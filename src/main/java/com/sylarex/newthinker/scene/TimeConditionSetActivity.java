/*
 * Lets the user pick a time of day and a set of weekdays, then saves them into the shared macro
 * data as either a TIMER trigger at one minute of the day or a VALID_TIME window from a begin to
 * an end minute. The mode and the starting values come from the intent: either a new condition for
 * the chosen device type, or an edit of GlobalData.editConInfo. Wheel listeners keep the hour and
 * minute fields current, and the weekday checkboxes build a bitmask through onCheckedChanged. The
 * toolbar's right button checks the values against the other timers and the valid-time window,
 * writes them, and finishes with result 11. The delete button, shown only when editing, finishes
 * with result 12 after the user confirms.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.wheel.LeftWheelAdapter;
import com.sylarex.newthinker.adapter.wheel.RightWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Serves as the listener for all seven weekday checkboxes, and its onClick handles the delete
 * button, which is the only view given this listener.
 */
public class TimeConditionSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CommonToolbar toolbar;

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView endHourWheel; // 结束小时滚轮
    private WheelView endMinuteWheel; // 结束分钟滚轮

    /**
     * Each box stands for one weekday bit: box1..box7 map to 1, 2, 4, 8, 16, 32 and 64.
     */
    private CheckBox dayBox1, dayBox2, dayBox4, dayBox8, dayBox16, dayBox32, dayBox64;

    /**
     * Start time of a window, or the firing time of a timer; saved as hour*60+minute, the minute
     * of the day.
     */
    private int selectedHour;
    private int selectedMinute;
    private int endHour; // 结束时间小时
    private int endMinute; // 结束时间分钟
    /**
     * TIMER writes to mTriggers and uses only the start wheels; any other value takes the window
     * path, which also shows the end wheels.
     */
    private ConditionType conditionType;
    private ArrayList<String> hourList;
    private ArrayList<String> minuteList;
    /**
     * Sum of the weekDayFlag fields; it is only assigned in onCheckedChanged, so it stays 0 until
     * a box reports a change.
     */
    private int weekMask; // 周掩码
    private boolean isAddNew;
    /**
     * Only looked up in TIMER mode: the macro's VALID_TIME addition, used to pick a default timer
     * time, to reject timers outside it and to receive the saved week mask.
     */
    private ConditionInfo validTimeCondition;
    /**
     * Each flag holds either 0 or its own bit value, so their sum is the week mask.
     */
    private int weekDayFlag1;
    private int weekDayFlag2;
    private int weekDayFlag4;
    private int weekDayFlag8;
    private int weekDayFlag16;
    private int weekDayFlag32;
    private int weekDayFlag64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_time_condition);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);

        hourWheel = (WheelView) findViewById(R.id.hour_wheel);
        minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
        dayBox1 = (CheckBox) findViewById(R.id.box1);
        dayBox2 = (CheckBox) findViewById(R.id.box2);
        dayBox4 = (CheckBox) findViewById(R.id.box3);
        dayBox8 = (CheckBox) findViewById(R.id.box4);
        dayBox16 = (CheckBox) findViewById(R.id.box5);
        dayBox32 = (CheckBox) findViewById(R.id.box6);
        dayBox64 = (CheckBox) findViewById(R.id.box7);

        WheelView.WheelViewStyle viewStyle = new WheelView.WheelViewStyle();
        viewStyle.selectedTextColor = 0xFF000000;// 黑色
        viewStyle.textColor = 0xFF888888;// 灰色
        viewStyle.selectedTextSize = 20;

        hourList = TimeUtils.hourOptions();
        minuteList = TimeUtils.minuteOptions();

        hourWheel.setWheelAdapter(new RightWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourList);
        hourWheel.setWheelSize(3);
        hourWheel.setExtraText("时", getResources().getColor(R.color.text_dark), 30, 0);
        hourWheel.setStyle(viewStyle);
        hourWheel.setLoop(true);
        minuteWheel.setWheelAdapter(new LeftWheelAdapter(context));
        minuteWheel.setSkin(WheelView.Skin.Holo);
        minuteWheel.setWheelData(minuteList);
        minuteWheel.setWheelSize(3);
        minuteWheel.setExtraText("分", getResources().getColor(R.color.text_dark), 30, 0);
        minuteWheel.setStyle(viewStyle);
        minuteWheel.setLoop(true);

        // A missing extra counts as adding a new condition.
        isAddNew = getIntent().getBooleanExtra("isAddNew", true);
        if (isAddNew) {
            ConditionDevInfo dev = getIntent().getParcelableExtra("conDev");
            // Any device type other than TIMER opens the window editor.
            conditionType = dev.type == ConditionDevType.TIMER ? ConditionType.TIMER : ConditionType.VALID_TIME;
        } else {
            // Edit mode reads and later writes GlobalData.editConInfo in place, so it must be set
            // before this activity starts.
            conditionType = GlobalData.editConInfo.mType;
            Button delBtn = (Button) findViewById(R.id.del_btn);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
        switch (conditionType) {
            case TIMER:
                TextView title = (TextView) findViewById(R.id.title_text);
                title.setText(R.string.text_select_set_timer);
                // additional valid time
                for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mAdditions) {
                    if (conditionInfo.mType == ConditionType.VALID_TIME) {
                        validTimeCondition = conditionInfo;
                    }
                }
                if (!isAddNew) {
                    int time = GlobalData.editConInfo.mTime;
                    // Splits minutes since midnight, e.g. 615 gives 10:15.
                    selectedHour = time / 60;
                    selectedMinute = time % 60;
                } else {
                    if (validTimeCondition != null) {
                        int begin = validTimeCondition.mBegin;
                        int end = validTimeCondition.mEnd;
                        if (begin > end) {
                            // Window wraps past midnight: begin 1320 (22:00), end 120 (02:00)
                            // gives a gap of (1440-1320+120)/2 = 120 and a default of
                            // (1320+120)%1440 = 0, i.e. 00:00.
                            int errorGap = (24 * 60 - begin + end) / 2;
                            int avgTime = (begin + errorGap) % (24 * 60);
                            selectedHour = avgTime / 60;
                            selectedMinute = avgTime % 60;
                        } else {
                            // Plain window: begin 480, end 1080 gives 480+300 = 780, i.e. 13:00.
                            // Without a window, a new timer starts at 00:00.
                            int avgTime = begin + (end - begin) / 2;
                            selectedHour = avgTime / 60;
                            selectedMinute = avgTime % 60;
                        }
                    }
                }
                break;
            case VALID_TIME:
                if (!isAddNew) {
                    int beginTime = GlobalData.editConInfo.mBegin;
                    selectedHour = beginTime / 60;
                    selectedMinute = beginTime % 60;
                    int endTime = GlobalData.editConInfo.mEnd;
                    endHour = endTime / 60;
                    endMinute = endTime % 60;
                } else {
                    // A new window defaults to 00:00 through 23:59, since the start fields are
                    // still 0.
                    endHour = 23;
                    endMinute = 59;
                }
                // Must run after endHour and endMinute are set, because it uses them for the
                // initial selection of the end wheels.
                setupEndTimeWheels(viewStyle);
                break;
            default:
                break;
        }

        // 设置滚轮初始选中项
        hourWheel.setSelection(selectedHour);
        minuteWheel.setSelection(selectedMinute);

        dayBox1.setOnCheckedChangeListener(this);
        dayBox2.setOnCheckedChangeListener(this);
        dayBox4.setOnCheckedChangeListener(this);
        dayBox8.setOnCheckedChangeListener(this);
        dayBox16.setOnCheckedChangeListener(this);
        dayBox32.setOnCheckedChangeListener(this);
        dayBox64.setOnCheckedChangeListener(this);

        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The item is the wheel's string, parsed to a number; shortValue() then widens
                // back to int.
                selectedHour = Integer.valueOf((String) o).shortValue();
            }
        });
        minuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                selectedMinute = Integer.valueOf((String) o).shortValue();
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                // The default branch handles VALID_TIME windows.
                switch (conditionType) {
                    default:
                        // A window whose start equals its end is rejected, with a toast.
                        if (selectedHour * 60 + selectedMinute == endHour * 60 + endMinute) {
                            ToastUtils.show(context,R.string.text_same_time);
                            return;
                        }
                        final int start = selectedHour * 60 + selectedMinute;
                        final int end = endHour * 60 + endMinute;
                        // Every existing TIMER trigger must lie inside the new window; the first
                        // one outside it shows a toast and aborts the save.
                        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
                            if (conditionInfo.mType == ConditionType.TIMER && checkTimeRange(start, end, conditionInfo.mTime, false)) {
                                return; // 如果检测到冲突则直接返回
                            }
                        }
                        if (isAddNew) {
                            ConditionInfo timeCondition = new ConditionInfo(conditionType, "", 0, "", 0, weekMask, selectedHour * 60 + selectedMinute, endHour * 60 + endMinute,
                                    0, 0, SecurityModeType.NONE);
                            GlobalData.macroFullInfo.mAdditions.add(timeCondition);
                        } else {
                            GlobalData.editConInfo.mWeek = weekMask;
                            GlobalData.editConInfo.mBegin = selectedHour * 60 + selectedMinute;
                            GlobalData.editConInfo.mEnd = endHour * 60 + endMinute;
                        }
                        break;
                    case TIMER:
                        // A timer checks two things: that no other timer uses the same minute, and
                        // that it lies within the macro's valid-time window, if there is one.
                        final int timerVal = selectedHour * 60 + selectedMinute;
                        // 检测是否存在相同时间的定时器
                        if (hasTimerAt(timerVal)) {
                            ToastUtils.show(context,R.string.text_add_timer_error_has_same);
                            return;
                        }
                        // 若存在有效时间限制，则需判断该定时器是否超出有效时间范围
                        if (validTimeCondition != null) {
                            // Passes true so the toast quotes the window's own begin and end.
                            boolean isConflict = checkTimeRange(validTimeCondition.mBegin, validTimeCondition.mEnd, timerVal, true);
                            if (isConflict) return;
                        }

                        if (isAddNew) {
                            ConditionInfo timerCondition = new ConditionInfo(conditionType, "", 0, "", timerVal, weekMask, 0, 0, 0, 0, SecurityModeType.NONE);
                            GlobalData.macroFullInfo.mTriggers.add(timerCondition);

                        } else {
                            GlobalData.editConInfo.mWeek = weekMask;
                            GlobalData.editConInfo.mTime = timerVal;
                        }
                        break;
                }
                // In TIMER mode the valid-time window takes the timer's week mask, so both share
                // the same days.
                if (validTimeCondition != null) {
                    validTimeCondition.mWeek = weekMask;
                }
                // Result 11 tells the caller that the shared data has been updated.
                setResult(11);
                finish();
            }
        });

        // The initial weekdays come from the valid-time window or from the edited condition.
        int initWeek = 0;
        if (isAddNew) {
            if (validTimeCondition != null) {
                initWeek = validTimeCondition.mWeek;
            } else {
                // 127 = 1+2+4+8+16+32+64, i.e. all seven days checked.
                initWeek = 127;
            }
        } else {
            if (GlobalData.editConInfo == null) {
                return;
            }
            initWeek = GlobalData.editConInfo.mWeek;
        }
        // The largest mask, 127, still fits in a signed byte.
        final byte finalWeekMask = (byte) initWeek;
        // 使用现有工具类初始化日期CheckBox状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 150 ms after setup. weekMask reflects the loaded days only once these box
                // states reach onCheckedChanged.
                TimeUtils.applyWeekdayCheckBoxes(finalWeekMask, context, dayBox1, dayBox2, dayBox4, dayBox8, dayBox16, dayBox32, dayBox64);
            }
        }, 150);
    }

    // 显示并初始化结束时间滚轮
    private void setupEndTimeWheels(WheelView.WheelViewStyle viewStyle) {
        // show end wheels
        findViewById(R.id.layout_end_time).setVisibility(View.VISIBLE);
        findViewById(R.id.line_end_time).setVisibility(View.VISIBLE);
        // End wheels are set up the same way as the start wheels, with the same lists and style;
        // their listeners keep endHour and endMinute current.
        endHourWheel = (WheelView) findViewById(R.id.end_hour_wheel);
        endMinuteWheel = (WheelView) findViewById(R.id.end_minute_wheel);
        endHourWheel.setWheelAdapter(new RightWheelAdapter(context));
        endHourWheel.setSkin(WheelView.Skin.Holo);
        endHourWheel.setWheelData(hourList);
        endHourWheel.setWheelSize(3);
        endHourWheel.setExtraText("时", getResources().getColor(R.color.text_dark), 30, 0);
        endHourWheel.setStyle(viewStyle);
        endHourWheel.setLoop(true);
        endMinuteWheel.setWheelAdapter(new LeftWheelAdapter(context));
        endMinuteWheel.setSkin(WheelView.Skin.Holo);
        endMinuteWheel.setWheelData(minuteList);
        endMinuteWheel.setWheelSize(3);
        endMinuteWheel.setExtraText("分", getResources().getColor(R.color.text_dark), 30, 0);
        endMinuteWheel.setStyle(viewStyle);
        endMinuteWheel.setLoop(true);
        endHourWheel.setSelection(endHour);
        endMinuteWheel.setSelection(endMinute);
        endHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                endHour = Integer.valueOf((String) o).shortValue();
            }
        });
        endMinuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                endMinute = Integer.valueOf((String) o).shortValue();
            }
        });
    }

    // 检测时间是否超出 start~end 范围，超出时提示并返回 true
    private boolean checkTimeRange(int start, int end, int timerVal, boolean isDetailedToast) {
        // Returns true and shows a toast when timerVal lies outside the inclusive range
        // start..end; a start greater than end means the range wraps past midnight.
        boolean isConflict = false;
        if (start > end) {
            // Wrapped case: inside means timerVal >= start or timerVal <= end. With 22:00~02:00
            // (1320~120), 60 is inside and 600 is outside.
            if ((timerVal < start || timerVal >= 24 * 60) && (timerVal < 0 || timerVal > end)) {
                showTimeToast(isDetailedToast, timerVal);
                isConflict = true;
            }
        } else {
            // Both bounds count as inside, e.g. 480~1080 accepts both 480 and 1080.
            if (timerVal < start || timerVal > end) {
                showTimeToast(isDetailedToast, timerVal);
                isConflict = true;
            }
        }
        return isConflict;
    }

    // 检测当前时刻是否已存在定时器
    private boolean hasTimerAt(int timerVal) {
        // When editing, the condition being edited is skipped by identity, so saving it at its own
        // unchanged time is not reported as a duplicate.
        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
            if (conditionInfo.mType == ConditionType.TIMER && conditionInfo.mTime == timerVal
                    && (isAddNew || conditionInfo != GlobalData.editConInfo)) {
                return true;
            }
        }
        return false;
    }

    // 辅助方法: 根据定时器冲突判定弹出 toast
    private void showTimeToast(boolean isDetailedToast, int timerVal) {
        StringBuilder toastMsg = new StringBuilder();
        // The detailed text reads validTimeCondition, so callers pass true only when that field is
        // non-null.
        if (isDetailedToast) {
            toastMsg.append(getResources().getString(R.string.text_time_error))
                    .append(TimeUtils.formatMinutesAsClock(validTimeCondition.mBegin))
                    .append("~")
                    .append(TimeUtils.formatMinutesAsClock(validTimeCondition.mEnd))
                    .append(getResources().getString(R.string.text_not_conflict));
        } else {
            // Otherwise the message names the existing timer's time that falls outside the new
            // window.
            toastMsg.append(getResources().getString(R.string.text_add_timer_limit))
                    .append(TimeUtils.formatMinutesAsClock(timerVal))
                    .append(getResources().getString(R.string.text_conflict));
        }
        ToastUtils.show(context, toastMsg.toString());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Box ids map to bits in order, so box3 sets flag 4, box5 sets flag 16, and so on.
        switch (buttonView.getId()) {
            case R.id.box1:
                // If this box's day is the only one selected, unchecking is undone and the mask is
                // left alone, so at least one day always stays selected once a mask exists.
                if (weekMask == 1) {
                    buttonView.setChecked(true);
                    return;
                } else if (isChecked)
                    weekDayFlag1 = 1;
                else
                    weekDayFlag1 = 0;
                break;
            case R.id.box2:
                if (weekMask == 2) {
                    buttonView.setChecked(true);
                    return;
                } else if (isChecked)
                    weekDayFlag2 = 2;
                else
                    weekDayFlag2 = 0;
                break;
            case R.id.box3:
                if (weekMask == 4) {
                    buttonView.setChecked(true);
                    return;
                } else if (isChecked)
                    weekDayFlag4 = 4;
                else
                    weekDayFlag4 = 0;
                break;
            case R.id.box4:
                if (weekMask == 8) {
                    buttonView.setChecked(true);
                    return;
                } else if (isChecked)
                    weekDayFlag8 = 8;
                else
                    weekDayFlag8 = 0;
                break;
            case R.id.box5:
                if (weekMask == 16) {
                    buttonView.setChecked(true);
                    return;
                } else if (isChecked)
                    weekDayFlag16 = 16;
                else
                    weekDayFlag16 = 0;
                break;
            case R.id.box6:
                if (weekMask == 32) {
                    buttonView.setChecked(true);
                    return;
                } else if (isChecked)
                    weekDayFlag32 = 32;
                else
                    weekDayFlag32 = 0;
                break;
            case R.id.box7:
                if (weekMask == 64) {
                    buttonView.setChecked(true);
                    return;
                } else if (isChecked)
                    weekDayFlag64 = 64;
                else
                    weekDayFlag64 = 0;
                break;
            default:
                break;
        }
        // E.g. boxes 1, 3 and 5 checked give 1+4+16 = 21.
        weekMask = weekDayFlag1 + weekDayFlag2 + weekDayFlag4 + weekDayFlag8 + weekDayFlag16
                + weekDayFlag32 + weekDayFlag64;
    }

    @Override
    public void onClick(View v) {
        // After confirmation the activity only returns result 12; it does not remove the condition
        // from the shared lists itself.
        DialogUtils.showTypedAlertDialog(context,
                R.string.text_del_cur_condition_info, DialogType.Common, new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        setResult(12);
                        finish();
                    }

                }, null, true, R.string.text_confirm_del, R.string.text_cancel);
    }
}
