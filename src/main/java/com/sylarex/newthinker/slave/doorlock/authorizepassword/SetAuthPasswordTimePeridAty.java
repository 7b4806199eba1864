/*
 * Picks a daily time window as two minute-of-day values and returns them to the caller with
 * RESULT_OK in the "startTime" and "endTime" extras. The window starts at 00:00 ~ 23:59 unless the
 * intent's "isEdit" extra is true, in which case it starts from the caller's extras. Each end is
 * changed with a 24-hour TimePickerDialog whose callback keeps start strictly before end, and a
 * rejected choice leaves the stored values untouched. The cancel button returns 0 and 0, which the
 * caller shows as no window.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.R;

import java.util.Locale;

public class SetAuthPasswordTimePeridAty extends BaseActivity {

    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private LinearLayout cancelLayout;
    private LinearLayout confirmLayout;

    private TextView startTv;
    private TextView endTv;
    private TextView hintTv;

    private int startTime = 0;
    /**
     * 1439 is 23 * 60 + 59, the last minute of the day, so a new window covers the whole day.
     */
    private int endTime = 1439;
    private boolean isAdd = false;

    /**
     * Same zero-padding as the parent screen: (7, 0) gives "07:00".
     */
    private String calculateHour(int hourRaw, int minute) {
        StringBuilder sb = new StringBuilder();
        if (hourRaw < 10) {
            sb.append("0");
            sb.append(hourRaw);
            sb.append(":");
        } else {
            sb.append(hourRaw);
            sb.append(":");
        }
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_auth_password_time_period);
        isAdd = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    /**
     * Both buttons end here; the values travel back as extras, and the screen closes after
     * setResult.
     */
    private void returnResult(int startTime, int endTime) {
        Intent intent = new Intent();
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        startLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        endLayout = (RelativeLayout) findViewById(R.id.end_time_layout);

        cancelLayout = (LinearLayout) findViewById(R.id.time_period_cancle_btn);
        confirmLayout = (LinearLayout) findViewById(R.id.time_period_ok_btn);

        startTv = (TextView) findViewById(R.id.start_time_Tv);
        endTv = (TextView) findViewById(R.id.end_time_Tv);
        hintTv = (TextView) findViewById(R.id.guide_endTime_tv);

        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        // In edit mode a missing extra falls back to 0, so with both absent the screen shows 00:00
        // for each end.
        if (isAdd) {
            startTime = getIntent().getIntExtra("startTime", 0);
            endTime = getIntent().getIntExtra("endTime", 0);
        }
        // Splits minutes into hour and minute; 1439 becomes 23 and 59, shown as "23:59".
        startTv.setText(calculateHour(startTime / 60, startTime - (startTime / 60) * 60));
        endTv.setText(calculateHour(endTime / 60, endTime - (endTime / 60) * 60));
        // The hint is filled from the two strings just displayed, so it always matches them.
        hintTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_set_auth_passwrod_time_hint),
                startTv.getText(), endTv.getText()));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.start_time_layout:
                // The picker opens on the current start, e.g. 545 opens at 9:05.
                int curstartHour = startTime / 60;
                int curstartMinute = startTime - curstartHour * 60;
                TimePickerDialog startTimeDialog = new TimePickerDialog(this, 2131820555,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                int newStartTime = hourOfDay * 60 + minute;
                                // Equal values are rejected too. With end at 23:59, picking 23:59
                                // for the start shows the error and keeps the old start.
                                if (newStartTime >= endTime) {
                                    hintTv.setText(R.string.text_time_period_error);
                                    showTimeError();
                                    return;
                                } else {
                                    hintTv.setText(R.string.text_set_auth_passwrod_time_hint);
                                }
                                startTime = newStartTime;
                                startTv.setText(calculateHour(hourOfDay, minute));
                                hintTv.setText(String.format(Locale.ENGLISH,
                                        context.getString(R.string.text_set_auth_passwrod_time_hint),
                                        startTv.getText(), endTv.getText()));
                            }
                        }, curstartHour, curstartMinute, true);
                startTimeDialog.show();
                break;
            case R.id.end_time_layout:
                int curEndHour = endTime / 60;
                int curendMinute = endTime - curEndHour * 60;
                TimePickerDialog endTimeDialog = new TimePickerDialog(this, 2131820555,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay,
                                                  int minute) {
                                int newEndTime = hourOfDay * 60 + minute;
                                // The end must be strictly after the start, so 00:00 can never be
                                // an end time because the start is at least 0.
                                if (newEndTime <= startTime) {
                                    hintTv.setText(R.string.text_time_period_error);
                                    showTimeError();
                                    return;
                                } else {
                                    hintTv.setText(R.string.text_set_auth_passwrod_time_hint);
                                }
                                endTime = newEndTime;
                                endTv.setText(calculateHour(hourOfDay, minute));
                                hintTv.setText(String.format(Locale.ENGLISH,
                                        context.getString(R.string.text_set_auth_passwrod_time_hint),
                                        startTv.getText(), endTv.getText()));
                            }
                        }, curEndHour, curendMinute, true);
                endTimeDialog.show();
                break;
            case R.id.time_period_cancle_btn:
                // Cancel still reports RESULT_OK, with 0 and 0, so the caller clears the window
                // rather than keeping the previous one.
                returnResult(0, 0);
                break;
            case R.id.time_period_ok_btn:
                // Sends the values as last accepted by the pickers, which by the checks above
                // always satisfy start < end.
                returnResult(startTime, endTime);
                break;
        }
    }

    /**
     * Shown after a rejected time choice, alongside the error text already placed in the hint.
     */
    private void showTimeError() {
        DialogUtils.showTypedAlertDialog(this.context, R.string.text_time_period_error,
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {},
                null,
                false,
                R.string.text_cancel_action, R.string.text_confirm);
    }
}
