/*
 * Edits or creates a timer through the plug handle for the device in GlobalData.editHost. When the
 * "isEdit" extra is true the form is filled from GlobalData.editPlugTimerInfo; otherwise it starts
 * at 00 : 00 with a 30-minute delay and no weekdays. The time picker, the weekday chooser (request
 * 101) and the delay dialog each update the hour, minute, week or delayMins fields, and saveTimer
 * packs these into a PlugTimerInfo sent as an ADD or CHANGE action. The screen closes when that
 * call returns 0 or when an "onPlugTimerActionResponseOk" broadcast arrives.
 */
package com.sylarex.newthinker.uv;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.WeekDayChooseAty;
import com.sylarex.newthinker.utils.EmojiUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.UVDelayTimeChooseDialog;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;
import com.google.gson.Gson;
import com.sylarex.newthinker.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 编辑定时任务
 */
public class UVEditTimerFourActivity extends BaseActivity implements TimeWheelCallback {
    /**
     * Both are set in onCreate before initView, and isAdmin decides whether the edit controls and
     * saveTimer do anything.
     */
    private boolean isAdmin, isEdit;
    /**
     * Filled from editPlugTimerInfo only when editing, so a new timer is sent with id 0.
     */
    private int timerId;

    private CommonToolbar toolbar;
    private EditText nameEdit;
    private ImageView clearButton;
    private CardView timeCard,delayCard,weekCard;
    private TextView timeText ,delayText, weekText;

    /**
     * Held in minutes and sent by saveTimer in seconds, e.g. 30 becomes 1800.
     */
    private int delayMins = 30;
    private String timerName;
    private int timerTime = 0, week;//timerTime 是已选择的时间，week 是选择的星期
    /**
     * hour and minute hold the chosen time of day. maxNameBytes caps the name's UTF-8 length in
     * the text watcher.
     */
    private int hour = 0, minute = 0, maxNameBytes = 24;

