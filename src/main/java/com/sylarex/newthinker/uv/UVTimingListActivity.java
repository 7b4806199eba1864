/*
 * Shows the timers of the device in GlobalData.editHost as a pull-to-refresh list and lets a home
 * admin add, edit or switch them. Loading is asynchronous: getPlugTimerList is sent on start, on
 * pull-down and after an add or change succeeds. The "onGetPlugTimerListResponse" broadcast then
 * copies GlobalData.timerList into plugTimerList, which the adapter renders. A tap left of a row's
 * switch hands that timer to the editor through GlobalData.editPlugTimerInfo. A tap at or right of
 * the switch sends a change action with the on/off flag flipped, and its acknowledgement arrives
 * as "onPlugTimerActionResponseOk" through GlobalData.timerActionAckInfo.
 */
package com.sylarex.newthinker.uv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UVTimingListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private TimerListAdapter adapter;
    /**
     * Shared with the adapter and refilled in place rather than replaced, so the adapter built in
     * initView keeps seeing the current timers.
     */
    private List<PlugTimerInfo> plugTimerList = new ArrayList<>();

    /**
     * Read once in onCreate; it gates every add, edit and toggle path, and non-admins get a toast
     * instead.
     */
    private boolean isHomeAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uv_timing_list);
        // The two actions registered here are the ones onMyReceive switches on.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetPlugTimerListResponse");
        filter.addAction("onPlugTimerActionResponseOk");
        setBroadcastRegister(filter);
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
        initTitleBar(toolbar);
    }

    @Override
    public void finish() {
        //清空数据
        GlobalData.timerList.clear();
        // Clearing these shared globals on exit keeps the next timer screen from showing this
        // device's timers, or acting on a stale acknowledgement, before its own responses arrive.
        GlobalData.timerActionAckInfo = null;
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setColorSchemeResources(R.color.main_dialog_bg_color);
 
        // The adapter holds plugTimerList itself, so later clear, addAll and remove calls only
        // need notifyDataSetChanged.
        adapter = new TimerListAdapter(context, plugTimerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Taps are resolved by coordinates rather than per-view click listeners: the child
                // under the touch point gives the adapter position.
                View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (childView != null) {
                    int position = recyclerView.getChildAdapterPosition(childView);
                    // A position equal to the list size lies one past the last timer and is
                    // treated as the add entry; with 3 timers, position 3 opens the editor in add
                    // mode.
                    if (position == plugTimerList.size()) {
                        if (isHomeAdmin) {
                            openTimerEditor(position, false);
                        } else {
                            ToastUtils.show(context, getString(R.string.text_not_admin_home));
                        }
                    } else {
                        // The switch is disabled for non-admins, and the tap's x compared with the
                        // switch's left edge picks between editing and toggling.
                        View toggle = childView.findViewById(R.id.switch_open);
                        toggle.setEnabled(isHomeAdmin);
                        if ((int) event.getX() < toggle.getX()) {
                            // 编辑模式
                            if (isHomeAdmin) {
                                openTimerEditor(position, true);
                            }
                        } else {
                            if (isHomeAdmin) {
                                // The on/off flag is flipped: 1 becomes 0 and any other value
                                // becomes 1.
                                PlugTimerInfo info = plugTimerList.get(position);
                                // 开关状态
                                byte switchResult = (byte) (info.getTimerOnoff() == 1 ? 0 : 1);
                                // 定时器信息
                                PlugTimerInfo timerInfo = new PlugTimerInfo(
                                        info.getTimerId(), info.getTimerOrder(), switchResult,
                                        info.getTimerState(), info.getTimerWeek(), info.getTimerDelayOnoff(),
                                        info.getTimerName(), info.getTimerTime(), info.getTimerDelayTime());
                                // A copy of the timer with only the on/off flag changed is sent as
                                // a CHANGE action; the list is not updated here but reloaded once
                                // the acknowledgement reports TIMER_STATE_OK.
                                PlugTimerActionInfo plugTimerActionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE,
                                        timerInfo);
                                GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, plugTimerActionInfo);
                            } else {
                                ToastUtils.show(context, R.string.text_not_admin_home);
                            }
                        }
                    }
                }
                // Every tap is reported as handled, including taps on empty space.
                return true;
            }
        })));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (isHomeAdmin) {
                    // The position is ignored when isEdit is false, so 0 only fills the parameter.
                    openTimerEditor(0, false);
                } else {
                    ToastUtils.show(context, getString(R.string.text_not_admin_home));
                }
            }
        });
        // First load; its result arrives later through the onGetPlugTimerListResponse broadcast.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
    }

    /**
     * In edit mode the timer goes to the editor through GlobalData.editPlugTimerInfo, not through
     * the intent. position must be a valid list index then.
     */
    private void openTimerEditor(int position, boolean isEdit) {
        Intent intent = new Intent(context, UVEditTimerFourActivity.class);
        // In add mode no extra is put, and GlobalData.editPlugTimerInfo keeps whatever value it
        // last held.
        if (isEdit) {
            intent.putExtra("isEdit", true);
            GlobalData.editPlugTimerInfo = plugTimerList.get(position);
        }
        startActivity(intent);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("UVTimingListActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "onGetPlugTimerListResponse":
                // Ends a pending pull-down spinner, then replaces the whole list from
                // GlobalData.timerList.
                refreshLayout.setRefreshing(false);
                plugTimerList.clear();
                plugTimerList.addAll(GlobalData.timerList);
                adapter.notifyDataSetChanged();
                // The hint text is shown only while there are no timers.
                if (plugTimerList.size() == 0) {
                    findViewById(R.id.hint_text).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.hint_text).setVisibility(View.GONE);
                }
                break;
            case "onPlugTimerActionResponseOk":
                // GlobalData.timerActionAckInfo is read without a null check, so it must be set
                // before this broadcast arrives; finish resets it to null.
                PlugTimerActionStateAck ack = GlobalData.timerActionAckInfo.getStateAck();
                byte timerId = GlobalData.timerActionAckInfo.getTimerId();
                PlugTimerInfo tempInfo;
                switch (ack) {
                    case TIMER_STATE_OK:
                        PlugTimerAction action = GlobalData.timerActionAckInfo.getAction();
                        switch (action) {
                            // Add and change re-fetch the whole list, so the rows shown match the
                            // next list response.
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId);
                                break;
                            case PLUG_TIMER_ACTION_DEL:
                                // A delete is applied locally: the first timer with a matching id
                                // is removed, and nothing changes if none matches.
                                for (int i = 0; i < plugTimerList.size(); i++) {
                                    tempInfo = plugTimerList.get(i);
                                    if (tempInfo.getTimerId() == timerId) {
                                        plugTimerList.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // The hint is only shown here, never hidden, since a delete cannot
                                // make an empty list non-empty.
                                if (plugTimerList.size() == 0) {
                                    findViewById(R.id.hint_text).setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // A full timer table only produces a toast; other acknowledgement states are
                    // ignored.
                    case TIMER_STATE_FULL:
                        ToastUtils.show(context, R.string.text_timer_full);
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public void onRefresh() {
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // Stops the spinner after 3 seconds even if no list response arrives; an earlier response
        // stops it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Binds each PlugTimerInfo to an item_timer_list_uv row: repeat days, name, time, optional
     * delay and switch state.
     */
    class TimerListAdapter extends CommonAdapter<PlugTimerInfo> {

        public TimerListAdapter(Context context, List<PlugTimerInfo> datas) {
            super(context, R.layout.item_timer_list_uv, datas);
        }

        @Override
        public void convert(ViewHolder holder, PlugTimerInfo plugTimerInfo, int position) {
            Log.e("UVTimingListActivity", "convert: " + new Gson().toJson(plugTimerInfo));
            String weekStr = TimeUtils.describeWeekdays(plugTimerInfo.getTimerWeek(), UVTimingListActivity.this.context);
            // An empty weekday description means no repeat days, shown as a one-time timer.
            if (!weekStr.equals("")) {
                holder.setText(R.id.text_repeat, weekStr);
            } else {
                holder.setText(R.id.text_repeat, getString(R.string.text_one_time));
            }
            String delayText = UVTimingListActivity.this.context.getString(R.string.text_execute_after);
            // The timer time is split into hours and minutes; 545 gives hour 9 and minute 5, shown
            // as 09:05.
            int hour = (int) Math.floor(plugTimerInfo.getTimerTime() / 60);
            int minute = plugTimerInfo.getTimerTime() - hour * 60;
            String hourStr = String.format(Locale.ENGLISH, "%02d", hour);
            String minuteStr = String.format(Locale.ENGLISH, "%02d", minute);
            int delayTime = plugTimerInfo.getTimerDelayTime();
            holder.setText(R.id.text_name, plugTimerInfo.getTimerName());
            holder.setText(R.id.text_time, hourStr + ":" + minuteStr);
            // A zero delay clears the field, which matters because recycled rows could still show
            // a previous timer's delay.
            if (delayTime == 0) {
                holder.setText(R.id.text_delay, "");
            } else {
                StringBuffer delaySB = new StringBuffer();
                // The stored delay is divided by 60 before the minute label is appended, so 900
                // shows as 15 followed by the minute string.
                delaySB.append(delayText).append(delayTime / 60)
                        .append(getResources().getString(R.string.text_minute));
                TextView delayView = (TextView) holder.getView(R.id.text_delay);
                delayView.setText(delaySB.toString());
            }
            // Any nonzero on/off value shows the switch as checked.
            if (plugTimerInfo.mTimerOnoff == 0) {
                ((Switch) holder.getView(R.id.switch_open)).setChecked(false);
            } else {
                ((Switch) holder.getView(R.id.switch_open)).setChecked(true);
            }
        }
    }

}
