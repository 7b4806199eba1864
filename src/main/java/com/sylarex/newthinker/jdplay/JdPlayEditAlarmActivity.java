/*
 * Edits or creates one alarm and hands it to an alarm presenter. onCreate reads an optional
 * "Alarm" entity from the intent; setupView fills in defaults when there is none, then copies the
 * time, event, name and repeat days into the views and into the two day-state holders, weekInfo
 * and weekSelection. Repeat days and the alarm song are picked on separate screens started for
 * result with request codes 1101 and 1102, and onActivityResult writes their answers back. Saving
 * runs collectAlarm to turn the views into the entity, including an 11-character binary repeat
 * string, then calls updateAlarm and finishes; deleting calls deleteAlarm and finishes. The
 * presenter's view callbacks are all empty, so neither path waits for a result.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WeekSelectedInfo;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;
import com.sylarex.newthinker.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JdPlayEditAlarmActivity extends BaseActivity implements JdAlarmContract.View {
    private CustomAlertDialog.Builder editDialog;
    private CommonToolbar toolbar;
    private Button deleteButton;
    private EditText eventEdit;
    private TimePicker timePicker;
    private TextView repeatText;
    private TextView alarmNameText;

    /**
     * Seven flags, Monday at index 0 through Sunday at index 6, sent to and returned from the week
     * screen and kept in step with weekInfo.
     */
    private boolean[] weekSelection;
    private WeekSelectedInfo weekInfo;
    private AlarmEntity alarm;
    private JdAlarmContract.Presenter presenter;

    /**
     * Bit mask built only in collectAlarm, with Monday at bit 6 (64) down to Sunday at bit 0 (1).
     * It starts at 0 and is never loaded from the stored alarm; applyRepeatMask reads the stored
     * value into the day flags instead.
     */
    private int repeatMask = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493417);

        // Null when a new alarm is being created; setupView then builds one.
        alarm = (AlarmEntity) getIntent().getSerializableExtra("Alarm");
        presenter = new JdAlarmPresenter(JdPlayEditAlarmActivity.this, this);

        weekSelection = new boolean[7];
        toolbar = findViewById(R.id.title);
        deleteButton = findViewById(2131296576);
        deleteButton.setOnClickListener(this);
        findViewById(2131296426).setOnClickListener(this);
        findViewById(2131296428).setOnClickListener(this);
        findViewById(2131296576).setOnClickListener(this);

        timePicker = findViewById(2131299258);
        timePicker.setIs24HourView(true);//设置24小时制
        repeatText = findViewById(2131298557);
        alarmNameText = findViewById(2131298911);
        eventEdit = findViewById(2131298066);
        eventEdit.setOnClickListener(this);

        weekInfo = new WeekSelectedInfo();

        // 保存闹钟
            toolbar.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    collectAlarm();

                    presenter.updateAlarm(alarm);
                    setResult(RESULT_OK);
                    finish();
                }
            });

        setupView();
    }

    @Override
    public void initView() {

    }

    private void setupView() {
        if (alarm == null) {
            Calendar calendar = Calendar.getInstance();

            // A new alarm starts as type "relative" with the current time and date. Its ID is the
            // current epoch time in milliseconds as a string, and its name and event are empty
            // strings, so the getEvent().length() call below has a value.
            alarm = new AlarmEntity();
            alarm.setAlarmType(1);
            alarm.setType("relative");
            alarm.setEffect(1);
            alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()));
            alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            alarm.setId(""+new Date().getTime());
            alarm.setAlarmName("");
            alarm.setEvent("");
        }

        eventEdit.setText(alarm.getEvent());
        // Puts the cursor at the end of the text; getEvent() must not be null here.
        eventEdit.setSelection(alarm.getEvent().length());
        alarmNameText.setText(alarm.getAlarmName());

        if (!TextUtils.isEmpty(alarm.getTime())) {
            // The time is "HH:mm:ss" and only hour and minute are read, so "07:30:00" sets 7 and
            // 30 and the seconds are dropped.
            String[] time = alarm.getTime().split(":");
            timePicker.setCurrentHour(Integer.valueOf(time[0]));
            timePicker.setCurrentMinute(Integer.valueOf(time[1]));
        }

        if (!TextUtils.isEmpty(alarm.getRepeat())) {
            // The repeat string is parsed in base 2. For example, "00001000100" is 68, which sets
            // Monday (64) and Friday (4); applyRepeatMask looks at no bits above 6.
            int repeat = Integer.parseInt(alarm.getRepeat(), 2);
            applyRepeatMask(Integer.valueOf(repeat));
        }

        updateRepeatText();
    }

    private AlarmEntity collectAlarm() {
        // DecimalFormat "00" pads to two digits, so hour 7 becomes "07"; seconds are always "00".
        DecimalFormat decimalFormat=new DecimalFormat("00");

        String hour = decimalFormat.format(timePicker.getCurrentHour());
        String minute = decimalFormat.format(timePicker.getCurrentMinute());
        String second = "00";
        String strTime = hour + ":" + minute + ":" + second;

        alarm.setAlarmType(1);
        alarm.setEvent(eventEdit.getText().toString());
        alarm.setTime(strTime);

        // 周期性提醒
        //一共11位
        String repeat = Integer.toBinaryString(repeatMask);
        while (repeat.length() < 11) {
            repeat = "0" + repeat;
        }
        // Each selected day flips its bit with XOR, and starting from 0 this sets exactly the
        // selected bits; Monday plus Friday gives 64 + 4 = 68.
        if (weekInfo.isMondaySelected) {
            repeatMask = repeatMask ^ (int) Math.pow(2, 6);
        }
        if (weekInfo.isTuesdaySelected) {
            repeatMask = repeatMask ^ (int) Math.pow(2, 5);
        }
        if (weekInfo.isWednesdaySelected) {
            repeatMask = repeatMask ^ (int) Math.pow(2, 4);
        }
        if (weekInfo.isThursdaySelected) {
            repeatMask = repeatMask ^ (int) Math.pow(2, 3);
        }
        if (weekInfo.isFridaySelected) {
            repeatMask = repeatMask ^ (int) Math.pow(2, 2);
        }
        if (weekInfo.isSaturdaySelected) {
            repeatMask = repeatMask ^ (int) Math.pow(2, 1);
        }
        if (weekInfo.isSundaySelected) {
            repeatMask = repeatMask ^ (int) Math.pow(2, 0);
        }

        // The type changes to "repeat" only when at least one day is set. Otherwise it is set to
        // "relative", the type of a new alarm.
        if (repeatMask > 0) {
            alarm.setType("repeat");
        } else {
            alarm.setType("relative");
        }
        // Left-padded with zeros to 11 characters, so 68 (binary 1000100) is stored as
        // "00001000100"; the top four positions stay 0 because only bits 0 to 6 are ever set.
        repeat = Integer.toBinaryString(repeatMask);
        while (repeat.length() < 11) {
            repeat = "0" + repeat;
        }
        alarm.setRepeat(repeat);

        return alarm;
    }

    @Override
    public void onOperationFail(int type, String error) {

    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarm) {

    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarm) {

    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {

    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {

    }

    private void updateRepeatText() {
        // Picks the label: no days, all seven days, Monday to Friday only, and Saturday plus
        // Sunday only each get a fixed string, and any other mix lists the day names.
        if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected && !weekInfo.isWednesdaySelected
                && !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            repeatText.setText(2131757894);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected && weekInfo.isWednesdaySelected
                && weekInfo.isThursdaySelected && weekInfo.isFridaySelected && weekInfo.isSaturdaySelected
                && weekInfo.isSundaySelected) {
            repeatText.setText(2131756444);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected && weekInfo.isWednesdaySelected
                && weekInfo.isThursdaySelected && weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            repeatText.setText(2131757868);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected && !weekInfo.isWednesdaySelected
                && !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected && weekInfo.isSaturdaySelected
                && weekInfo.isSundaySelected) {
            repeatText.setText(2131757803);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected && !weekInfo.isWednesdaySelected
                && !weekInfo.isThursdaySelected && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            repeatText.setText(2131757071);
        } else {
            // Day names are joined in Monday-first order, each followed by a comma except Sunday.
            // Monday plus Wednesday leaves a trailing comma, which is removed below; any set that
            // includes Sunday has none.
            StringBuffer buffer = new StringBuffer();

            if (weekInfo.isMondaySelected) {
                buffer.append(context.getResources().getString(2131756401));
                buffer.append(",");
            }

            if (weekInfo.isTuesdaySelected) {
                buffer.append(context.getResources().getString(2131756405));
                buffer.append(",");
            }

            if (weekInfo.isWednesdaySelected) {
                buffer.append(context.getResources().getString(2131756406));
                buffer.append(",");
            }

            if (weekInfo.isThursdaySelected) {
                buffer.append(context.getResources().getString(2131756404));
                buffer.append(",");
            }

            if (weekInfo.isFridaySelected) {
                buffer.append(context.getResources().getString(2131756400));
                buffer.append(",");
            }

            if (weekInfo.isSaturdaySelected) {
                buffer.append(context.getResources().getString(2131756402));
                buffer.append(",");
            }

            if (weekInfo.isSundaySelected) {
                buffer.append(context.getResources().getString(2131756403));
            }

            if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == ',') {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            repeatText.setText(buffer.toString());
        }
    }

    /**
     * Only sets flags and never clears them, so it relies on weekInfo and weekSelection starting
     * all false, as created in onCreate. Bit 6 maps to Monday at index 0, down to bit 0 for Sunday
     * at index 6.
     */
    private void applyRepeatMask(int mask) {
        if ((mask & (int)Math.pow(2, 6)) > 0) {
            weekInfo.isMondaySelected = true;
            weekSelection[0] = true;
        }
        if ((mask & (int)Math.pow(2, 5)) > 0) {
            weekInfo.isTuesdaySelected = true;
            weekSelection[1] = true;
        }
        if ((mask & (int)Math.pow(2, 4)) > 0) {
            weekInfo.isWednesdaySelected = true;
            weekSelection[2] = true;
        }
        if ((mask & (int)Math.pow(2, 3)) > 0) {
            weekInfo.isThursdaySelected = true;
            weekSelection[3] = true;
        }
        if ((mask & (int)Math.pow(2, 2)) > 0) {
            weekInfo.isFridaySelected = true;
            weekSelection[4] = true;
        }
        if ((mask & (int)Math.pow(2, 1)) > 0) {
            weekInfo.isSaturdaySelected = true;
            weekSelection[5] = true;
        }
        if ((mask & (int)Math.pow(2, 0)) > 0) {
            weekInfo.isSundaySelected = true;
            weekSelection[6] = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The week screen returns a new seven-flag array that replaces weekSelection; its entries
        // are copied into weekInfo so that the label and collectAlarm use them. data is read
        // without a null check whenever the result is RESULT_OK.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            weekSelection = data.getBooleanArrayExtra("WeekSel");
            weekInfo.isMondaySelected = weekSelection[0];
            weekInfo.isTuesdaySelected = weekSelection[1];
            weekInfo.isWednesdaySelected = weekSelection[2];
            weekInfo.isThursdaySelected = weekSelection[3];
            weekInfo.isFridaySelected = weekSelection[4];
            weekInfo.isSaturdaySelected = weekSelection[5];
            weekInfo.isSundaySelected = weekSelection[6];

            updateRepeatText();
        }

        if (requestCode == 1102 && resultCode == RESULT_OK) {
            // The song screen returns a URL and a name; the name becomes the alarm name and is
            // shown at once, and both stay in the entity until saving.
            String songUrl = data.getStringExtra("song_url");
            String songName = data.getStringExtra("song_name");

            alarm.setUrl(songUrl);
            alarm.setAlarmName(songName);

            alarmNameText.setText(songName);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case 2131296426:
            {
                Intent intent = new Intent(context, JdWeekCheckActivity.class);
                // Sends the current day flags under "WeekSel", the same key onActivityResult reads
                // back.
                intent.putExtra("WeekSel", weekSelection);
                startActivityForResult(intent, 1101);
            }
                break;
            case 2131296428:
            {
                Intent intent = new Intent(context, JdPlayAddAlarmSongActivity.class);
                startActivityForResult(intent, 1102);
            }
                break;
            case 2131296576:
                // Deletion is requested by ID and the screen closes with RESULT_OK right away;
                // onDeleteAlarmSuccess does nothing.
                presenter.deleteAlarm(alarm.getId());
                setResult(RESULT_OK);
                finish();
                break;
            case 2131298066:
                // The returned builder is stored in editDialog because the button handler reads
                // the typed text from it when clicked. Empty input shows a message and keeps the
                // old event text.
                editDialog = DialogUtils.showEditDialog(context, 2131757171, eventEdit.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int buttonType) {
                        super.onClick(dialog, buttonType);
                        String strValue = editDialog.getEditString();
                        if (TextUtils.isEmpty(strValue)) {
                            ToastUtils.show(context, 2131756892);
                        } else {
                            eventEdit.setText(strValue);
                            eventEdit.setSelection(strValue.length());
                        }
                    }
                }, null, true, 2131756158, 2131756044);
                break;
        }
    }
}
