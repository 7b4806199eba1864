/*
 * Keeps the timer being edited in fields (hour, minute, week, road, isOn and the name box). In
 * edit mode it fills them from GlobalData.editPlugTimerInfo, and saveTimer builds a PlugTimerInfo
 * from them. Add, change and delete all go through plugTimerAction, and the device's answer comes
 * back as one of three broadcasts handled in onMyReceive. onCreate must set isEdit and isAdmin
 * before initView, which reads both to choose the title, wire the cards and show the delete
 * button. Users who are not the home's admin see the values read-only.
 */
package com.sylarex.newthinker.socket;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.WeekDayChooseAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.EmojiUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds a timer to the plug or WiFi switch in GlobalData.editHost, or with "isEdit" changes or
 * deletes GlobalData.editPlugTimerInfo. A timer switches one road on or off at a time of day, on
 * the chosen weekdays. The screen closes when the device confirms.
 */
public class EditTimerFourActivity extends BaseActivity {

    /**
     * Whether the current user is the home's admin, and whether an existing timer is being edited.
     */
    private boolean isAdmin, isEdit;
    private CommonToolbar toolbar;
    private EditText nameEdit;
    private TextView timeText, weekText, roadText, stateText;
    /**
     * week holds the code from WeekDayChooseAty; 0 shows the not-in-use text.
     */
    private int hour, minute, week;
    /**
     * The 1-based road the timer switches.
     */
    private int road = 1;
    /**
     * True switches the road on, false switches it off.
     */
    private boolean isOn = true;

