/*
 * Edits one timer of GlobalData.editHost, held in GlobalData.smartPiTimerFull, which this screen
 * creates and every view reads back. For an edit, onCreate fills it from the matching
 * GlobalData.piTimerList entry and asks the device for the full timer; the "smartPiTimerFullGetOk"
 * broadcast then redraws the form through refreshViews. The time picker, the weekday screen and
 * the key list change the shared object in place. saveTimer sends it with
 * toDeviceSmartPiTimerSetFull, and the "smartPiTimerSetOk" broadcast then closes the screen. A
 * loading HUD covers each device request and is dismissed by onMyReceive.
 */
package com.sylarex.newthinker.ykbmini;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerAction;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.WeekDayChooseAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adds ("isAdd") or edits ("timerId") a timer of the smart Pi remote in GlobalData.editHost: its
 * name, time, weekdays and the remote keys it sends. The timer being edited is
 * GlobalData.smartPiTimerFull, which the key screens opened through YKBChooseActionDevListAty add
 * to. Closes on "smartPiTimerSetOk".
 */
public class YKBMiniAddTimerActivity extends BaseActivity {
    /**
     * Request codes that tell the key-choosing result apart from the weekday result.
     */
    private static final int REQUEST_ACTION = 10;
    private static final int REQUEST_WEEK = 101;

