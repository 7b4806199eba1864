/*
 * Shows seven weekday rows, each toggling a check icon, and returns the chosen days as one bit
 * mask. onCreate reads the incoming Week extra into weekFlags before initView, whose last step,
 * restoreSelection, turns that mask into the seven selected booleans and icon states. Row taps
 * flip a boolean and its icon. The back key and the toolbar's left button both go through
 * confirmWeek, which packs the booleans into the mask, sets it as the RESULT_OK result and
 * finishes.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

/**
 * @ClassName: WeekDayChooseAty
 * 
 */
public class WeekDayChooseAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RelativeLayout dayRow1, dayRow2, dayRow3, dayRow4, dayRow5, dayRow6, dayRow7;
    private ImageView dayIcon1, dayIcon2, dayIcon3, dayIcon4, dayIcon5, dayIcon6, dayIcon7;
    /**
     * Holds the incoming mask on open and the outgoing mask in confirmWeek; day1 is bit 0x01, up
     * to day7 at 0x40.
     */
    private int weekFlags;
    // 是否已被选中
    private boolean selected1 = false, selected2 = false, selected3 = false, selected4 = false, selected5 = false,
            selected6 = false, selected7 = false;
    // flag
    private int weekFlag1, weekFlag2, weekFlag3, weekFlag4, weekFlag5, weekFlag6, weekFlag7;

    /**
     * Maps each selected day to its bit and sums them; e.g. days 1, 2 and 7 give 1 + 2 + 64 = 67,
     * and no days give 0. All seven weekFlag fields are recomputed here from the booleans.
     */
    private void confirmWeek() {
        weekFlag1 = selected1 ? 1 : 0;
        weekFlag2 = selected2 ? 2 : 0;
        weekFlag3 = selected3 ? 4 : 0;
        weekFlag4 = selected4 ? 8 : 0;
        weekFlag5 = selected5 ? 16 : 0;
        weekFlag6 = selected6 ? 32 : 0;
        weekFlag7 = selected7 ? 64 : 0;
        weekFlags = weekFlag1 + weekFlag2 + weekFlag3 + weekFlag4 + weekFlag5 + weekFlag6 + weekFlag7;
        Intent intent = new Intent();
        intent.putExtra("Week", weekFlags);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each bit is isolated with a mask and compared with that same bit value, so 0x05 selects days
     * 1 and 3. It only ever sets booleans to true and relies on their false starting values, so it
     * suits a single call on a fresh screen.
     */
    private void restoreSelection(byte week){
        /**
         * 循环单次星期选择
         */
        byte dayBit1 = (byte) (week & 0x01);

        if (dayBit1 == 1) {
            selected1 = true;
        }
        byte dayBit2 = (byte) (week & 0x02);
        if (dayBit2 == 2) {
            selected2 = true;
        }
        byte dayBit3 = (byte) (week & 0x04);
        if (dayBit3 == 4) {
            selected3 = true;
        }

        byte dayBit4 = (byte) (week & 0x08);
        if (dayBit4 == 8) {
            selected4 = true;
        }
        byte dayBit5 = (byte) (week & 0x10);
        if (dayBit5 == 16) {
            selected5 = true;
        }

        byte dayBit6 = (byte) (week & 0x20);
        if (dayBit6 == 32) {
            selected6 = true;
        }
        byte dayBit7 = (byte) (week & 0x40);
        if (dayBit7 == 64) {
            selected7 = true;
        }

        // The icons must match the booleans because onClick toggles from these values, keeping
        // later taps and icons in step.
        dayIcon1.setVisibility(selected1?View.VISIBLE: View.GONE);
        dayIcon2.setVisibility(selected2?View.VISIBLE: View.GONE);
        dayIcon3.setVisibility(selected3?View.VISIBLE: View.GONE);
        dayIcon4.setVisibility(selected4?View.VISIBLE: View.GONE);
        dayIcon5.setVisibility(selected5?View.VISIBLE: View.GONE);
        dayIcon6.setVisibility(selected6?View.VISIBLE: View.GONE);
        dayIcon7.setVisibility(selected7?View.VISIBLE: View.GONE);

        weekFlag1 = selected1?1:0;
        weekFlag2 = selected4?2:0;
        weekFlag3 = selected3?4:0;
        weekFlag4 = selected4?8:0;
        weekFlag5 = selected5?16:0;
        weekFlag6 = selected6?32:0;
        weekFlag7 = selected7?64:0;
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);

        dayRow1 = (RelativeLayout) findViewById(R.id.row_day1);
        dayIcon1 = (ImageView) findViewById(R.id.img_day1);
        dayRow2 = (RelativeLayout) findViewById(R.id.row_day2);
        dayIcon2 = (ImageView) findViewById(R.id.img_day2);
        dayRow3 = (RelativeLayout) findViewById(R.id.row_day3);
        dayIcon3 = (ImageView) findViewById(R.id.img_day3);
        dayRow4 = (RelativeLayout) findViewById(R.id.row_day4);
        dayIcon4 = (ImageView) findViewById(R.id.img_day4);
        dayRow5 = (RelativeLayout) findViewById(R.id.row_day5);
        dayIcon5 = (ImageView) findViewById(R.id.img_day5);
        dayRow6 = (RelativeLayout) findViewById(R.id.row_day6);
        dayIcon6 = (ImageView) findViewById(R.id.img_day6);
        dayRow7 = (RelativeLayout) findViewById(R.id.row_day7);
        dayIcon7 = (ImageView) findViewById(R.id.img_day7);

        // The activity itself is the click listener, so row taps reach the onClick override below.
        dayRow1.setOnClickListener(this);
        dayRow2.setOnClickListener(this);
        dayRow3.setOnClickListener(this);
        dayRow4.setOnClickListener(this);
        dayRow5.setOnClickListener(this);
        dayRow6.setOnClickListener(this);
        dayRow7.setOnClickListener(this);

        // The left button confirms rather than discards: like the back key, it returns the current
        // selection.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                confirmWeek();
            }
        });

        // Runs last because it needs all seven icons found above; the byte cast keeps the low
        // eight bits, which leaves the seven-day range 0 to 0x7F unchanged.
        restoreSelection((byte) weekFlags);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click; only the row ids toggle anything, and other
        // ids fall to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.row_day1:
                // A tap flips the day and its icon together; the mask is not rebuilt until
                // confirmWeek.
                selected1 = !selected1;
                dayIcon1.setVisibility(selected1 ? View.VISIBLE : View.GONE);
                break;
            case R.id.row_day2:
                selected2 = !selected2;
                dayIcon2.setVisibility(selected2 ? View.VISIBLE : View.GONE);
                break;
            case R.id.row_day3:
                selected3 = !selected3;
                this.dayIcon3.setVisibility(selected3 ? View.VISIBLE : View.GONE);
                break;
            case R.id.row_day4:
                selected4 = !selected4;
                this.dayIcon4.setVisibility(selected4 ? View.VISIBLE : View.GONE);
                break;
            case R.id.row_day5:
                selected5 = !selected5;
                this.dayIcon5.setVisibility(selected5 ? View.VISIBLE : View.GONE);
                break;
            case R.id.row_day6:
                selected6 = !selected6;
                this.dayIcon6.setVisibility(selected6 ? View.VISIBLE : View.GONE);
                break;
            case R.id.row_day7:
                selected7 = !selected7;
                this.dayIcon7.setVisibility(selected7 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wc_day_choose);
        // A missing extra gives 0, so no day is preselected. It is read before initView because
        // restoreSelection, at the end of initView, uses weekFlags.
        weekFlags = getIntent().getIntExtra("Week", 0);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and treated as confirmation, so leaving by back still
        // returns RESULT_OK with the current mask; any other key returns false here.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            confirmWeek();
            return true;
        }
        return false;
    }
}
