/*
 * Collects a weekday code, a start and an end time in minutes since midnight, a final state and
 * on/off minutes, and sends them in one PlugCycleArmInfo through plugCycleArmSet. initView fills
 * the fields from the intent. The cards open a weekday screen, time pickers or a list dialog, and
 * each choice updates a field and then calls refreshTexts. The on/off minutes live only in the two
 * edit texts until the toolbar's right action reads them. The plug's answer comes as an
 * "onPlugCycleArmSet" broadcast, registered in onCreate.
 */
package com.sylarex.newthinker.socket;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.WeekDayChooseAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.PlugCycleArmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edits the cycle of one switch (extra "SwitchId", 1 when missing) of the plug in
 * GlobalData.editHost: between the start and the end time of the chosen weekdays it stays on and
 * off in turn for the given minutes, then takes the final state. The extras of an existing cycle
 * (DAY_OF_WEEK, StartTime, EndTime, mTimeO, mTimef, finalState) fill the fields.
 */
public class EditCycFourActivity extends BaseActivity {

    private TextView weekText, startText, endText, finalStateText;
    private EditText onTimeEdit, offTimeEdit;
    /**
     * Weekday code as returned by WeekDayChooseAty. 0 means no day is chosen and shows the
     * not-in-use text.
     */
    protected byte week;
    /**
     * Minutes since midnight, as the time picker gives them (0 to 1439).
     */
    protected int startTime, endTime;
    /**
     * 1 for on, 0 for off.
     */
    protected byte finalState;
    protected int switchId;

    /**
     * Sends the cycle; the screen closes when the plug confirms it.
     */
    protected void saveCycle(int onMinutes, int offMinutes) {
        // Ids and minutes are narrowed to byte and short as the constructor takes them. The second
        // argument is always 1 and the name is empty.
        PlugCycleArmInfo info = new PlugCycleArmInfo((byte) switchId, (byte) 1, (short) onMinutes, (short) offMinutes,
                finalState, week, startTime, endTime, "");
        GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
    }

    private void refreshTexts() {
        if (week == 0) {
            weekText.setText(R.string.text_on_timer_not_use);
        } else {
            weekText.setText(TimeUtils.describeWeekdaysSpaced(week, context));
        }
        // E.g. 1290 minutes gives 1290/60 = 21 and 1290%60 = 30, shown as "21 : 30".
        startText.setText(String.format(Locale.ENGLISH, "%02d : %02d", startTime / 60, startTime % 60));
        endText.setText(String.format(Locale.ENGLISH, "%02d : %02d", endTime / 60, endTime % 60));
        // Any value other than 1 shows as off.
        finalStateText.setText(finalState == 1 ? R.string.text_on : R.string.text_off);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.toolbar);
        weekText = findViewById(R.id.text_week);
        startText = findViewById(R.id.text_start);
        endText = findViewById(R.id.text_end);
        finalStateText = findViewById(R.id.text_final_state);
        onTimeEdit = findViewById(R.id.on_time_edit);
        offTimeEdit = findViewById(R.id.off_time_edit);
        findViewById(R.id.cardview_week).setOnClickListener(this);
        findViewById(R.id.cardview_start).setOnClickListener(this);
        findViewById(R.id.cardview_end).setOnClickListener(this);
        findViewById(R.id.cardview_final_state).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults: no weekdays, both times 00:00, final
        // state off and empty duration fields. Keys missing from a bundle also read as 0.
        if (bundle != null) {
            week = bundle.getByte("DAY_OF_WEEK");
            startTime = bundle.getInt("StartTime");
            endTime = bundle.getInt("EndTime");
            finalState = bundle.getByte("finalState");
            onTimeEdit.setText(String.valueOf(bundle.getInt("mTimeO")));
            offTimeEdit.setText(String.valueOf(bundle.getInt("mTimef")));
        }
        // Read outside the bundle check, so a missing extra gives switch 1 in both cases.
        switchId = getIntent().getIntExtra("SwitchId", 1);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                String onText = onTimeEdit.getText().toString();
                String offText = offTimeEdit.getText().toString();
                // Empty or zero durations are refused with a toast, and nothing is sent.
                if (TextUtils.isEmpty(onText) || TextUtils.isEmpty(offText)
                        || Integer.parseInt(onText) == 0 || Integer.parseInt(offText) == 0) {
                    ToastUtils.show(context, R.string.text_bad_duration);
                    return;
                }
                saveCycle(Integer.parseInt(onText), Integer.parseInt(offText));
            }
        });
        refreshTexts();
    }

    private void pickTime(final boolean isStart) {
        // The picker opens on the stored time, e.g. 450 opens at 07:30. The chosen time is stored
        // back as hour*60+minute.
        int time = isStart ? startTime : endTime;
        new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (isStart) {
                    startTime = hourOfDay * 60 + minute;
                } else {
                    endTime = hourOfDay * 60 + minute;
                }
                refreshTexts();
            }
        }, time / 60, time % 60, true).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cardview_week:
                Intent intent = new Intent(context, WeekDayChooseAty.class);
                // The weekday screen returns its result under the same "Week" key to
                // onActivityResult.
                intent.putExtra("Week", (int) week);
                startActivityForResult(intent, 101);
                break;
            case R.id.cardview_start:
                pickTime(true);
                break;
            case R.id.cardview_end:
                pickTime(false);
                break;
            case R.id.cardview_final_state:
                List<String> states = new ArrayList<>();
                states.add(getString(R.string.text_on));
                states.add(getString(R.string.text_off));
                DialogUtils.showItemDialog(context, states, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // List position 0 is on and stores 1; position 1 is off and stores 0.
                        finalState = (byte) (position == 0 ? 1 : 0);
                        refreshTexts();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled weekday screen leaves week unchanged.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The int result is narrowed to the byte the cycle stores.
            week = (byte) data.getIntExtra("Week", 0);
            refreshTexts();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_edit_cyc_four);
        // Registered before initView, so the receiver is in place before the user can save.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if ("onPlugCycleArmSet".equals(intent.getAction())) {
            // Every onPlugCycleArmSet broadcast is taken as confirmation: the set toast shows and
            // the screen closes.
            ToastUtils.show(context, R.string.text_set_ok);
            finish();
        }
    }
}
