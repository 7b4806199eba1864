/*
 * Lists the timers of the host device being edited, with a footer row for adding one, and sends
 * toggle requests through the native plug handle. The list is fetched in initView, on
 * pull-to-refresh, and after an add or change is acknowledged. Replies arrive as broadcasts, and
 * onMyReceive copies GlobalData.timerList into the local list that the adapter shares. Whether the
 * user is the home admin is read once in onCreate, before initView, and gates adding from the
 * footer and toggling. A timer chosen for editing reaches EditTimerFourActivity through
 * GlobalData.editPlugTimerInfo, and finish clears the shared timer list and acknowledgement.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugSettingTimeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PlugTimerAdapter adapter;
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * Created in the instance initializer so it exists before initView passes this same instance
     * to the adapter; later updates mutate it in place.
     */
    private List<PlugTimerInfo> timerList;
    /**
     * Stays false until onCreate asks the home handle, which happens before initView installs the
     * tap handling.
     */
    private boolean isAdmin =  false;

    {
        timerList = new ArrayList<>();
    }

    /**
     * Turns a plug's on/off state into the text that is appended after the timer time and the
     * delay.
     */
    private String getStateText(Boolean plugState) {
        if (plugState) {
            return getResources().getString(R.string.text_plug_open_yes);
        } else {
            return getResources().getString(R.string.text_plug_open_no);
        }
    }

    /**
     * Here id is a list position and is used only when isEdit is true; without the isEdit extra
     * the editor is opened with no timer selected.
     */
    private void openEditActivity(int id, boolean isEdit) {
        Intent intent = new Intent(context, EditTimerFourActivity.class);
        if (isEdit) {
            intent.putExtra("isEdit", true);
            // The selected timer is handed over through the shared GlobalData field rather than
            // the intent.
            GlobalData.editPlugTimerInfo = timerList.get(id);
        }
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Shared reply state is cleared on leaving, so a later screen does not start with this
        // device's timers or last acknowledgement.
        GlobalData.timerList.clear();
        GlobalData.timerActionAckInfo = null;
        super.finish();
    }

    class PlugTimerAdapter extends CommonAdapter<PlugTimerInfo> {

        public PlugTimerAdapter(Context context, List<PlugTimerInfo> data) {
            super(context, R.layout.item_list_plug_timer, data);
        }

        @Override
        public void convert(ViewHolder holder, PlugTimerInfo info, int position) {
            int r = 0;
            // Stays false when no plug is marked as controlled, which shows the text_plug_open_no
            // state.
            Boolean newState = false;
            // The first controlled plug decides the shown state
            if (info.getTimerState().getPlugCtrlOne()) {
                newState = info.getTimerState().getPlugOneState();
            } else if (info.getTimerState().getPlugCtrlTwo()) {
                newState = info.getTimerState().getPlugTwoState();
            } else if (info.getTimerState().getPlugCtrlThree()) {
                newState = info.getTimerState().getPlugThreeState();
            } else if (info.getTimerState().getPlugCtrlFour()) {
                newState = info.getTimerState().getPlugFourState();
            }
            String daysOfWeek = TimeUtils.describeWeekdays(info.getTimerWeek(), PlugSettingTimeActivity.this.context);
            if (!daysOfWeek.equals("")) {
                holder.setText(R.id.timerRepeat, daysOfWeek);
            } else {
                holder.setText(R.id.timerRepeat, getString(R.string.text_once));
            }
            //定时器 是否开启
            String stateMsg = getStateText(newState);
            // The timer time is a count of minutes, so 1125 gives 18 and 45, shown as "18:45"
            // followed by the state text.
            int hours = (int) Math.floor(info.getTimerTime() / 60);
            int minute = info.getTimerTime() - (hours * 60);
            String hTimerAc = String.format(Locale.ENGLISH, "%02d", hours);
            String mTimerAc = String.format(Locale.ENGLISH, "%02d", minute);
            int delay = info.getTimerDelayTime();
            int hDelay = 0;
            int mDelay = 0;
            int secDelay = 0;
            holder.setText(R.id.timerName, info.getTimerName());
            holder.setText(R.id.timerTime, hTimerAc + ":" + mTimerAc + stateMsg);
            // The delay is in seconds, and zero leaves the delay line blank.
            if (delay == 0) {
                holder.setText(R.id.delayTime, "");
            } else {
                // The delay is split into hours, minutes and seconds, so 3725 gives 1 hour,
                // remainder 125, then 2 minutes and 5 seconds. Parts that are zero are skipped, so
                // 120 shows only the state text, "2" and the minute word.
                hDelay = (int) Math.floor(delay / 3600);
                r = delay % 3600;
                mDelay = (int) Math.floor(r / 60);
                r = r % 60;
                secDelay = (int) Math.floor(r);
                StringBuffer text = new StringBuffer();
                text.append(stateMsg);
                if (hDelay != 0) {
                    text.append(hDelay);
                    text.append(getResources().getString(R.string.text_hour));
                }
                if (mDelay != 0) {
                    text.append(mDelay);
                    text.append(getResources().getString(R.string.text_minute));
                }
                if (secDelay != 0) {
                    text.append(secDelay);
                    text.append(getResources().getString(R.string.text_second));
                }
                TextView delayTimeTV = (TextView) holder.getView(R.id.delayTime);
                delayTimeTV.setText(text.toString());
                // A 30-pixel left padding is applied only when the text has an hour part;
                // otherwise the padding is reset to zero.
                if (hDelay > 0)
                    delayTimeTV.setPadding(30, 0, 0, 0);
                else
                    delayTimeTV.setPadding(0, 0, 0, 0);
            }
            // Only 0 shows the closed icon; any other value shows the open one.
            if (info.mTimerOnoff == 0) {
                (holder.getView(R.id.showInfo)).setBackgroundResource(R.mipmap.socket_list_close);
            } else {
                (holder.getView(R.id.showInfo)).setBackgroundResource(R.mipmap.socket_list_open);
            }
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.plugTimerListView);
        toolbar.setRightImgVisible(false);
        refreshLayout.setColorSchemeResources(2131100046);
        adapter = new PlugTimerAdapter(context, timerList);
        // The wrapper adds the footer after the adapter's rows, so the footer's position equals
        // timerList.size(), and list changes must notify the wrapper.
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(headerWrapper);
        View foot = LayoutInflater.from(context)
                .inflate(R.layout.headview_add_relative, recyclerView, false);
        headerWrapper.addFootView(foot);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View root = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (root != null) {
                            // The position is counted in the wrapper, which here matches timerList
                            // indexes because only a footer is added.
                            int position = recyclerView.getChildAdapterPosition(root);
                            // The footer after the last timer adds a new one
                            if (position == timerList.size()) {
                                // Adding from the footer requires admin; others only get a toast.
                                if (isAdmin) {
                                    openEditActivity(position, false);
                                } else {
                                    ToastUtils.show(context, getString(R.string.text_no_permission));
                                }
                            } else {
                                View selectedView = root.findViewById(R.id.showInfo);
                                int x = (int) e.getX();
                                // A tap left of the switch opens the editor for any user; a tap on
                                // or right of it toggles the timer, which requires admin.
                                if (x < selectedView.getX()) {
                                    openEditActivity(position, true);
                                } else {
                                    if(isAdmin) {
                                        PlugTimerInfo info2 = timerList.get(position);
                                        // Only 1 counts as on, so 1 becomes 0 and any other value
                                        // becomes 1.
                                        byte timerOnOff = info2.getTimerOnoff() == 1 ? (byte) 0 : (byte) 1;
                                        // A copy is sent with only the on/off value replaced. The
                                        // shown row changes when the acknowledgement with
                                        // TIMER_STATE_OK triggers a new list fetch.
                                        info2 = new PlugTimerInfo(info2.getTimerId(), info2.getTimerOrder(), timerOnOff,
                                                info2.getTimerState(), info2.getTimerWeek(), info2.getTimerDelayOnoff(),
                                                info2.getTimerName(), info2.getTimerTime(), info2.getTimerDelayTime());
                                        PlugTimerActionInfo actionInfo = new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_CHANGE, info2);
                                        GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, actionInfo);
                                    }else {
                                        ToastUtils.show(context, R.string.text_no_permission);
                                    }
                                }
                            }
                        }
                        return true;
                    }
                })));
        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                // The toolbar's right button opens the editor in add mode; its image is hidden
                // earlier in initView.
                openEditActivity(0, false);
            }
        });
        // Initial fetch; its reply is handled by the onGetPlugTimerListResponse case.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug_setting_time);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onGetPlugTimerListResponse");
        filter.addAction("onPlugTimerActionResponseOk");
        setBroadcastRegister(filter);
        // Read before initView so the tap handler sees the final value.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("PlugSettingTimeActivity", "onMyReceive: "+ intent.getAction());
        switch (intent.getAction()) {
            case "onGetPlugTimerListResponse":
                // A list reply stops the refresh spinner, which can happen before the 3000 ms
                // timer in onRefresh fires.
                refreshLayout.setRefreshing(false);
                timerList.clear();
                // Rows are copied from the shared list, so later clearing of GlobalData.timerList
                // does not empty the displayed rows.
                timerList.addAll(GlobalData.timerList);
                headerWrapper.notifyDataSetChanged();
                break;
            case "onPlugTimerActionResponseOk":
                // The acknowledgement is read from GlobalData.timerActionAckInfo, which is filled
                // before this broadcast.
                PlugTimerActionStateAck state = GlobalData.timerActionAckInfo.getStateAck();
                byte timerId = GlobalData.timerActionAckInfo.getTimerId();
                switch (state) {
                    case TIMER_STATE_OK:
                        PlugTimerAction action = GlobalData.timerActionAckInfo.getAction();
                        switch (action) {
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                // After an add or change, the whole list is fetched again instead
                                // of being patched locally.
                                GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                break;
                            case PLUG_TIMER_ACTION_DEL:
                                // A delete removes only the first row with a matching timer id,
                                // without a new fetch; if no id matches, the list is unchanged but
                                // still redrawn.
                                for (int i = 0; i < timerList.size(); i++) {
                                    if (timerList.get(i).getTimerId() == timerId) {
                                        timerList.remove(i);
                                        break;
                                    }
                                }
                                headerWrapper.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        break;
                    // A full timer table is reported only by a toast, and the list is left as it
                    // is.
                    case TIMER_STATE_FULL:
                        ToastUtils.show(context, R.string.tip_timer_full);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The fetch reply is handled in onMyReceive; the delayed runnable only guarantees that the
        // spinner stops after 3000 ms.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