    private EditText nameEdit;
    private TextView timeText, weekText;
    private RecyclerView actionList;
    private CommonAdapter<SmartPiTimerAction> actionAdapter;
    private HeaderAndFooterWrapper actionWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ykb_mini_add_timer);
        IntentFilter filter = new IntentFilter();
        filter.addAction("smartPiTimerFullGetOk");
        filter.addAction("smartPiTimerSetOk");
        setBroadcastRegister(filter);

        int timerId = getIntent().getIntExtra("timerId", 0);
        // A fresh timer with no name, time 0, no weekdays and no keys; with no "timerId" extra its
        // id is 0.
        GlobalData.smartPiTimerFull = new SmartPiTimerFull(timerId, "", true, 0, 0, new ArrayList<SmartPiTimerAction>());
        if (!getIntent().getBooleanExtra("isAdd", true)) {
            // The list entry fills the fields at once; its keys come with the full timer.
            for (SmartPiTimerSimple timer : GlobalData.piTimerList) {
                // Entries with other ids are ignored; when none match, the fresh empty timer
                // stays.
                if (timer.mTimerId == timerId) {
                    GlobalData.smartPiTimerFull = new SmartPiTimerFull(timerId, timer.mName, timer.mOnOff, timer.mTime,
                            timer.mWeek, new ArrayList<SmartPiTimerAction>());
                }
            }
            // The user can cancel the wait with the back key, and the answer still redraws the
            // form when it arrives.
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_waiting), true);
            GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerGetFull(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, timerId);
        }
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveTimer();
            }
        });
        nameEdit = findViewById(R.id.name_edit);
        timeText = findViewById(R.id.text_time);
        weekText = findViewById(R.id.text_week);
        actionList = findViewById(R.id.action_list_rv);
        findViewById(R.id.time_layout).setOnClickListener(this);
        findViewById(R.id.week_layout).setOnClickListener(this);

        // The adapter starts on this timer's list, and refreshViews rebinds it when the global
        // timer is replaced.
        actionAdapter = new CommonAdapter<SmartPiTimerAction>(context, R.layout.item_simple_text,
                GlobalData.smartPiTimerFull.mActionList) {
            @Override
            public void convert(ViewHolder holder, SmartPiTimerAction action, int position) {
                holder.setText(R.id.item_text_tv, action.mKeyName);
            }
        };
        actionWrapper = new HeaderAndFooterWrapper(actionAdapter);
        actionList.setLayoutManager(new LinearLayoutManager(context));
        // The add row is the only footer and there is no header, so adapter positions match
        // indices in mActionList.
        actionWrapper.addFootView(LayoutInflater.from(context).inflate(R.layout.animation_add, actionList, false));
        actionList.setAdapter(actionWrapper);
        actionList.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = actionList.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return true;
                }
                final int position = actionList.getChildAdapterPosition(child);
                // The footer row after the keys adds one.
                if (position == GlobalData.smartPiTimerFull.mActionList.size()) {
                    // With three keys, rows 0 to 2 are keys and tapping row 3 opens the key
                    // chooser.
                    startActivityForResult(new Intent(context, YKBChooseActionDevListAty.class), REQUEST_ACTION);
                } else {
                    DialogUtils.showItemDialog(context, Collections.singletonList(getString(R.string.text_delete)),
                            new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int which) {
                                    GlobalData.smartPiTimerFull.mActionList.remove(position);
                                    // The whole list is redrawn so that the rows after the removed
                                    // key, and the add row, shift up.
                                    actionWrapper.notifyDataSetChanged();
                                }
                            });
                }
                return true;
            }
        })));
        refreshViews();
    }

    private void refreshViews() {
        // Rereads the global timer, so this also shows a timer object that was replaced after
        // onCreate.
        SmartPiTimerFull timer = GlobalData.smartPiTimerFull;
        nameEdit.setText(timer.mName);
        // Puts the cursor after the name.
        nameEdit.setSelection(timer.mName.length());
        timeText.setText(TimeUtils.formatMinutesAsClock(timer.mTime));
        refreshWeekText();
        actionAdapter.setDatas(timer.mActionList);
        actionWrapper.notifyDataSetChanged();
    }

    private void refreshWeekText() {
        int week = GlobalData.smartPiTimerFull.mWeek;
        // Week 0 means no weekday was chosen and shows the not-in-use text; otherwise the value's
        // low byte is passed to describeWeekdaysSpaced.
        weekText.setText(week == 0 ? getString(R.string.text_on_timer_not_use)
                : TimeUtils.describeWeekdaysSpaced((byte) week, context));
    }

    private void saveTimer() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_name_is_null);
            return;
        }
        // The limit counts encoded bytes, not characters: with Android's UTF-8 default, 8 Chinese
        // characters take 24 bytes and pass, while 9 take 27 and are refused.
        if (name.getBytes().length > 24) {
            ToastUtils.show(context, R.string.name_too_long);
            return;
        }
        // Only the name is copied here; the time, weekdays and keys were already written to the
        // shared timer as they were chosen.
        GlobalData.smartPiTimerFull.mName = name;
        // onMyReceive clears this when the set answer arrives.
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_waiting), true);
        // Timer id 0 adds a new timer.
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetFull(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, SingleTimerActionType.UPDATE, GlobalData.smartPiTimerFull);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_layout:
                // mTime holds minutes after midnight and is read back as hour time / 60 and minute
                // time % 60; picking 07:30 stores 450.
                int time = GlobalData.smartPiTimerFull.mTime;
                new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        GlobalData.smartPiTimerFull.mTime = hourOfDay * 60 + minute;
                        timeText.setText(TimeUtils.formatMinutesAsClock(GlobalData.smartPiTimerFull.mTime));
                    }
                }, time / 60, time % 60, true).show();
                break;
            case R.id.week_layout:
                Intent intent = new Intent(context, WeekDayChooseAty.class);
                // The weekday screen gets the current value under "Week" and returns the new one
                // under the same key.
                intent.putExtra("Week", GlobalData.smartPiTimerFull.mWeek);
                startActivityForResult(intent, REQUEST_WEEK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEEK && resultCode == RESULT_OK) {
            GlobalData.smartPiTimerFull.mWeek = data.getIntExtra("Week", 0);
            refreshWeekText();
        } else if (requestCode == REQUEST_ACTION && resultCode == 12) {
            // The key screens add to GlobalData.smartPiTimerFull directly, so only a redraw is
            // needed here.
            actionWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Either answer ends the wait: the full timer redraws the form, and any other received
        // action closes the screen.
        SimpleHUD.dismiss();
        if ("smartPiTimerFullGetOk".equals(intent.getAction())) {
            refreshViews();
        } else {
            finish();
        }
    }
}
