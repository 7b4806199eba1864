/*
 * Edits one timed duration notification of the host device and sends it to the server on save or
 * delete. initView first derives the state labels, the feedback-switch flag and the road count
 * from the host. In edit mode it then copies the stored notification into the fields. Each picker
 * writes one field and calls refreshTexts to redraw every row. save encodes the chosen state for
 * the host's kind and shows a loading HUD with a 5-second timeout; onMyReceive ends the wait on
 * the reply and finishes only on success.
 */
package com.sylarex.newthinker.slave;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gl.ActionFullType;
import com.gl.DeviceMainType;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.gl.SylarexType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.WeekDayChooseAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds or edits ("isEdit", the entry in GlobalData.editNotificationInfo) a timed notification of
 * GlobalData.editHost: between the start and end time on the chosen weekdays, notify when the
 * device has been in the chosen state for the chosen time ("isIR" marks a motion sensor). Closes
 * on "SlaveDurationNotifySetOk".
 */
public class SlaveNotifyTimerActivity extends BaseActivity {
    private static final int REQUEST_WEEK = 101;
    /**
     * Choices offered by the duration dialog, in minutes; the chosen minutes times 60 are what
     * duration stores.
     */
    private static final int[] DURATION_MINUTES = {0, 1, 3, 5, 10, 15, 30, 60};

