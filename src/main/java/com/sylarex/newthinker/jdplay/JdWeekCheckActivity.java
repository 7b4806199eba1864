/*
 * Weekday picker that receives a seven-element boolean array under "WeekSel", lets the user toggle
 * each day, and hands the array back under the same key with RESULT_OK. onCreate reads the extra
 * before calling initView, which binds the views and seeds each day's selected state from the
 * array. onClick flips a day's view and copies its new state into the array. The toolbar's left
 * and right actions and the Back key all return the current array, so every way out keeps the
 * changes.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

public class JdWeekCheckActivity extends BaseActivity
{
    private CommonToolbar titleBar;
    private ImageView mondayView;
    private ImageView tuesdayView;
    private ImageView wednesdayView;
    private ImageView thursdayView;
    private ImageView fridayView;
    private ImageView saturdayView;
    private ImageView sundayView;

    /**
     * Index 0 is Monday through 6 Sunday, the same order JdTimmingPowerSwitchActivity uses;
     * toggles change this received array in place.
     */
    private boolean[] weekSelected;


    @Override
    public void initView()
    {
        // Must run after onCreate has read weekSelected, since the seeding below indexes it from 0
        // to 6.
        titleBar = findViewById(R.id.title);
        mondayView = findViewById(R.id.monday_round);
        tuesdayView = findViewById(R.id.tuesday_round);
        wednesdayView = findViewById(R.id.wednesday_round);
        thursdayView = findViewById(R.id.thursday_round);
        fridayView = findViewById(R.id.friday_round);
        saturdayView = findViewById(R.id.saturday_round);
        sundayView = findViewById(R.id.sunday_round);
        // Each day has a round image and a bottom area; both ids lead to the same toggle in
        // onClick.
        mondayView.setOnClickListener(this);
        tuesdayView.setOnClickListener(this);
        wednesdayView.setOnClickListener(this);
        thursdayView.setOnClickListener(this);
        fridayView.setOnClickListener(this);
        saturdayView.setOnClickListener(this);
        sundayView.setOnClickListener(this);
        findViewById(R.id.monday_bottom).setOnClickListener(this);
        findViewById(R.id.tuesday_bottom).setOnClickListener(this);
        findViewById(R.id.wednesday_bottom).setOnClickListener(this);
        findViewById(R.id.thursday_bottom).setOnClickListener(this);
        findViewById(R.id.friday_bottom).setOnClickListener(this);
        findViewById(R.id.saturday_bottom).setOnClickListener(this);
        findViewById(R.id.sunday_bottom).setOnClickListener(this);

        // The initial selection mirrors the incoming array, so reopening the picker shows the days
        // already chosen.
        mondayView.setSelected(weekSelected[0]);
        tuesdayView.setSelected(weekSelected[1]);
        wednesdayView.setSelected(weekSelected[2]);
        thursdayView.setSelected(weekSelected[3]);
        fridayView.setSelected(weekSelected[4]);
        saturdayView.setSelected(weekSelected[5]);
        sundayView.setSelected(weekSelected[6]);

        // Both toolbar actions return the array with RESULT_OK, so there is no cancel path that
        // drops edits.
        titleBar.setLeftClick(new CommonToolbar.LeftListener()
        {
            @Override
            public void leftClick()
            {
                Intent intent = new Intent();
                intent.putExtra("WeekSel", weekSelected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        titleBar.setRightClick(new CommonToolbar.RightListener()
        {
            @Override
            public void rightClick()
            {
                Intent intent = new Intent();
                intent.putExtra("WeekSel", weekSelected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.monday_round:
            case R.id.monday_bottom:
                // The view is flipped first and then read back, so the array always equals what is
                // shown.
                mondayView.setSelected(!mondayView.isSelected());
                weekSelected[0] = mondayView.isSelected();
                break;
            case R.id.tuesday_round:
            case R.id.tuesday_bottom:
                tuesdayView.setSelected(!tuesdayView.isSelected());
                weekSelected[1] = tuesdayView.isSelected();
                break;
            case R.id.wednesday_round:
            case R.id.wednesday_bottom:
                wednesdayView.setSelected(!wednesdayView.isSelected());
                weekSelected[2] = wednesdayView.isSelected();
                break;
            case R.id.thursday_round:
            case R.id.thursday_bottom:
                thursdayView.setSelected(!thursdayView.isSelected());
                weekSelected[3] = thursdayView.isSelected();
                break;
            case R.id.friday_round:
            case R.id.friday_bottom:
                fridayView.setSelected(!fridayView.isSelected());
                weekSelected[4] = fridayView.isSelected();
                break;
            case R.id.saturday_round:
            case R.id.saturday_bottom:
                saturdayView.setSelected(!saturdayView.isSelected());
                weekSelected[5] = saturdayView.isSelected();
                break;
            case R.id.sunday_round:
            case R.id.sunday_bottom:
                sundayView.setSelected(!sundayView.isSelected());
                weekSelected[6] = sundayView.isSelected();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdplay_week_select);
        // Without the extra this is null, and initView would fail on its first index; callers must
        // pass a seven-element array.
        weekSelected = getIntent().getBooleanArrayExtra("WeekSel");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns the selection the same way the toolbar does; every other key falls through
        // to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("WeekSel", weekSelected);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