    private int getRoadCount() {
        // Two-, three- and four-road switches and PLUG_FOUR have several roads. Every other type
        // counts as one road, which hides the road card.
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case FEEDBACK_SWITCH_2:
                return 2;
            case FEEDBACK_SWITCH_3:
                return 3;
            case FEEDBACK_SWITCH_4:
            case PLUG_FOUR:
                return 4;
            default:
                return 1;
        }
    }

    private void saveTimer() {
        // Checked again here because the toolbar action is wired for every user.
        if (!isAdmin) {
            ToastUtils.show(context, getString(R.string.text_admin_can_do));
            return;
        }
        String timerName = nameEdit.getText().toString();
        if (timerName.length() == 0) {
            ToastUtils.show(context, R.string.text_name_is_null);
            return;
        } else if (timerName.getBytes().length > 24) {
            ToastUtils.show(context, 2131757055);
            return;
        }
        // The first four flags pick the road and the last four give its state. Only the chosen
        // road can get true flags, e.g. road 3 off sets only the third flag.
        PlugCtrlState state = new PlugCtrlState(road == 1, road == 2, road == 3, road == 4,
                road == 1 && isOn, road == 2 && isOn, road == 3 && isOn, road == 4 && isOn);
        // Minutes since midnight, e.g. 07:30 gives 450.
        int time = hour * 60 + minute;
        PlugTimerInfo timerInfo;
        PlugTimerAction action;
        if (isEdit) {
            // An edited timer keeps its id, order and on/off switch.
            timerInfo = new PlugTimerInfo(GlobalData.editPlugTimerInfo.mTimerId, GlobalData.editPlugTimerInfo.mTimerOrder,
                    GlobalData.editPlugTimerInfo.mTimerOnoff, state, (byte) week, (byte) 0, timerName, time, 0);
            action = PlugTimerAction.PLUG_TIMER_ACTION_CHANGE;
        } else {
            // Unlike an edit, a new timer sends fixed values for its id, order and on/off field.
            timerInfo = new PlugTimerInfo(0, (byte) 0, (byte) 1, state, (byte) week, (byte) 0, timerName, time, 0);
            action = PlugTimerAction.PLUG_TIMER_ACTION_ADD;
        }
        // The result arrives later as a broadcast; nothing here waits for it.
        GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                new PlugTimerActionInfo(action, timerInfo));
    }

    private void refreshTexts() {
        timeText.setText(String.format(Locale.ENGLISH, "%02d : %02d", hour, minute));
        if (week == 0) {
            weekText.setText(R.string.text_on_timer_not_use);
        } else {
            weekText.setText(TimeUtils.describeWeekdaysSpaced((byte) week, context));
        }
        // The string resource takes the road number as a string argument.
        roadText.setText(String.format(Locale.ENGLISH, getString(R.string.text_switch_number), String.valueOf(road)));
        stateText.setText(isOn ? R.string.text_on : R.string.text_off);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        nameEdit = findViewById(R.id.name_edit);
        timeText = findViewById(R.id.text_time);
        weekText = findViewById(R.id.text_week);
        roadText = findViewById(R.id.text_road);
        stateText = findViewById(R.id.text_state);
        nameEdit.setFilters(EmojiUtils.createEmojiFilters(context));
        // Worked out from the device type alone, before any edit values are read.
        findViewById(R.id.cardview_road).setVisibility(getRoadCount() > 1 ? View.VISIBLE : View.GONE);
        // Without admin rights no card gets a click listener, so the time, weekdays, road, state
        // and delete cannot be changed.
        if (isAdmin) {
            findViewById(R.id.timer_name_clear_btn).setOnClickListener(this);
            findViewById(R.id.cardview_time).setOnClickListener(this);
            findViewById(R.id.cardview_week).setOnClickListener(this);
            findViewById(R.id.cardview_road).setOnClickListener(this);
            findViewById(R.id.cardview_state).setOnClickListener(this);
            findViewById(R.id.btn_del).setOnClickListener(this);
        } else {
            toolbar.setRightTextVisible(false);
            nameEdit.setEnabled(false);
        }
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveTimer();
            }
        });
        if (isEdit) {
            toolbar.setMainTitle(R.string.text_edit_timing_task);
            PlugTimerInfo info = GlobalData.editPlugTimerInfo;
            nameEdit.setText(info.mTimerName);
            // Puts the cursor after the loaded name.
            nameEdit.setSelection(nameEdit.getText().length());
            // E.g. 450 gives hour 7 and minute 30.
            hour = info.mTimerTime / 60;
            minute = info.mTimerTime % 60;
            week = info.mTimerWeek;
            PlugCtrlState state = info.mTimerState;
            // Roads 2, 3 and 4 are checked in that order, and the first set flag wins. When none
            // is set, road keeps its default 1 and state one is read.
            if (state.mPlugCtrlTwo) {
                road = 2;
                isOn = state.mPlugTwoState;
            } else if (state.mPlugCtrlThree) {
                road = 3;
                isOn = state.mPlugThreeState;
            } else if (state.mPlugCtrlFour) {
                road = 4;
                isOn = state.mPlugFourState;
            } else {
                isOn = state.mPlugOneState;
            }
        }
        // Delete shows only for an existing timer and an admin.
        findViewById(R.id.btn_del).setVisibility(isEdit && isAdmin ? View.VISIBLE : View.GONE);
        refreshTexts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.timer_name_clear_btn:
                nameEdit.setText("");
                break;
            case R.id.cardview_time:
                // A 24-hour picker opened on the current time. The choice is kept only in hour and
                // minute until save.
                new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        hour = hourOfDay;
                        minute = minuteOfHour;
                        refreshTexts();
                    }
                }, hour, minute, true).show();
                break;
            case R.id.cardview_week:
                Intent intent = new Intent(context, WeekDayChooseAty.class);
                intent.putExtra("Week", week);
                startActivityForResult(intent, 101);
                break;
            case R.id.cardview_road:
                List<String> roads = new ArrayList<>();
                // One entry per road, e.g. a four-road plug lists roads 1 to 4. List position 0
                // maps back to road 1.
                for (int i = 1; i <= getRoadCount(); i++) {
                    roads.add(String.format(Locale.ENGLISH, getString(R.string.text_switch_number), String.valueOf(i)));
                }
                DialogUtils.showItemDialog(context, roads, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        road = position + 1;
                        refreshTexts();
                    }
                });
                break;
            case R.id.cardview_state:
                List<String> states = new ArrayList<>();
                states.add(getString(R.string.text_on));
                states.add(getString(R.string.text_off));
                DialogUtils.showItemDialog(context, states, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position 0 is on, position 1 is off.
                        isOn = position == 0;
                        refreshTexts();
                    }
                });
                break;
            case R.id.btn_del:
                // Sends the stored timer unchanged with the delete action. The answer arrives
                // through the same broadcasts as a save.
                GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_DEL, GlobalData.editPlugTimerInfo));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: the weekdays were chosen.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A missing extra gives 0, which shows as not in use.
            week = (byte) data.getIntExtra("Week", 0);
            refreshTexts();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_edit_timer_four);
        // Both flags are read before initView, which depends on them.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugTimerActionResponseOk");
        filter.addAction("onPlugTimerActionResponseFail");
        filter.addAction("onPlugTimerActionResponseFull");
        setBroadcastRegister(filter);
        initView();
        // Runs after initView, which assigns toolbar.
        initTitleBar(toolbar);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onPlugTimerActionResponseOk":
                ToastUtils.show(context, R.string.text_set_ok);
                // Only success closes the screen. Failure and a full timer list leave it open with
                // the edits kept.
                finish();
                break;
            case "onPlugTimerActionResponseFail":
                ToastUtils.show(context, R.string.text_set_failed);
                break;
            case "onPlugTimerActionResponseFull":
                ToastUtils.show(context, R.string.text_timer_full);
                break;
            default:
                break;
        }
    }
}