    private void saveTimer() {
        // Non-administrators cannot save and only see a toast.
        if (!isAdmin) {
            ToastUtils.show(context, getString(R.string.text_admin_can_do));
            return;
        }

        timerName = nameEdit.getText().toString();
        //检查定时名字合法性
        if (timerName.length() == 0) {
            ToastUtils.show(context, R.string.text_name_is_null);
            return;
        } else if (timerName.getBytes().length > 24) {
            ToastUtils.show(context, 2131757055);
            return;
        }
        // The string is "0" only when delayMins is 0, in which case checkDelay and delay stay 0.
        // Otherwise checkDelay is 1 and delay is in seconds, e.g. 30 minutes gives 1800.
        String timerDelayTime = String.valueOf(delayMins*60);
        int delay = 0, checkDelay = 0;
        PlugTimerAction timingAction;
        PlugTimerInfo plugTimerInfo;
        // Adding and editing both send this same fixed control state.
        PlugCtrlState state = new PlugCtrlState(true, false, false, false, true, false, false, false);
        if (timerDelayTime == null || timerDelayTime.equals("") || timerDelayTime.equals("0")) {
            checkDelay = 0;
            delay = 0;
        } else {
            checkDelay = 1;
            delay = Integer.parseInt(timerDelayTime);
        }
        // The time of day is sent as minutes after midnight, e.g. 07 : 30 becomes 7 * 60 + 30 =
        // 450.
        int time = hour * 60 + minute;


        // Editing keeps the timer's existing order value from editPlugTimerInfo and sends CHANGE.
        // Adding sends order 0 with ADD.
        if (isEdit) {//如果是编辑定时器
                plugTimerInfo = new PlugTimerInfo((byte) timerId, GlobalData.editPlugTimerInfo.mTimerOrder, (byte) 1,//isOn: 0，off 1,on
                        state, (byte) week, (byte) checkDelay, timerName,
                        time, delay);
                Log.e("EditTimerFourActivity", "saveTimingAction: plugTimerInfo = " + new Gson().toJson(plugTimerInfo));
                timingAction = PlugTimerAction.PLUG_TIMER_ACTION_CHANGE;
                //新增定时器
        } else {
            plugTimerInfo = new PlugTimerInfo((byte) timerId, (byte) 0, (byte) 1,
                    state, (byte) week, (byte) checkDelay, timerName,
                    time, delay);
            Log.e("EditTimerFourActivity", "saveTimingAction: plugTimerInfo = " + new Gson().toJson(plugTimerInfo));
            timingAction = PlugTimerAction.PLUG_TIMER_ACTION_ADD;
        }

        PlugTimerActionInfo info = new PlugTimerActionInfo(timingAction, plugTimerInfo);
        // A return of 0 closes the screen at once. Any other value leaves it open, and the
        // response broadcast decides what happens next.
        if (0 == GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info)) {
            finish();
        }
    }


    @Override
    public void onTimeSelected(String hourOfDay, String minute, String second) {
        //监听时间变化
        int nHourVal = Integer.valueOf(hourOfDay);
        int nMinVal = Integer.valueOf(minute);
        // The parsed values replace the fields saveTimer reads, and the label is zero-padded, e.g.
        // 7 and 5 show as 07 : 05.
        hour = nHourVal;
        this.minute = nMinVal;
        String mHourVal = String.format(Locale.ENGLISH, "%02d", nHourVal);
        String mMinVal = String.format(Locale.ENGLISH, "%02d", nMinVal);
        timeText.setText(mHourVal + " : " + mMinVal);
    }

    /**
     * Required by TimeWheelCallback, and this screen ignores it.
     */
    @Override
    public void onValidTimeSelected(String h, String m, String day, String month) {

    }

    /**
     * 赋值
     */
    public void initData() {
        // Called from initView only when editing. It copies the stored timer into the fields that
        // initView then renders.
        timerId = GlobalData.editPlugTimerInfo.mTimerId;
        timerName = GlobalData.editPlugTimerInfo.mTimerName;
        // The stored delay is in seconds and is shown in whole minutes, e.g. 1800 s → 30
        // minutes.
        delayMins = GlobalData.editPlugTimerInfo.mTimerDelayTime / 60;
        week = GlobalData.editPlugTimerInfo.mTimerWeek;
        timerTime = GlobalData.editPlugTimerInfo.mTimerTime;
        // The cursor is placed after the loaded name so typing appends to it.
        nameEdit.setText(timerName);
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        nameEdit = findViewById(R.id.name_edit);
        clearButton = findViewById(2131297400);
        timeCard = findViewById(R.id.cardview_time);
        delayCard = findViewById(R.id.cardview_delay);
        weekCard = findViewById(R.id.cardview_week);
        timeText = findViewById(R.id.text_time);
        delayText = findViewById(R.id.text_delay);
        weekText = findViewById(R.id.text_week);
        // Administrators get the save text, the clear and card listeners, and the delete button.
        // Other users see a disabled name field and no save text.
        if (isAdmin) {
            //保存按钮点击监听，清除名字点击监听
            toolbar.setRightTextVisible(true);
            clearButton.setOnClickListener(this);
            //时间，延时，天数
            timeCard.setOnClickListener(this);
            delayCard.setOnClickListener(this);
            weekCard.setOnClickListener(this);
            //删除按钮出现，监听
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_del).setOnClickListener(this);
        } else {
            toolbar.setRightTextVisible(false);
            nameEdit.setEnabled(false);
            findViewById(R.id.btn_del).setVisibility(View.GONE);
        }

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveTimer();
            }
        });
        // Emoji filters apply before the watcher below enforces the byte limit.
        nameEdit.setFilters(EmojiUtils.createEmojiFilters(context));
        nameEdit.addTextChangedListener(new TextWatcher() {
            private int editStart, editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int removed, int added) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int surplusLength;
                try {
                    // Length is measured in UTF-8 bytes against maxNameBytes (24). For example,
                    // one 3-byte character typed after 22 ASCII letters gives 25 bytes and a
                    // surplusLength of -1.
                    int byteLength = s.toString().getBytes("UTF-8").length;
                    surplusLength = maxNameBytes - byteLength;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    surplusLength = 0;
                }
                editStart = nameEdit.getSelectionStart();
                editEnd = nameEdit.getSelectionEnd();

                // When over the limit, the text from one code point before the cursor up to the
                // selection end is removed, which drops the character just typed. The result is
                // then written back with the cursor at the end.
                if (surplusLength < 0 && editStart > 0) {
                    ToastUtils.show(context, R.string.text_input_too_long);
                    s.delete(Character.offsetByCodePoints(s, editStart, -1), editEnd);
                    nameEdit.setText(s);
                    nameEdit.setSelection(s.length());
                }
            }
        });
        // initData runs only when editing. For a new timer the field defaults (time 0, delay 30,
        // week 0) are displayed.
        if (isEdit) {
            toolbar.setMainTitle(R.string.text_edit_timing_task);
            initData();
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_del).setVisibility(View.GONE);
        }
        // Splits minutes after midnight into the picker fields, e.g. 450 gives hour 7 and minute
        // 30.
        hour = timerTime / 60;
        minute = timerTime % 60;
        timeText.setText(String.format(Locale.ENGLISH, "%02d", hour) + " : " + String.format(Locale.ENGLISH, "%02d", minute));

        delayText.setText(delayMins + getResources().getString(R.string.text_min));
        // A week value of 0 means no weekday is chosen and shows the not-in-use text. Other values
        // are described by TimeUtils.
        if (week == 0) {
            weekText.setText(R.string.text_on_timer_not_use);
        } else {
            weekText.setText(TimeUtils.describeWeekdaysSpaced((byte) week,context));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 pairs with the weekday chooser opened in onClick. A cancelled return leaves week
        // unchanged.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            byte selectedWeek = (byte) data.getIntExtra("Week", 0);
            week = selectedWeek;
            if (selectedWeek == 0) {
                weekText.setText(R.string.text_on_timer_not_use);
            } else {
                weekText.setText(TimeUtils.describeWeekdaysSpaced(selectedWeek,context));
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens in 24-hour mode at the current hour and minute and writes back the
            // same fields that onTimeSelected sets.
            case R.id.cardview_time:
                //时间滚轮
                TimePickerDialog pickerDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        hour = hourOfDay;
                        UVEditTimerFourActivity.this.minute = minute;
                        String mHourVal = String.format(Locale.ENGLISH, "%02d", hourOfDay);
                        String mMinVal = String.format(Locale.ENGLISH, "%02d", minute);
                        timeText.setText(mHourVal + " : " + mMinVal);
                    }
                }, hour, minute, true);
                pickerDialog.show();
                break;
            case R.id.cardview_week:
                Intent weekIntent = new Intent(context, WeekDayChooseAty.class);
                // The current week value is passed in so the chooser opens with it. The result
                // returns to onActivityResult under request 101.
                weekIntent.putExtra("Week", week);
                startActivityForResult(weekIntent, 101);
                break;
            case R.id.cardview_delay:
                UVDelayTimeChooseDialog delayTimeChooseDialog = new UVDelayTimeChooseDialog(context, new UVDelayTimeChooseDialog.OnStartListener() {
                    @Override
                    public void onStart(int nTime) {
                        delayMins = nTime;
                        delayText.setText(nTime + context.getString(R.string.text_min));
                    }
                });
                delayTimeChooseDialog.showDialog();
                // The list position is derived from the current delay, e.g. 30 minutes gives (30 /
                // 5) - 1 = 5.
                delayTimeChooseDialog.setSelectItem((delayMins / 5) - 1);
                break;
            case 2131297400:
                nameEdit.setText("");
                break;

            // Sends the stored editPlugTimerInfo with a DEL action. The button has a listener only
            // for administrators, and the screen closes only when the OK response broadcast
            // arrives.
            case R.id.btn_del:
                PlugTimerActionInfo info = new PlugTimerActionInfo(
                        PlugTimerAction.PLUG_TIMER_ACTION_DEL, GlobalData.editPlugTimerInfo);
                GlobalData.soLib.plugHandle.plugTimerAction(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_plug_details);
        Intent intent = getIntent();
        // isEdit and isAdmin must be read before initView, which branches on both.
        isEdit = intent.getBooleanExtra("isEdit", false);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        Log.e("EditTimerFourActivity", "onCreate: isAdmin = " + isAdmin);
        // Replies to add, change and delete requests all arrive as these three actions in
        // onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugTimerActionResponseOk");
        filter.addAction("onPlugTimerActionResponseFail");
        filter.addAction("onPlugTimerActionResponseFull");
        setBroadcastRegister(filter);
        initView();
        initTitleBar(toolbar);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()){
            case "onPlugTimerActionResponseOk":
                // Success from any timer action closes the screen. A failure or a full timer list
                // only shows a toast and keeps the user's edits.
                ToastUtils.show(context, R.string.text_set_ok);
                this.finish();
                break;
            case "onPlugTimerActionResponseFail":
                ToastUtils.show(context, R.string.text_set_failed);
                break;
            case "onPlugTimerActionResponseFull":
                ToastUtils.show(context, R.string.text_timer_full);
            default:break;
        }
    }
}
