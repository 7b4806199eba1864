/*
 * Lets the user pick a daily start time, an end time and a set of weekdays, then hands them back
 * to the calling activity. onCreate sets the layout before initView, which must find the start
 * wheels and checkboxes before initTimeSelect configures them; initTimeSelect finds and fills the
 * end wheels itself. The four wheel listeners and onCheckedChanged write into the startHour,
 * startMinute, endHour, endMinute and week fields. The toolbar's right button copies those fields
 * into the result intent.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sylarex.newthinker.adapter.wheel.LeftWheelAdapter;
import com.sylarex.newthinker.adapter.wheel.RightWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * 设置常有密码时间
 * 
 */
public class SetRegularPasswordAty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CommonToolbar toolbar;
    private WheelView hourWheel, minuteWheel, hourRightWheel, minuteRightWheel;
    private CheckBox day1, day2, day3, day4, day5, day6, day7;
    /**
     * Option lists come from TimeUtils and are shared by the start and end wheels of the same
     * unit.
     */
    private ArrayList<String> hourList, minuteList;
    // 开始时间
    private int startHour, startMinute;
    // 结束时间
    private int endHour, endMinute;
    // 有效星期数
    private int week;
    /**
     * Per-day parts of week: each holds 0 or its own day's bit (1, 2, 4 up to 64), so their sum is
     * the mask. They start at 0 whatever Week extra came in, and only onCheckedChanged changes
     * them.
     */
    private int dayFlag1, dayFlag2, dayFlag3, dayFlag4, dayFlag5, dayFlag6, dayFlag7;

    /**
     * beginTime and endTime are minutes since midnight: 570 gives 9:30, and the default end 1439
     * gives 23:59. initialWeek is a 7-bit mask with day1 = 0x01 through day7 = 0x40.
     */
    private void initTimeSelect(final ArrayList<String> hourItems, final ArrayList<String> minuteItems, int beginTime,
            int endTime, final int initialWeek) {
        // Splits minutes since midnight into hour and minute by division and remainder; the
        // default begin of 0 gives 0:00.
        startHour = beginTime / 60;
        startMinute = beginTime % 60;
        endHour = endTime / 60;
        endMinute = endTime % 60;
        // One style object is shared by all four wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = 0xff000000;
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        // 左
        hourWheel.setWheelAdapter(new RightWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourItems);
        hourWheel.setWheelSize(3);
        hourWheel.setExtraText("时", getResources().getColor(R.color.black_style), 30, 0);
        hourWheel.setStyle(style);
        hourWheel.setLoop(true);

        // 右
        minuteWheel.setWheelAdapter(new LeftWheelAdapter(context));
        minuteWheel.setSkin(WheelView.Skin.Holo);
        minuteWheel.setWheelData(minuteItems);
        minuteWheel.setWheelSize(3);
        minuteWheel.setExtraText("分", getResources().getColor(R.color.black_style), 30, 0);
        minuteWheel.setStyle(style);
        minuteWheel.setLoop(true);

        // setSelection takes a list position, while the listeners below parse the item's text, so
        // position i must hold a label that parses to i for the preset and the reported value to
        // agree.
        hourWheel.setSelection(startHour);
        minuteWheel.setSelection(startMinute);

        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The selected item is the label string; Integer.valueOf parses it and throws
                // NumberFormatException on a non-numeric label. shortValue narrows before widening
                // back to int, which leaves values 0 to 59 unchanged.
                startHour = Integer.valueOf((String) o).shortValue();
            }
        });

        minuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                startMinute = Integer.valueOf((String) o).shortValue();
            }
        });

        // 结束
        findViewById(2131297799).setVisibility(View.VISIBLE);
        findViewById(2131299135).setVisibility(View.VISIBLE);
        hourRightWheel = (WheelView) findViewById(2131297089);
        minuteRightWheel = (WheelView) findViewById(2131297091);

        hourRightWheel.setWheelAdapter(new RightWheelAdapter(context));
        hourRightWheel.setSkin(WheelView.Skin.Holo);
        hourRightWheel.setWheelData(hourItems);
        hourRightWheel.setWheelSize(3);
        hourRightWheel.setExtraText("时", getResources().getColor(R.color.black_style), 30, 0);
        hourRightWheel.setStyle(style);
        hourRightWheel.setLoop(true);

        minuteRightWheel.setWheelAdapter(new LeftWheelAdapter(context));
        minuteRightWheel.setSkin(WheelView.Skin.Holo);
        minuteRightWheel.setWheelData(minuteItems);
        minuteRightWheel.setWheelSize(3);
        minuteRightWheel.setExtraText("分", getResources().getColor(R.color.black_style), 30, 0);
        minuteRightWheel.setStyle(style);
        minuteRightWheel.setLoop(true);

        // Same index-equals-value rule as the start wheels; the default end of 1439 selects
        // positions 23 and 59.
        hourRightWheel.setSelection(endHour);
        minuteRightWheel.setSelection(endMinute);

        hourRightWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                endHour = Integer.valueOf((String) o).shortValue();
            }
        });

        minuteRightWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                endMinute = Integer.valueOf((String) o).shortValue();
            }
        });

        // 延迟刷新星期勾选状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The mask is narrowed to a byte; seven-day masks from 0 to 0x7F fit unchanged.
                byte weekMask = (byte) initialWeek;
                TimeUtils.applyWeekdayCheckBoxes(weekMask, context, day1, day2, day3, day4, day5, day6, day7);
            }
        }, 150);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_set_regular_password);
        // 开始
        hourWheel = (WheelView) findViewById(R.id.hourWheel);
        minuteWheel = (WheelView) findViewById(R.id.minuteWheel);

        day1 = (CheckBox) findViewById(R.id.cb_day1);
        day2 = (CheckBox) findViewById(R.id.cb_day2);
        day3 = (CheckBox) findViewById(R.id.cb_day3);
        day4 = (CheckBox) findViewById(R.id.cb_day4);
        day5 = (CheckBox) findViewById(R.id.cb_day5);
        day6 = (CheckBox) findViewById(R.id.cb_day6);
        day7 = (CheckBox) findViewById(R.id.cb_day7);

        Intent intent = getIntent();
        // Missing extras default to a full day, 0:00 to 23:59, with no weekdays.
        int beginTime = intent.getIntExtra("beginTime", 0);
        int endTime = intent.getIntExtra("endTime", 1439);
        week = intent.getIntExtra("Week", 0);

        hourList = TimeUtils.hourOptions();
        minuteList = TimeUtils.minuteOptions();

        // Must run after the start wheels and checkboxes are found, because it configures the
        // wheels and hands the boxes to the delayed weekday update.
        initTimeSelect(hourList, minuteList, beginTime, endTime, week);

        day1.setOnCheckedChangeListener(this);
        day2.setOnCheckedChangeListener(this);
        day3.setOnCheckedChangeListener(this);
        day4.setOnCheckedChangeListener(this);
        day5.setOnCheckedChangeListener(this);
        day6.setOnCheckedChangeListener(this);
        day7.setOnCheckedChangeListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Result keys differ from the input extras: times come back as separate hour and
                // minute values (startMin, endMin), not minutes since midnight, while Week keeps
                // its name. The caller has to match result code 101.
                Intent intent = new Intent();
                intent.putExtra("startHour", startHour);
                intent.putExtra("startMin", startMinute);
                intent.putExtra("endHour", endHour);
                intent.putExtra("endMin", endMinute);
                intent.putExtra("Week", week);
                setResult(101, intent);
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each case sets one day's flag from isChecked, and the mask is then rebuilt from all
        // seven flags.
        switch(button.getId()) {
            case R.id.cb_day1:
                // When week is exactly this day's bit, this day is the only one selected, so
                // unchecking it is undone: the box is checked again and its flag kept, e.g. week
                // 0x01 with day1 cleared leaves week at 1. setChecked re-enters this method once
                // with isChecked true and lands in the same branch. The other days follow the same
                // pattern with bits 0x02 to 0x40.
                if(week == 0x01) {
                    button.setChecked(true);
                    dayFlag1 = 1;
                } else {
                    if(isChecked) {
                        dayFlag1 = 1;
                    } else {
                        dayFlag1 = 0;
                    }
                }
                break;
            case R.id.cb_day2:
                if(week == 0x02) {
                    button.setChecked(true);
                    dayFlag2 = 2;
                } else {
                    if(isChecked) {
                        dayFlag2 = 2;
                    } else {
                        dayFlag2 = 0;
                    }
                }
                break;
            case R.id.cb_day3:
                if(week == 0x04) {
                    button.setChecked(true);
                    dayFlag3 = 4;
                } else {
                    if(isChecked) {
                        dayFlag3 = 4;
                    } else {
                        dayFlag3 = 0;
                    }
                }
                break;
            case R.id.cb_day4:
                if(week == 0x08) {
                    button.setChecked(true);
                    dayFlag4 = 8;
                } else {
                    if(isChecked) {
                        dayFlag4 = 8;
                    } else {
                        dayFlag4 = 0;
                    }
                }
                break;
            case R.id.cb_day5:
                if(week == 0x10) {
                    button.setChecked(true);
                    dayFlag5 = 16;
                } else {
                    if(isChecked) {
                        dayFlag5 = 16;
                    } else {
                        dayFlag5 = 0;
                    }
                }
                break;
            case R.id.cb_day6:
                if(week == 0x20) {
                    button.setChecked(true);
                    dayFlag6 = 32;
                } else {
                    if(isChecked) {
                        dayFlag6 = 32;
                    } else {
                        dayFlag6 = 0;
                    }
                }
                break;
            case R.id.cb_day7:
                if(week == 0x40) {
                    button.setChecked(true);
                    dayFlag7 = 64;
                } else {
                    if(isChecked) {
                        dayFlag7 = 64;
                    } else {
                        dayFlag7 = 0;
                    }
                }
                break;
            default:
                break;
        }
        // The sum acts as a bitwise OR because each flag is 0 or a distinct bit; e.g. day1, day3
        // and day7 checked give 1 + 4 + 64 = 69. A box whose listener has never fired adds 0.
        week = dayFlag1 + dayFlag2 + dayFlag3 + dayFlag4 + dayFlag5 + dayFlag6 + dayFlag7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there resolves against
        // it.
        setContentView(R.layout.aty_set_regular_password);
        initView();
    }

}
