/*
 * Builds one speaker alarm and sends it through JdAlarmPresenter. onCreate wires the views and
 * creates the presenter, then setupView fills a fresh AlarmEntity with the current date and time
 * and a millisecond id. The week picker (request 1101) and the song picker (request 1102) report
 * back through onActivityResult, which updates the day flags and puts the song's URL and name on
 * the entity. On save, buildAlarm copies the picker time, the name field and a day bitmask into
 * that same entity before it goes to the presenter.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**
 * Screen for creating one alarm from a time picker, a week selection, a name and a chosen song.
 * The toolbar's right button hands the alarm to the presenter. The screen closes with RESULT_OK
 * once the speaker has taken it, and stays open with a toast when it does not. The other
 * JdAlarmContract.View callbacks are left empty.
 */
public class JdPlayAddAlarmActivity extends BaseActivity implements JdAlarmContract.View {

    private CommonToolbar toolbar;
    private TimePicker timePicker;
    private TextView weekText, songNameText;
    private EditText nameEdit;

    /**
     * Seven day flags, index 0 for Monday through 6 for Sunday. They are handed to the week
     * picker, replaced by its result, and copied field by field into weekInfo.
     */
    private boolean[] weekSelection;
    /**
     * Day flags read by updateWeekText and buildAlarm. It must exist before setupView runs,
     * because setupView ends by calling updateWeekText.
     */
    private WeekSelectedInfo weekInfo;


    /**
     * Day bitmask, Monday 0x40 down to Sunday 0x01, rebuilt from weekInfo on each save.
     */
    private int repeatMask = 0x00;
    private JdAlarmContract.Presenter presenter;
    /**
     * The single alarm being edited. It is created in setupView, given a URL and name by the song
     * result, and completed by buildAlarm, so every save sends this same object with the same id.
     */
    private AlarmEntity alarm;
    /**
     * Kept in a field so the dialog's button callback can read the text typed into that dialog.
     */
    private CustomAlertDialog.Builder dialogBuilder;


