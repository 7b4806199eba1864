/*
 * Lets the user add or edit one temporary door-lock password: a name, a six-digit code and up to
 * four limits, which are a daily time window, weekdays, a deadline day and a use count. The time
 * window and the weekdays are picked in child screens and come back through onActivityResult. The
 * deadline and the count use dialogs on this screen. The toolbar's right button checks the form
 * and builds a DoorLockTempPasswordSet. The delete button sends the stored edit record instead.
 * Both paths show a loading HUD and queue a 10-second task before calling slaveDoorLock, and
 * onMyReceive cancels that task when the device answers.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomDataWheelDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPasswordSet;
import com.gl.DoorLockTempPasswordType;
import com.sylarex.newthinker.R;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for adding or editing one temporary door-lock password. Save sends INSERT or UPDATE
 * through slaveDoorLock, the delete button sends DELETE, and the outcome arrives later as one of
 * the four broadcasts registered in initView.
 */
public class SetAuthPasswordAty extends BaseActivity implements CommonToolbar.RightListener{

    private CommonToolbar toolbar;
    private EditText nameEdt;
    private EditText passwordEdt;
    private RelativeLayout timeLayout;
    private RelativeLayout dayLayout;
    private RelativeLayout endTimeLayout;
    private RelativeLayout numberLayout;

    private TextView timeTv;
    private TextView dayTv;
    private TextView numberTv;
    private TextView endTv;
    private TextView hintTv;
    private Button deleteLockBtn;

    /**
     * Queued on handler 10 000 ms after each save or delete request; each of the four device
     * broadcasts removes it before it can run.
     */
    private ErrorMessageTask task;

    /**
     * startTime and endTime are minutes since midnight, so 545 means 09:05. When both are zero the
     * screen shows no time window.
     */
    private int startTime = 0;
    private int endTime = 0;
    private int lockId = 0;
    /**
     * Weekday selection as returned in WeekDayChooseAty's "Week" extra; zero means none, and it is
     * cast to byte only for TimeUtils.describeWeekdays.
     */
    private int week = 0;
    /**
     * Deadline in seconds since the epoch (multiplied by 1000 whenever a Date is built); zero
     * means no deadline.
     */
    private long endTimeDeadLine = 0;
    /**
     * Allowed number of uses, taken from the 1..100 wheel; zero means no count limit.
     */
    private int countTime = 0;
    /**
     * True when the launching intent's "isEdit" extra is true; then the form is filled from
     * GlobalData.editPasswordInfo, the delete button is shown and save sends UPDATE instead of
     * INSERT.
     */
    private boolean isAdd = false;
    private String curUserName = "";
    /**
     * Maximum name size in bytes, enforced as UTF-8 while typing and again in rightClick before
     * sending.
     */
    private int leestPwdNameLength = 24;

    public static final int REQUEST_CODE_CHOOSE_DAYS = 101;
    public static final int REQUEST_CODE_CHOOSE_TIMEPERIOD = 102;