    private boolean isEdit;
    private int notifyId;
    /**
     * Copied from an edited notification and sent back unchanged, while a new one is sent as
     * enabled; no control here changes it.
     */
    private boolean onOff = true;
    /**
     * begin and end are minutes of the day, duration is in seconds.
     */
    private int begin, end, week, duration;
    /**
     * true selects the first entry of stateNames and false the second.
     */
    private boolean state = true;
    private boolean isFeedbackSwitch;
    /**
     * The feedback switch's road count; only these roads are controlled.
     */
    private int roads = 4;
    private String[] stateNames;
    private TextView beginText, endText, weekText, stateText, durationText;
    /**
     * Posted when a request is sent and removed when a reply arrives, so it only runs when no
     * reply comes within 5 seconds.
     */
    private ErrorMessageTask timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_notify_timer);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        timeoutTask = new ErrorMessageTask(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SlaveDurationNotifySetOk");
        filter.addAction("SlaveDurationNotifySetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // A new notification is inserted with notifyId still at its default 0; an edited
                // one is updated under its own id.
                save(isEdit ? ActionFullType.UPDATE : ActionFullType.INSERT);
            }
        });
        beginText = findViewById(R.id.begin_time_tv);
        endText = findViewById(R.id.end_time_tv);
        weekText = findViewById(R.id.week_tv);
        stateText = findViewById(R.id.state_tv);
        durationText = findViewById(R.id.duration_tv);
        findViewById(R.id.begin_time_layout).setOnClickListener(this);
        findViewById(R.id.end_time_layout).setOnClickListener(this);
        findViewById(R.id.week_layout).setOnClickListener(this);
        findViewById(R.id.state_layout).setOnClickListener(this);
        findViewById(R.id.duration_layout).setOnClickListener(this);
        View deleteButton = findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);

        // Has to run before the edit branch, which reads isFeedbackSwitch to decode the stored
        // value.
        initStateNames();
        if (isEdit) {
            SlaveDurationNotify notify = GlobalData.editNotificationInfo;
            notifyId = notify.mNotifyId;
            onOff = notify.mOnOff;
            begin = notify.mBegin;
            end = notify.mEnd;
            week = notify.mWeek;
            duration = notify.mDuration;
            // The stored value is decoded to match how save encodes it: the feedback switch
            // condition's mAOn flag, or a door/motion state.
            state = isFeedbackSwitch ? GlobalData.soLib.conditionUtil.getFBSConditionInfo(notify.mValue).mAOn
                    : GlobalData.soLib.conditionUtil.getDoorMotionState(notify.mValue);
            toolbar.setMainTitle(R.string.text_edit_timing_task);
        }
        deleteButton.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        refreshTexts();
    }

    /**
     * The two state names (true first) follow the host's kind, as in the notification list.
     */
    private void initStateNames() {
        int trueName = R.string.text_open;
        int falseName = R.string.text_close;
        if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE) {
            SlaveType type = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
            isFeedbackSwitch = GlobalData.slaveUtil.isFeedbackSwitch(type);
            // The gang checks run one, two, three in turn. Any other feedback switch, and any
            // non-switch slave, keeps 4, which save only uses for feedback switches.
            roads = GlobalData.slaveUtil.isOneGangFeedbackSwitch(type) ? 1 : GlobalData.slaveUtil.isTwoGangFeedbackSwitch(type) ? 2
                    : GlobalData.slaveUtil.isThreeGangFeedbackSwitch(type) ? 3 : 4;
            // The isIR extra takes precedence over the slave type, and slave types not listed keep
            // the open/close labels.
            if (getIntent().getBooleanExtra("isIR", false)) {
                trueName = R.string.text_someOne;
                falseName = R.string.text_noOne;
            } else if (type == SlaveType.WATER_LEAK_SENSOR) {
                trueName = R.string.text_wate_leakage;
                falseName = R.string.text_wate_leakage_normal;
            } else if (type == SlaveType.SMOKE_SENSOR) {
                trueName = R.string.text_smoke_alarm;
                falseName = R.string.text_smoke_alarm_normal;
            } else if (type == SlaveType.SHAKE_SENSOR) {
                trueName = R.string.text_str_shake_alarm;
                falseName = R.string.text_str_shake_alarm_nor;
            }
        } else {
            // The hosts other than slaves that have timed notifications are the feedback switches.
            isFeedbackSwitch = true;
            SylarexType sylarexType = DeviceUtils.toSylarexType(GlobalData.editHost.mSubType);
            roads = sylarexType == SylarexType.FEEDBACK_SWITCH_1 ? 1 : sylarexType == SylarexType.FEEDBACK_SWITCH_2 ? 2
                    : sylarexType == SylarexType.FEEDBACK_SWITCH_3 ? 3 : 4;
        }
        stateNames = new String[]{getString(trueName), getString(falseName)};
    }

    private void refreshTexts() {
        beginText.setText(TimeUtils.formatMinutesAsClock(begin));
        // An end at or before the start is shown with the next-day suffix. For example, begin 1320
        // and end 360 (22 h and 6 h) get the suffix. Equal times, such as both 0 for a new
        // notification, get it too.
        endText.setText(begin >= end ? TimeUtils.formatMinutesAsClock(end) + getString(R.string.text_next_day)
                : TimeUtils.formatMinutesAsClock(end));
        String weeks = TimeUtils.describeWeekdaysSpaced((byte) week, context);
        // With no weekday set the description is empty, and the row shows the text_month_once
        // string instead.
        weekText.setText(weeks.equals("") ? getString(R.string.text_month_once) : weeks);
        stateText.setText(stateNames[state ? 0 : 1]);
        // Integer division: 300 seconds shows 5, and a stored 90 seconds would show 1.
        durationText.setText(duration / 60 + getString(R.string.text_min));
    }

    private void save(ActionFullType action) {
        String value;
        if (isFeedbackSwitch) {
            // The road flags cover roads 1 up to roads, and each road's value is the chosen state
            // only on those roads. With roads 2 and state true, both groups of four get true,
            // true, false, false.
            value = GlobalData.soLib.conditionUtil.getFBSConditionValue(
                    new SwitchCtrlInfo(false, true, roads > 1, roads > 2, roads > 3,
                            state, state && roads > 1, state && roads > 2, state && roads > 3));
        } else {
            value = GlobalData.soLib.conditionUtil.getDoorMotionValueString(state);
        }
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_config_ing), true);
        handler.postDelayed(timeoutTask, 5000);
        // Insert, update and delete all send every current field, together with notifyId.
        GlobalData.soLib.thinkerHandle.toDeviceSlaveDurationNotifySet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, action,
                new SlaveDurationNotify(notifyId, onOff, begin, end, week, duration, value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.begin_time_layout:
            case R.id.end_time_layout:
                // Both time rows share one dialog; isBegin picks the field it opens with and the
                // field it writes back.
                final boolean isBegin = v.getId() == R.id.begin_time_layout;
                int minutes = isBegin ? begin : end;
                new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (isBegin) {
                            begin = hourOfDay * 60 + minute;
                        } else {
                            end = hourOfDay * 60 + minute;
                        }
                        refreshTexts();
                    }
                }, minutes / 60, minutes % 60, true).show();
                break;
            case R.id.week_layout:
                Intent intent = new Intent(context, WeekDayChooseAty.class);
                // The current week value goes in under "Week", and the new one comes back under
                // the same key in onActivityResult.
                intent.putExtra("Week", week);
                startActivityForResult(intent, REQUEST_WEEK);
                break;
            case R.id.state_layout:
                DialogUtils.showItemDialog(context, Arrays.asList(stateNames), new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The dialog lists stateNames in order, so row 0 means true.
                        state = position == 0;
                        refreshTexts();
                    }
                });
                break;
            case R.id.duration_layout:
                List<String> options = new ArrayList<>();
                for (int minute : DURATION_MINUTES) {
                    options.add(minute + getString(R.string.text_min));
                }
                DialogUtils.showItemDialog(context, options, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The row index follows DURATION_MINUTES: row 3 gives 5 minutes, stored as
                        // 300 seconds.
                        duration = DURATION_MINUTES[position] * 60;
                        refreshTexts();
                    }
                });
                break;
            case R.id.btn_del:
                // The button is only visible in edit mode, so a delete carries the edited
                // notification's id.
                save(ActionFullType.DELETE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEEK && resultCode == RESULT_OK) {
            // A result without the extra resets the weekdays to 0.
            week = data.getIntExtra("Week", 0);
            refreshTexts();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply ends the loading state and cancels the timeout; on failure the screen stays
        // open with its values.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        if ("SlaveDurationNotifySetOk".equals(intent.getAction())) {
            finish();
        } else {
            ToastUtils.show(context, R.string.text_set_fail);
        }
    }
}
