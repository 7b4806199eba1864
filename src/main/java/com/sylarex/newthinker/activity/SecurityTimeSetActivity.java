/*
 * Edits a schedule time and a set of weekdays that it receives as extras, and returns them as a
 * result. The launching intent supplies "time" as a count of minutes and "week" as a bitmask, and
 * the wheels and checkboxes are loaded from them. Each wheel or checkbox change updates the
 * fields, and the toolbar's right button sends both values back with result code 4. Each weekday
 * keeps its own bit field, and weekMask is rebuilt from all seven on every checkbox change.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class SecurityTimeSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private WheelView hourWheel, minuteWheel;
    private CheckBox sundayBox, mondayBox, fridayBox, thursdayBox, wednesdayBox, tuesdayBox, saturdayBox;
    /**
     * Hour and minute are decoded from the incoming minute count and re-encoded as hour * 60 +
     * minute on return.
     */
    private int selectedHour, selectedMinute;
    /**
     * Bit layout: Monday 0x01, Tuesday 0x02, Wednesday 0x04, Thursday 0x08, Friday 0x10, Saturday
     * 0x20, Sunday 0x40. Each day field holds either its own bit or 0.
     */
    private byte weekMask, sundayBit, mondayBit, tuesdayBit, wednesdayBit, thursdayBit, fridayBit, saturdayBit;
    private CommonToolbar toolbar;

    private ArrayList<String> hourList, minuteList;

    @Override
    public void initView() {
        hourWheel = (WheelView) findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) findViewById(R.id.wv_minute);
        sundayBox = (CheckBox) findViewById(R.id.cb_sunday);
        mondayBox = (CheckBox) findViewById(R.id.cb_monday);
        tuesdayBox = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesdayBox = (CheckBox) findViewById(R.id.cb_wednesday);
        thursdayBox = (CheckBox) findViewById(R.id.cb_thursday);
        fridayBox = (CheckBox) findViewById(R.id.cb_friday);
        saturdayBox = (CheckBox) findViewById(R.id.cb_saturday);
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);

        toolbar.setMainTitle(R.string.text_disarm_alarm_time);

        // Requires the intent to carry extras, because getExtras returns null otherwise and the
        // reads below would fail. Example: time 510 gives hour 8 and minute 30.
        Bundle bundle = getIntent().getExtras();
        weekMask = bundle.getByte("week");
        int time = bundle.getInt("time");
        selectedHour = time / 60;
        selectedMinute = time % 60;

        WheelView.WheelViewStyle viewStyle = new WheelView.WheelViewStyle();
        viewStyle.selectedTextColor = getResources().getColor(R.color.theme_color);
        viewStyle.textColor = Color.GRAY;
        viewStyle.selectedTextSize = 20;

        hourList = TimeUtils.hourOptions();
        minuteList = TimeUtils.minuteOptions();

        hourWheel.setWheelAdapter(new RightWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourList);
        hourWheel.setWheelSize(5);
        hourWheel.setExtraText("\u65f6", getResources().getColor(R.color.textPrimaryColor), 30, 0);
        hourWheel.setStyle(viewStyle);
        hourWheel.setLoop(true);

        minuteWheel.setWheelAdapter(new LeftWheelAdapter(context));
        minuteWheel.setSkin(WheelView.Skin.Holo);
        minuteWheel.setWheelData(minuteList);
        minuteWheel.setWheelSize(5);
        minuteWheel.setExtraText("\u5206", getResources().getColor(R.color.textPrimaryColor), 30, 0);
        minuteWheel.setStyle(viewStyle);
        minuteWheel.setLoop(true);

        // The hour and minute are used as list positions, which matches the values only while both
        // option lists start at 0 and go up by one.
        hourWheel.setSelection(selectedHour);
        minuteWheel.setSelection(selectedMinute);

        // The day fields start at 0 and are set here from the incoming mask. This runs before the
        // checkbox listeners are attached, so setChecked does not call onCheckedChanged. A 0x80
        // bit in the incoming mask stays in weekMask until the first checkbox change rebuilds the
        // mask without it.
        if ((weekMask & 0x01) == 0x01) {
            mondayBit = 0x01;
            mondayBox.setChecked(true);
        }
        if ((weekMask & 0x02) == 0x02) {
            tuesdayBit = 0x02;
            tuesdayBox.setChecked(true);
        }
        if ((weekMask & 0x04) == 0x04) {
            wednesdayBit = 0x04;
            wednesdayBox.setChecked(true);
        }
        if ((weekMask & 0x08) == 0x08) {
            thursdayBit = 0x08;
            thursdayBox.setChecked(true);
        }
        if ((weekMask & 0x10) == 0x10) {
            fridayBit = 0x10;
            fridayBox.setChecked(true);
        }
        if ((weekMask & 0x20) == 0x20) {
            saturdayBit = 0x20;
            saturdayBox.setChecked(true);
        }
        if ((weekMask & 0x40) == 0x40) {
            sundayBit = 0x40;
            sundayBox.setChecked(true);
        }

        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Parses the selected option text as a number, so each option string must be plain
                // digits.
                selectedHour = Integer.valueOf((String) o).shortValue();
            }
        });

        minuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                selectedMinute = Integer.valueOf((String) o).shortValue();
            }
        });

        // Returns the current weekMask and hour * 60 + minute. For example, 8:30 with Monday and
        // Friday checked gives time 510 and week 0x11.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Bundle bundle = new Bundle();
                bundle.putByte("week", weekMask);
                bundle.putInt("time", (selectedHour * 60) + selectedMinute);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                SecurityTimeSetActivity.this.setResult(4, intent);
                finish();
            }
        });

        mondayBox.setOnCheckedChangeListener(this);
        wednesdayBox.setOnCheckedChangeListener(this);
        tuesdayBox.setOnCheckedChangeListener(this);
        thursdayBox.setOnCheckedChangeListener(this);
        fridayBox.setOnCheckedChangeListener(this);
        saturdayBox.setOnCheckedChangeListener(this);
        sundayBox.setOnCheckedChangeListener(this);
    }

    /**
     * Sets or clears the changed day's bit, then rebuilds weekMask. The seven bits never overlap,
     * so their sum equals a bitwise OR: Monday and Friday give 0x01 + 0x10 = 0x11. Unchecking
     * every day gives 0.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.cb_sunday:
                if (isChecked) {
                    sundayBit = 0x40;
                } else {
                    sundayBit = 0x00;
                }
                break;
            case R.id.cb_monday:
                if (isChecked) {
                    mondayBit = 0x01;
                } else {
                    mondayBit = 0x00;
                }
                break;
            case R.id.cb_tuesday:
                if (isChecked) {
                    tuesdayBit = 0x02;
                } else {
                    tuesdayBit = 0x00;
                }
                break;
            case R.id.cb_wednesday:
                if (isChecked) {
                    wednesdayBit = 0x04;
                } else {
                    wednesdayBit = 0x00;
                }
                break;
            case R.id.cb_thursday:
                if (isChecked) {
                    thursdayBit = 0x08;
                } else {
                    thursdayBit = 0x00;
                }
                break;
            case R.id.cb_friday:
                if (isChecked) {
                    fridayBit = 0x10;
                } else {
                    fridayBit = 0x00;
                }
                break;
            case R.id.cb_saturday:
                if (isChecked) {
                    saturdayBit = 0x20;
                } else {
                    saturdayBit = 0x00;
                }
                break;
            default:
                break;
        }
        weekMask = (byte) (sundayBit + mondayBit + tuesdayBit + wednesdayBit + thursdayBit + fridayBit + saturdayBit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_time_set);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {

    }
}