    /**
     * Zero-pads hour and minute to two digits each, so (9, 5) gives "09:05" and (14, 30) gives
     * "14:30"; larger values are appended unchanged.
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
        setContentView(R.layout.aty_set_auth_password);
        isAdd = getIntent().getBooleanExtra("isEdit",false);
        if(isAdd){
            curUserName = getIntent().getStringExtra("currentUserName");
        }
        initView();
        task = new ErrorMessageTask(context);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        nameEdt = (EditText) findViewById(R.id.name_edt);
        passwordEdt = (EditText) findViewById(R.id.password_edt);
        timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
        dayLayout = (RelativeLayout) findViewById(R.id.day_layout);
        endTimeLayout = (RelativeLayout) findViewById(R.id.endtime_layout);
        numberLayout = (RelativeLayout) findViewById(R.id.number_layout);

        timeTv = (TextView) findViewById(R.id.time_Tv);
        dayTv = (TextView) findViewById(R.id.days_tv);
        endTv = (TextView) findViewById(R.id.endtime_Tv);
        numberTv = (TextView) findViewById(R.id.number_Tv);
        hintTv = (TextView) findViewById(R.id.hint_tv);
        deleteLockBtn = (Button) findViewById(R.id.lock_delete_button);

        nameEdt.addTextChangedListener(new TextWatcher() {
            private int slectionStart;
            private int slectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-8 bytes, not characters: with the limit of 24, eight three-byte
                // characters fill it exactly, and a ninth gives 27 bytes and -3 remaining.
                int remaineBytes = leestPwdNameLength - s.toString().getBytes(StandardCharsets.UTF_8).length;
                slectionStart = nameEdt.getSelectionStart();
                slectionEnd = nameEdt.getSelectionEnd();
                if (remaineBytes < 0) {
                    // With the cursor at position 0 there is nothing before it to remove, so an
                    // over-long name is then left as is.
                    if (slectionStart > 0) {
                        ToastUtils.show(context, R.string.text_name_length_hint);
                        // Steps back one whole code point from the cursor, so a surrogate pair is
                        // removed as a unit rather than split in half.
                        s.delete(Character.offsetByCodePoints(s, slectionStart, -1), slectionEnd);
                        nameEdt.setText(s);
                        // Resetting the text moves the cursor, so it is put back at the end of the
                        // name.
                        nameEdt.setSelection(s.length());
                    }
                }
            }
        });

        timeLayout.setOnClickListener(this);
        dayLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        deleteLockBtn.setOnClickListener(this);

        // Default code for a new password is a random number from 100000 to 999999, which always
        // has six digits; edit mode replaces it just below.
        String password = "" + (100000 + new SecureRandom().nextInt(900000));
        passwordEdt.setText(password);

        if (isAdd) {
            nameEdt.setText(curUserName);
            passwordEdt.setText(GlobalData.editPasswordInfo.mPassword);
            deleteLockBtn.setVisibility(View.VISIBLE);
            startTime = GlobalData.editPasswordInfo.mBegin;
            endTime = GlobalData.editPasswordInfo.mEnd;
            lockId = GlobalData.editPasswordInfo.mPasswordId;
            week = GlobalData.editPasswordInfo.mWeek;
            countTime = GlobalData.editPasswordInfo.mCountTime;
            endTimeDeadLine = GlobalData.editPasswordInfo.mDeadline;
        }
        // Puts the cursor after the prefilled name so typing appends.
        nameEdt.setSelection(nameEdt.getText().length());
        if (startTime == 0 && endTime == 0) {
            timeTv.setText(R.string.text_none);
        } else {
            // The second argument is the minute part, the same as startTime % 60; for 545 this
            // gives hour 9, minute 5, shown as "09:05".
            String startTimeStr = calculateHour(startTime/60, startTime - (startTime/60)*60);
            String endTimeStr = calculateHour(endTime/60, endTime - (endTime/60)*60);
            timeTv.setText(startTimeStr + " ~ " + endTimeStr);
        }
        if (week == 0) {
            dayTv.setText(R.string.text_none);
        } else {
            dayTv.setText(TimeUtils.describeWeekdays((byte) week, context));
        }
        if (countTime == 0) {
            numberTv.setText(R.string.text_none);
        } else {
            numberTv.setText(String.valueOf(countTime));
        }

        if (countTime == 0) {
            hintTv.setText("");
        } else {
            // The count hint is formatted with Locale.ENGLISH so the number is written with ASCII
            // digits.
            hintTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_count_time_hint), countTime));
        }

        if (endTimeDeadLine == 0) {
            endTv.setText(R.string.text_none);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The stored deadline is in seconds, so it is scaled to milliseconds for Date.
            Date day = new Date(endTimeDeadLine * 1000);
            endTv.setText(sdf.format(day));
        }

        toolbar.setRightClick(this);
        // These four device outcomes are the ones onMyReceive handles for save and delete alike.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        filter.addAction("fromDeviceDoorLockTempPwdSetFull");
        filter.addAction("fromDeviceDoorLockTempPwdSetFail");
        filter.addAction("fromDeviceDoorLockTempPwdSetRepeat");
        setBroadcastRegister(filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_DAYS && resultCode == RESULT_OK) {
            // A returned value of 0 clears the weekdays back to none.
            week = data.getIntExtra("Week", 0);
            if (week == 0) {
                dayTv.setText(R.string.text_none);
            } else {
                dayTv.setText(TimeUtils.describeWeekdays((byte) week, context));
            }
        }
        if (requestCode == REQUEST_CODE_CHOOSE_TIMEPERIOD && resultCode == RESULT_OK) {
            startTime = data.getIntExtra("startTime", 0);
            endTime = data.getIntExtra("endTime", 0);
            // The time screen's cancel button returns 0 and 0, which lands here as no window and
            // keeps TIME out of the type list on save.
            if (startTime == 0 && endTime == 0) {
                timeTv.setText(R.string.text_none);
            } else {
                String startTimeStr = calculateHour(startTime/60, startTime - (startTime/60)*60);
                String endTimeStr = calculateHour(endTime/60, endTime - (endTime/60)*60);
                timeTv.setText(startTimeStr + " ~ " + endTimeStr);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.time_layout) {
            Intent timePeriodIntent = new Intent(context, SetAuthPasswordTimePeridAty.class);
            // Passes the edit flag under "isEdit" so the time screen starts from these values only
            // when editing; otherwise it opens at 00:00 ~ 23:59.
            timePeriodIntent.putExtra("isEdit", isAdd);
            timePeriodIntent.putExtra("startTime",startTime);
            timePeriodIntent.putExtra("endTime",endTime);
            startActivityForResult(timePeriodIntent, REQUEST_CODE_CHOOSE_TIMEPERIOD);
        } else if (i == R.id.day_layout) {
            Intent weekDayIntent = new Intent(context, WeekDayChooseAty.class);
            weekDayIntent.putExtra("Week",week);
            startActivityForResult(weekDayIntent, REQUEST_CODE_CHOOSE_DAYS);

        } else if (i == R.id.endtime_layout) {
            Log.e("SetAuthPasswordAty","onClick: ");
            this.showDateDialog();

        } else if (i == R.id.number_layout) {
            ArrayList<String> timeList = new ArrayList<>();
            // The wheel shows "1".."100", so a chosen index id stands for id + 1 uses.
            for (int j = 1; j <= 100; j++) {
                timeList.add(String.valueOf(j));
            }
            CustomDataWheelDialog.Builder builder = new CustomDataWheelDialog.Builder();
            builder.create(context, false, "", timeList, new CustomDataWheelDialog.OnPositiveClickListener() {
                @Override
                public void onClick(int id) {
                    countTime = Integer.valueOf(timeList.get(id));
                    numberTv.setText(String.valueOf(countTime));
                    hintTv.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_count_time_hint), countTime));
                }
            }, new CustomDataWheelDialog.OnNagetiveClickListener() {
                @Override
                public void onClick() {
                    // The negative button, labelled with the "none" text, removes the count limit.
                    countTime = 0;
                    numberTv.setText(R.string.text_none);
                    hintTv.setText("");
                }
            });
            builder.setNagetiveButton(context.getString(R.string.text_none));
            // Index is the count minus one, so a count of 5 selects index 4, which shows "5". With
            // no count set, index 1 is selected.
            if (countTime > 0) {
                builder.setSelect(countTime - 1);
            } else {
                builder.setSelect(1);
            }
        } else if (i == R.id.lock_delete_button) {
            // Delete sends GlobalData.editPasswordInfo as loaded, and its result arrives through
            // the same four broadcasts as a save.
            SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_deleteing), true);
            handler.postDelayed(task, 10000);
            GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, ActionFullType.DELETE, GlobalData.editPasswordInfo);
        }
    }

    private void showDateDialog() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The picker opens on the saved deadline day, or on today when none is set.
        String curTime = endTimeDeadLine == 0 ? sdf.format(new Date()) : sdf.format(new Date(endTimeDeadLine * 1000));
        String[] times = curTime.split("-");
        int year = Integer.valueOf(times[0]);
        int month = Integer.valueOf(times[1]);
        int day = Integer.valueOf(times[2]);
        Log.e("SetAuthPasswordAty", "showDateDialog: year = " + year +" ; month = " + month + " ; day = " + day);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date curDate = null;
                // DatePicker months run 0 to 11, hence month + 1. "yyyy-MM-dd" also parses
                // unpadded numbers such as "7" for the month or day.
                String timeStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                try {
                    curDate = sdf.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // deadline is 23:59 of the chosen day
                long endDate = curDate.getTime() + 23*60*60*1000 + 59*60*1000;
                // Adding 23 h and 59 min to local midnight is 82 800 000 + 3 540 000 = 86 340 000
                // ms, so the shown value ends in "23:59".
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String outDate = sdf.format(new Date(endDate));
                endTv.setText(outDate);
                // Stored in seconds to match the *1000 used everywhere the deadline is read back.
                endTimeDeadLine = endDate / 1000;
            }
        }, year, month - 1,day);

        // Choosing the "none" button clears the deadline rather than just closing the dialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.text_none), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                endTimeDeadLine = 0;
                endTv.setText(R.string.text_none);
            }
        });

        // Days before the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.show();
    }

    @Override
    public void rightClick() {
        // Checks run in order (name present, name bytes within the limit, code length, at least
        // one limit), and the first one that fails shows a dialog and stops the save.
        String userName = nameEdt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            DialogUtils.showMessageDialog(this.context, this.context.getString(R.string.text_please_input_name),
                    new OnDialogBtnClickListenerImp() {}, null, false,
                    R.string.text_cancel_action, R.string.text_confirm);
            return;
        } else if (userName.getBytes().length > leestPwdNameLength) {
            DialogUtils.showMessageDialog(this.context, this.context.getString(R.string.text_username_too_long),
                    new OnDialogBtnClickListenerImp() {}, null, false,
                    R.string.text_cancel_action,
                    R.string.text_confirm);
            return;
        }

        String password = passwordEdt.getText().toString();
        // Only the length is checked here; the content of the six characters is not.
        if (password.length() != 6) {
            DialogUtils.showMessageDialog(this.context, this.context.getString(R.string.text_password_6),
                    new OnDialogBtnClickListenerImp() {}, null, false,
                    R.string.text_cancel_action,
                    R.string.text_confirm);
            return;
        }

        // Adds one DoorLockTempPasswordType ordinal for each limit that is set. For example,
        // endTime 1439 with countTime 5 gives the ordinals of TIME and COUNT_TIME. TIME depends on
        // endTime alone, so a window starting at 00:00 still counts.
        ArrayList<Integer> typeList = new ArrayList<>();
        if (endTime != 0) {
            typeList.add(DoorLockTempPasswordType.TIME.ordinal());
        }
        if (week != 0) {
            typeList.add(DoorLockTempPasswordType.CYCLE.ordinal());
        }
        if (endTimeDeadLine != 0) {
            typeList.add(DoorLockTempPasswordType.LIMITED.ordinal());
        }
        if (countTime != 0) {
            typeList.add(DoorLockTempPasswordType.COUNT_TIME.ordinal());
        }

        if (typeList.size() == 0) {
            DialogUtils.showMessageDialog(this.context, this.context.getString(R.string.text_power_can_not_be_null),
                    new OnDialogBtnClickListenerImp() {}, null, false,
                    R.string.text_cancel_action,
                    R.string.text_confirm);
            return;
        }
        // The HUD and the timeout are started before the request so a device reply cannot arrive
        // before they exist.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_settinging), true);
        handler.postDelayed(task, 10000);
        // lockId stays 0 for a new password and holds editPasswordInfo's mPasswordId when editing.
        DoorLockTempPasswordSet info = new DoorLockTempPasswordSet(lockId, userName, password, typeList,
                startTime, endTime, week, endTimeDeadLine, countTime);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId,
                isAdd ? ActionFullType.UPDATE : ActionFullType.INSERT,
                info);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every outcome dismisses the HUD and cancels the timeout. Only the Ok case closes the
        // screen; the other three leave the form filled so the user can change it and retry.
        switch (intent.getAction()) {
            case "fromDeviceDoorLockTempPwdSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(task);
                finish();
                break;
            case "fromDeviceDoorLockTempPwdSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(task);
                ToastUtils.show(context, R.string.text_current_not_enought_pwd_hint);
                break;
            case "fromDeviceDoorLockTempPwdSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(task);
                ToastUtils.show(context, R.string.text_set_failed);
                break;
            case "fromDeviceDoorLockTempPwdSetRepeat":
                SimpleHUD.dismiss();
                handler.removeCallbacks(task);
                ToastUtils.show(context, R.string.text_password_already_exists);
                break;
        }
    }
}
