/*
 * Edits one scheduled power-on or power-off alarm, chosen by the "isPowerOn" intent extra, through
 * a JdAlarmPresenter. onCreate loads all alarms behind a HUD; onLoadAlarmsSuccess sorts them by
 * alarm type (2 when isPowerOn, 3 otherwise), takes the first match for editing or marks a new
 * alarm, and setupView copies its time and repeat days into the TimePicker and weekday state. The
 * repeat row opens JdWeekCheckActivity with weekSelected, and onActivityResult copies the returned
 * array into weekInfo. The toolbar's right action calls buildAlarm to write time, type, event and
 * an 11-character binary repeat string, sends a set or update, and finishes without waiting for
 * the answer.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WeekSelectedInfo;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;
import com.sylarex.newthinker.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JdTimmingPowerSwitchActivity extends BaseActivity implements JdAlarmContract.View
{
    private CommonToolbar titleBar;
    private TimePicker timePicker;
    private TextView repeatText;
    private Button deleteButton;

    /**
     * Seven day flags, index 0 Monday through 6 Sunday, passed to and from JdWeekCheckActivity
     * under the "WeekSel" extra.
     */
    private boolean[] weekSelected;
    /**
     * The same days as named booleans; kept in step with weekSelected by applyRepeatMask and
     * onActivityResult, and read by buildAlarm and updateRepeatText.
     */
    private WeekSelectedInfo weekInfo;

    /**
     * Weekday bits, bit 6 Monday down to bit 0 Sunday; written into the alarm as a zero-padded
     * binary string.
     */
    private int repeatMask = 0;
    /**
     * Set to false when a loaded alarm of the matching type exists; chooses between setAlarm and
     * updateAlarm on save.
     */
    private boolean isNewAlarm = true;
    /**
     * Selects alarm type 2 or 3, the title and the event label; defaults to false when the extra
     * is absent.
     */
    private boolean isPowerOn;
    private List<AlarmEntity> powerOnAlarms = new ArrayList<>();
    private List<AlarmEntity> timerAlarms = new ArrayList<>();
    /**
     * Every alarm from the last load; splitAlarms sorts it into powerOnAlarms (type 2) and
     * timerAlarms (type 3).
     */
    private List<AlarmEntity> allAlarms = new ArrayList<>();

    private JdAlarmContract.Presenter presenter;
    /**
     * Alarm being edited: the first loaded alarm of the chosen type, or a new one made in
     * setupView or buildAlarm; delete uses its id.
     */
    private AlarmEntity alarm;

    @Override
    public void initView()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdplay_power_switch);
        weekSelected = new boolean[7];
        isPowerOn = getIntent().getBooleanExtra("isPowerOn", false);
        titleBar = findViewById(R.id.title);
        titleBar.setMainTitle(isPowerOn ? R.string.text_power_on : R.string.text_power_off);
        deleteButton = findViewById(R.id.delete_text);
        deleteButton.setOnClickListener(this);
        // bottom_layout opens the weekday picker and delete_text deletes the current alarm; both
        // are handled in onClick.
        findViewById(R.id.bottom_layout).setOnClickListener(this);
        findViewById(R.id.delete_text).setOnClickListener(this);
        timePicker = findViewById(R.id.proved_time_pick);
        // In 24-hour view the picker's hour runs 0 to 23, matching the "HH" pattern written by
        // buildAlarm.
        timePicker.setIs24HourView(Boolean.TRUE);
        repeatText = findViewById(R.id.repeat_text);

        SimpleHUD.showLoadingMessage(context,
                getResources().getString(R.string.text_device_add_msg_get), true);
        presenter = new JdAlarmPresenter(this, this);
        presenter.loadAlarms();
        // weekInfo is assigned after loadAlarms is requested; setupView, applyRepeatMask and
        // updateRepeatText read it, so it must be set before the load callback runs.
        weekInfo = new WeekSelectedInfo();
        titleBar.setRightClick(new CommonToolbar.RightListener()
        {
            @Override
            public void rightClick()
            {
                // buildAlarm fills the alarm field in place; the request is sent and the screen
                // closes with RESULT_OK at once, whether or not the request later succeeds.
                buildAlarm();
                if (isNewAlarm) {
                    presenter.setAlarm(alarm);
                } else {
                    presenter.updateAlarm(alarm);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_layout:
                Intent intent = new Intent(context, JdWeekCheckActivity.class);
                intent.putExtra("WeekSel", weekSelected);
                // Request code 1101 is matched in onActivityResult to take back the chosen days.
                startActivityForResult(intent, 1101);
                break;
            case R.id.delete_text:
                // Deletes by the id of the alarm being edited; on success onDeleteAlarmSuccess
                // returns RESULT_OK and finishes.
                presenter.deleteAlarm(alarm.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1101) {
            if (resultCode == RESULT_OK) {
                // The returned array replaces weekSelected; unlike applyRepeatMask, days cleared
                // in the picker become false here, so weekInfo mirrors the picker exactly.
                weekSelected = data.getBooleanArrayExtra("WeekSel");
                weekInfo.isMondaySelected = weekSelected[0];
                weekInfo.isTuesdaySelected = weekSelected[1];
                weekInfo.isWednesdaySelected = weekSelected[2];
                weekInfo.isThursdaySelected = weekSelected[3];
                weekInfo.isFridaySelected = weekSelected[4];
                weekInfo.isSaturdaySelected = weekSelected[5];
                weekInfo.isSundaySelected = weekSelected[6];
                updateRepeatText();
            }
        }
    }

    private void setupView()
    {
        // With no alarm of this type, a default is made from the current date and time, with type
        // "absolute", effect 1 and the current epoch milliseconds as its id.
        if (alarm == null) {
            Calendar curDate = Calendar.getInstance();
            alarm = new AlarmEntity();
            alarm.setAlarmType(isPowerOn ? 2 : 3);
            alarm.setType("absolute");
            alarm.setEffect(1);
            alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(curDate.getTime()));
            alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(curDate.getTime()));
            alarm.setId(new Date().getTime() + "");
        }

        if (!TextUtils.isEmpty(alarm.getTime())) {
            // The time is "HH:mm:ss": "07:30:00" sets hour 7 and minute 30, and the seconds are
            // ignored.
            String[] times = alarm.getTime().split(":");
            timePicker.setCurrentHour(Integer.valueOf(times[0]));
            timePicker.setCurrentMinute(Integer.valueOf(times[1]));
        }
        if (!TextUtils.isEmpty(alarm.getRepeat())) {
            // The repeat string is read as base 2: "00001000001" is 65, bits 6 and 0, so Monday
            // and Sunday are set.
            applyRepeatMask(Integer.parseInt(alarm.getRepeat(), 2));
        }
        // Runs even without a repeat string, so the label always matches weekInfo.
        updateRepeatText();

    }

    private AlarmEntity buildAlarm()
    {
        // The "00" pattern pads single digits: 7 hours 5 minutes becomes "07:05:00".
        DecimalFormat format = new DecimalFormat("00");
        String time =
                format.format(timePicker.getCurrentHour()) + ":" + format.format(timePicker.getCurrentMinute()) + ":00";
        String event = getString(isPowerOn ? R.string.text_power_on : R.string.text_power_off);
        // Same default as setupView, for a save that runs before any alarm was loaded or made.
        if (alarm == null) {
            Calendar curDate = Calendar.getInstance();
            alarm = new AlarmEntity();
            alarm.setAlarmType(isPowerOn ? 2 : 3);
            alarm.setType("absolute");
            alarm.setEffect(1);
            alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(curDate.getTime()));
            alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(curDate.getTime()));
            alarm.setId(new Date().getTime() + "");
        }
        // Type and time are written even onto a loaded alarm, so the picker's value always wins.
        alarm.setAlarmType(isPowerOn ? 2 : 3);
        alarm.setTime(time);
        String s = Integer.toBinaryString(repeatMask);
        while (s.length() < 11) {
            s = "0" + s;
        }
        // Each selected day flips its bit in repeatMask with XOR; starting from 0 with Monday and
        // Friday selected, the mask becomes 64 + 4 = 68.
        if (weekInfo.isMondaySelected) {
            repeatMask ^= 1 << 6;
        }
        if (weekInfo.isTuesdaySelected) {
            repeatMask ^= 1 << 5;
        }
        if (weekInfo.isWednesdaySelected) {
            repeatMask ^= 1 << 4;
        }
        if (weekInfo.isThursdaySelected) {
            repeatMask ^= 1 << 3;
        }
        if (weekInfo.isFridaySelected) {
            repeatMask ^= 1 << 2;
        }
        if (weekInfo.isSaturdaySelected) {
            repeatMask ^= 1 << 1;
        }
        if (weekInfo.isSundaySelected) {
            repeatMask ^= 1;
        }

        // "repeat" is set only when some day bit is on; otherwise the type is set to "absolute".
        if (repeatMask > 0) {
            alarm.setType("repeat");
        } else {
            alarm.setType("absolute");
        }

        if (!TextUtils.isEmpty(event)) {
            alarm.setEvent(event);
        }

        // Padded to 11 characters: 68 is "1000100", stored as "00001000100", the same form
        // setupView parses.
        String repeat = Integer.toBinaryString(repeatMask);
        while (repeat.length() < 11) {
            repeat = "0" + repeat;
        }
        alarm.setRepeat(repeat);

        return alarm;
    }

    private void splitAlarms()
    {
        if (allAlarms == null) {
            return;
        }
        powerOnAlarms.clear();
        timerAlarms.clear();
        for (AlarmEntity alarm : allAlarms) {
            // Alarms of any type other than 2 or 3 are left out of both lists.
            switch (alarm.getAlarmType()) {
                case 2:
                    powerOnAlarms.add(alarm);
                    break;
                case 3:
                    timerAlarms.add(alarm);
                    break;
                default:
                    break;
            }
        }
    }

    private void updateRepeatText()
    {
        // Tests run in order: no day gives the once label, all seven give every day, Monday to
        // Friday only gives workdays, Saturday and Sunday only gives weekend, and any other mix
        // falls to the list below.
        if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected &&
                !weekInfo.isWednesdaySelected && !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected &&
                !weekInfo.isSaturdaySelected && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_timding_once);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected &&
                weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected &&
                weekInfo.isFridaySelected && weekInfo.isSaturdaySelected && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_everyday);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected &&
                weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected && weekInfo.isFridaySelected &&
                !weekInfo.isSaturdaySelected && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_workdayonly);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected &&
                !weekInfo.isWednesdaySelected && !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected &&
                weekInfo.isSaturdaySelected && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_weekendonly);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected &&
                !weekInfo.isWednesdaySelected && !weekInfo.isThursdaySelected &&
                !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_never);
        } else {
            // Builds a comma list of short day names in Monday-to-Sunday order, for example
            // Monday, Wednesday and Sunday give their three short names joined by commas.
            StringBuffer sb = new StringBuffer();
            if (weekInfo.isMondaySelected) {
                sb.append(context.getResources().getString(R.string.text_monday_short));
                sb.append(",");
            }
            if (weekInfo.isTuesdaySelected) {
                sb.append(context.getResources().getString(R.string.text_tuesday_short));
                sb.append(",");
            }
            if (weekInfo.isWednesdaySelected) {
                sb.append(context.getResources().getString(R.string.text_wednesday_short));
                sb.append(",");
            }
            if (weekInfo.isThursdaySelected) {
                sb.append(context.getResources().getString(R.string.text_thursday_short));
                sb.append(",");
            }
            if (weekInfo.isFridaySelected) {
                sb.append(context.getResources().getString(R.string.text_friday_short));
                sb.append(",");
            }
            if (weekInfo.isSaturdaySelected) {
                sb.append(context.getResources().getString(R.string.text_saturday_short));
                sb.append(",");
            }
            if (weekInfo.isSundaySelected) {
                sb.append(context.getResources().getString(R.string.text_sunday_short));
            }
            // Removes the trailing comma left when Sunday, the only day appended without one, is
            // not selected.
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            repeatText.setText(sb.toString());
        }
    }

    private void applyRepeatMask(int mask)
    {
        // Flags are only ever set to true here, never cleared, so days already selected stay
        // selected.
        if ((mask & (1 << 6)) > 0) {
            weekInfo.isMondaySelected = true;
            weekSelected[0] = true;
        }

        if((mask & (1 << 5)) > 0) {
            weekInfo.isTuesdaySelected = true;
            weekSelected[1] = true;
        }

        if ((mask & (1 << 4)) > 0) {
            weekInfo.isWednesdaySelected = true;
            weekSelected[2] = true;
        }

        if ((mask & (1 << 3)) > 0) {
            weekInfo.isThursdaySelected = true;
            weekSelected[3] = true;
        }

        if ((mask & (1 << 2)) > 0) {
            weekInfo.isFridaySelected = true;
            weekSelected[4] = true;
        }

        if ((mask & (1 << 1)) > 0) {
            weekInfo.isSaturdaySelected = true;
            weekSelected[5] = true;
        }


        if ((mask & 1) > 0) {
            weekInfo.isSundaySelected = true;
            weekSelected[6] = true;
        }
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms)
    {
        SimpleHUD.dismiss();
        allAlarms.clear();
        allAlarms.addAll(alarms);
        splitAlarms();
        // Only the first alarm of the matching type is edited; the delete button is shown just
        // when such an alarm exists.
        if (isPowerOn) {
            if (powerOnAlarms.size() > 0) {
                isNewAlarm = false;
                alarm = powerOnAlarms.get(0);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                isNewAlarm = true;
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            if (timerAlarms.size() > 0) {
                isNewAlarm = false;
                alarm = timerAlarms.get(0);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                isNewAlarm = true;
                deleteButton.setVisibility(View.GONE);
            }
        }
        // Runs in both cases; with no match, alarm is still null here and setupView builds the
        // default.
        setupView();
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarm)
    {
        SimpleHUD.dismiss();
        // Reloading re-runs onLoadAlarmsSuccess, which picks the stored alarm and sets isNewAlarm
        // to false.
        presenter.loadAlarms();
    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId)
    {
        Log.d("JdTimmingPowerSwitchActivity", "alarmId:" + alarmId);
        SimpleHUD.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarm)
    {
        SimpleHUD.dismiss();
        presenter.loadAlarms();
    }

    @Override
    public void onOperationFail(int errCode, String erroMsg)
    {
        SimpleHUD.dismiss();
        Log.d("JdTimmingPowerSwitchActivity","onOperationFail errCode:" + errCode + "     erroMsg:" + erroMsg);
        // A failure still runs setupView, so after a failed load the screen shows a default alarm
        // with the current time.
        setupView();
    }
}