    /**
     * Seeds the alarm as type "relative" at the current time and date, with the current epoch
     * milliseconds as its id, then moves the time picker and the name field to match.
     */
    private void setupView() {
        Calendar mCal = Calendar.getInstance();
        alarm = new AlarmEntity();
        alarm.setAlarmType(1);
        alarm.setType("relative");
        alarm.setEffect(1);
        alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(mCal.getTime()));
        alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(mCal.getTime()));
        alarm.setId(new Date().getTime() + "");
        alarm.setAlarmName("");

        nameEdit.setText(alarm.getAlarmName());
        nameEdit.setSelection(alarm.getAlarmName().length());

        if (!TextUtils.isEmpty(alarm.getTime())) {
            // Splits the "HH:mm:ss" text, so 08:30:15 sets the picker to hour 8 and minute 30; the
            // seconds are dropped.
            String[] values = alarm.getTime().split(":");
            timePicker.setCurrentHour(Integer.valueOf(values[0]));
            timePicker.setCurrentMinute(Integer.valueOf(values[1]));
        }

        updateWeekText();
    }

    /**
     * Fills the shared alarm from the current inputs and returns it. The time is zero-padded and
     * its seconds are fixed at zero, so 7:05 on the picker becomes "07:05:00". The event comes
     * from the name field.
     */
    private AlarmEntity buildAlarm() {

        DecimalFormat df = new DecimalFormat("00");
        String timeString = df.format(timePicker.getCurrentHour()) + ":"
                + df.format(timePicker.getCurrentMinute())
                + ":00";
        alarm.setAlarmType(1);
        alarm.setEvent(nameEdit.getText().toString());
        alarm.setTime(timeString);

        String repeat = Integer.toBinaryString(repeatMask);
        while (repeat.length() < 11) {
            repeat = "0" + repeat;
        }

        // Save may be tapped again after the speaker refused the alarm, so the day bits start over.
        repeatMask = 0x00;
        // Each day sets its own bit. Because the mask was just cleared, XOR here acts as a plain
        // set: Monday and Friday give 0x40 ^ 0x04 = 0x44 = 68.
        if (weekInfo.isMondaySelected) {
            repeatMask ^= 0x40;
        }
        if (weekInfo.isTuesdaySelected) {
            repeatMask ^= 0x20;
        }
        if (weekInfo.isWednesdaySelected) {
            repeatMask ^= 0x10;
        }
        if (weekInfo.isThursdaySelected) {
            repeatMask ^= 0x08;
        }
        if (weekInfo.isFridaySelected) {
            repeatMask ^= 0x04;
        }
        if (weekInfo.isSaturdaySelected) {
            repeatMask ^= 0x02;
        }
        if (weekInfo.isSundaySelected) {
            repeatMask ^= 0x01;
        }

        // Only a non-empty mask switches the type to "repeat".
        if (repeatMask > 0) {
            alarm.setType("repeat");
        }

        // Left-pads the binary text to 11 digits: 68 is "1000100" and becomes "00001000100", and
        // Sunday alone gives "00000000001".
        String repeatBits = Integer.toBinaryString(repeatMask);
        while (repeatBits.length() < 11) {
            repeatBits = "0" + repeatBits;
        }
        alarm.setRepeat(repeatBits);

        return alarm;
    }

    /**
     * Sets the day label. No days, all seven, Monday to Friday, and Saturday with Sunday each get
     * a fixed resource text. Any other mix lists the selected day names in Monday-to-Sunday order,
     * separated by commas.
     */
    private void updateWeekText() {
        if (false == weekInfo.isMondaySelected
                && false == weekInfo.isTuesdaySelected
                && false == weekInfo.isWednesdaySelected
                && false == weekInfo.isThursdaySelected
                && false == weekInfo.isFridaySelected
                && false == weekInfo.isSaturdaySelected
                && false == weekInfo.isSundaySelected) {
            weekText.setText(2131757894);
        } else if (true == weekInfo.isMondaySelected && true == weekInfo.isTuesdaySelected
                && true == weekInfo.isWednesdaySelected
                && true == weekInfo.isThursdaySelected
                && true == weekInfo.isFridaySelected
                && true == weekInfo.isSaturdaySelected
                && true == weekInfo.isSundaySelected) {
            weekText.setText(2131756444);
        } else if (true == weekInfo.isMondaySelected && true == weekInfo.isTuesdaySelected
                && true == weekInfo.isWednesdaySelected
                && true == weekInfo.isThursdaySelected
                && true == weekInfo.isFridaySelected
                && false == weekInfo.isSaturdaySelected
                && false == weekInfo.isSundaySelected) {
            weekText.setText(2131757868);
        } else if (false == weekInfo.isMondaySelected && false == weekInfo.isTuesdaySelected
                && false == weekInfo.isWednesdaySelected
                && false == weekInfo.isThursdaySelected
                && false == weekInfo.isFridaySelected
                && true == weekInfo.isSaturdaySelected
                && true == weekInfo.isSundaySelected) {
            weekText.setText(2131757803);
        } else if (false == weekInfo.isMondaySelected && false == weekInfo.isTuesdaySelected
                && false == weekInfo.isWednesdaySelected
                && false == weekInfo.isThursdaySelected
                && false == weekInfo.isFridaySelected
                && false == weekInfo.isSaturdaySelected
                && false == weekInfo.isSundaySelected) {
            weekText.setText(2131757071);
        } else {
            // Every day except Sunday appends a trailing comma, which is cut below when Sunday is
            // not selected. Monday and Wednesday give two names joined by one comma.
            StringBuffer weekString = new StringBuffer();
            if (weekInfo.isMondaySelected) {
                weekString.append(context.getResources().getString(2131756401));
                weekString.append(",");
            }
            if (weekInfo.isTuesdaySelected) {
                weekString.append(context.getResources().getString(2131756405));
                weekString.append(",");
            }
            if (weekInfo.isWednesdaySelected) {
                weekString.append(context.getResources().getString(2131756406));
                weekString.append(",");
            }
            if (weekInfo.isThursdaySelected) {
                weekString.append(context.getResources().getString(2131756404));
                weekString.append(",");
            }
            if (weekInfo.isFridaySelected) {
                weekString.append(context.getResources().getString(2131756400));
                weekString.append(",");
            }
            if (weekInfo.isSaturdaySelected) {
                weekString.append(context.getResources().getString(2131756402));
                weekString.append(",");
            }
            if (weekInfo.isSundaySelected) {
                weekString.append(context.getResources().getString(2131756403));
            }
            if (weekString.length() > 0 && weekString.charAt(weekString.length() - 1) == ',') {
                weekString.deleteCharAt(weekString.length() - 1);
            }
            weekText.setText(weekString.toString());
        }
    }


    /**
     * The order matters here: the views and weekInfo must exist before setupView, which writes to
     * the views and reads weekInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493409);
        // This activity fills both constructor arguments. As the JdAlarmContract.View it receives
        // the callbacks below, which close the screen on success or show a toast on failure.
        presenter = new JdAlarmPresenter(this, this);
        weekSelection = new boolean[7];

        toolbar = findViewById(R.id.title);
        findViewById(R.id.week_layout).setOnClickListener(this);
        findViewById(R.id.music_layout).setOnClickListener(this);
        timePicker = findViewById(R.id.alarm_time_picker);
        timePicker.setIs24HourView(true);
        weekText = findViewById(R.id.week_text);
        songNameText = findViewById(R.id.music_name_text);

        nameEdit = findViewById(R.id.alarm_name_text);
        nameEdit.setOnClickListener(this);
        weekInfo = new WeekSelectedInfo();

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                AlarmEntity alarm = buildAlarm();
                // Success is reported in onSetAlarmSuccess, once the speaker has taken the alarm.
                presenter.setAlarm(alarm);
            }
        });

        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Week picker result: expects a boolean array of at least seven entries, Monday first, and
        // mirrors it into weekInfo before refreshing the label. The returned array replaces
        // weekSelection, so the next visit to the picker starts from it.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            boolean[] sel = data.getBooleanArrayExtra("WeekSel");
            weekSelection = sel;
            weekInfo.isMondaySelected = weekSelection[0];
            weekInfo.isTuesdaySelected = weekSelection[1];
            weekInfo.isWednesdaySelected = weekSelection[2];
            weekInfo.isThursdaySelected = weekSelection[3];
            weekInfo.isFridaySelected = weekSelection[4];
            weekInfo.isSaturdaySelected = weekSelection[5];
            weekInfo.isSundaySelected = weekSelection[6];

            updateWeekText();
        }

        // Song picker result: the song's URL and name go straight onto the alarm. The alarm name
        // therefore becomes the song name, while the event is taken from the name field at save
        // time.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            String songUrl = data.getStringExtra("song_url");
            String name = data.getStringExtra("song_name");

            alarm.setUrl(songUrl);
            alarm.setAlarmName(name);
            songNameText.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request codes 1101 and 1102 used here must match the ones checked in onActivityResult.
        switch (v.getId()) {
            case R.id.week_layout: {
                Intent intent = new Intent(context, JdWeekCheckActivity.class);
                intent.putExtra("WeekSel", weekSelection);
                startActivityForResult(intent, 1101);
                break;
            }
            case R.id.music_layout: {
                startActivityForResult(new Intent(context, JdPlayAddAlarmSongActivity.class), 1102);
                break;
            }

            case R.id.alarm_name_text: {
                // Edits the name in a dialog prefilled with the current text. An empty entry keeps
                // the old name and shows a toast instead.
                dialogBuilder = DialogUtils.showEditDialog(context, 2131757171,
                        nameEdit.getText().toString(), new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String nick = dialogBuilder.getEditString();
                                if (!TextUtils.isEmpty(nick)) {
                                    nameEdit.setText(nick);
                                    nameEdit.setSelection(nick.length());
                                } else {
                                    ToastUtils.show(context, 2131756892);
                                }
                            }
                        }, null, true, 2131756158, 2131756044);
                break;
            }
        }
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarm) {
        // Returns RESULT_OK without extras, so the caller receives no copy of the alarm.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOperationFail(int errCode, String msg) {
        // The screen stays open, so the user can change the inputs and save again; errCode and msg
        // are not shown.
        ToastUtils.show(context, R.string.text_set_fail);
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarmList) {

    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity updateAlarmBean) {

    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {

    }

    @Override
    public void initView() {

    }
}
