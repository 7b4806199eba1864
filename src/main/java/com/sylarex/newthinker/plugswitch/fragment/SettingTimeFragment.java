/*
 * Shows the timer list of the device in GlobalData.editHost, with an "add" footer, and lets the
 * user open the editor, add a timer or flip a timer's enabled flag. onCreateView builds the views
 * and then calls requestTimerList, which registers a local broadcast receiver before asking
 * plugHandle for the list. The reply arrives as a broadcast: handleBroadcast copies
 * GlobalData.timerList into timerList and notifies the wrapper adapter. Enable toggles go out
 * through plugTimerAction, and the OK acknowledgement either re-fetches the list (add or change)
 * or drops the deleted entry locally. timerList is shared by the fragment and TimerAdapter, while
 * home, device and response data live in static GlobalData fields.
 */
package com.sylarex.newthinker.plugswitch.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.been.PlugTimerActionInfo_backup;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.plugswitch.AddTimerFourActivity;
import com.sylarex.newthinker.plugswitch.FujinEditTimerFourActivity;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定时器列表
 */

public class SettingTimeFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;

    /**
     * Backing list of TimerAdapter; handleBroadcast changes it in place with clear, addAll and
     * remove and never replaces it, so the adapter keeps pointing at the same list.
     */
    public List<PlugTimerInfo> timerList = new ArrayList<>();

    /**
     * Dismissed by onClick when the dialog_cancel view is tapped.
     */
    public Dialog dialog;

    /**
     * Records the last enable-toggle request whose plugTimerAction call returned 0 in the switch
     * button listener.
     */
    PlugTimerActionInfo_backup timerBackup = new PlugTimerActionInfo_backup();

    private SwipeRefreshLayout refreshLayout;

    TimerAdapter adapter;
    /**
     * Created with no explicit Looper, so it posts to the thread that constructs the fragment; it
     * is used only to end the pull-to-refresh spinner after a timeout.
     */
    private Handler handler = new Handler();
    /**
     * The adapter the RecyclerView actually observes, so every change notification is sent here
     * rather than to adapter.
     */
    private HeaderAndFooterWrapper headerWrapper;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    /**
     * Unboxes the argument, so a null Boolean would throw; convert always passes a non-null value.
     */
    private String getStateText(Boolean onOff) {
        String onOffStr;
        if (!onOff) {
            onOffStr = getResources().getString(R.string.off);
        } else {
            onOffStr = getResources().getString(R.string.on);
        }
        return onOffStr;
    }

    /**
     * Bits 0 to 6 stand for Monday to Sunday and bit 7 is ignored; set days are joined with
     * commas, and the three whole patterns are replaced by a label. For example, 0x1F gives the
     * workday label, 0x60 gives the weekend label, 0x05 gives "Mon,Wed" in localized names, and 0
     * gives an empty string.
     */
    private String getWeekdaysText(byte timerWeek) {
        boolean monday = false;
        boolean tuesday = false;
        boolean wednesday = false;
        boolean thursday = false;
        boolean friday = false;
        boolean saturday = false;
        boolean sunday = false;
        String timeStr = "";
        if ((byte) (timerWeek & (1 << 0)) == 1 << 0) {
            timeStr += getString(R.string.text_mon) + ",";
            monday = true;
        }
        if ((byte) (timerWeek & (1 << 1)) == 1 << 1) {
            timeStr += getString(R.string.text_tue) + ",";
            tuesday = true;
        }
        if ((byte) (timerWeek & (1 << 2)) == 1 << 2) {
            timeStr += getResources().getString(R.string.text_wed) + ",";
            wednesday = true;
        }
        if ((byte) (timerWeek & (1 << 3)) == 1 << 3) {
            timeStr += getString(R.string.text_thu) + ",";
            thursday = true;
        }
        if ((byte) (timerWeek & (1 << 4)) == 1 << 4) {
            timeStr += getString(R.string.text_fri) + ",";
            friday = true;
        }
        if ((byte) (timerWeek & (1 << 5)) == 1 << 5) {
            timeStr += getString(R.string.text_sat) + ",";
            saturday = true;
        }
        if ((byte) (timerWeek & (1 << 6)) == 1 << 6) {
            timeStr += getString(R.string.text_sun) + ",";
            sunday = true;
        }
        // The matches must be exact: Monday to Friday plus Saturday (0x3F) fits none of the three
        // patterns and falls through to the comma list.
        if (monday && tuesday && wednesday && thursday && friday && saturday && sunday) {
            return getString(R.string.text_everyday);
        } else if (monday && tuesday && wednesday && thursday && friday && !saturday && !sunday) {
            return getString(R.string.text_workday);
        }else if (!monday && !tuesday && !wednesday && !thursday && !friday && saturday && sunday) {
            return getString(R.string.text_weekend);
        }
        // Removes the comma left after the last day; an empty string passes through unchanged.
        if (timeStr.endsWith(",")) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
        }
        return timeStr;
    }

    /**
     * 注册需要收听的广播
     */
    private void registerReceiver(IntentFilter intentFilter) {
        // A new receiver is built on every call and only the latest is kept in this field, so onDestroyView
        // unregisters just that one.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(intent);
            }
        };
        // The instance is taken from the application object, so it is process-wide;
        // LocalBroadcastManager calls onReceive on the main thread.
        broadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        broadcastManager.registerReceiver(receiver, intentFilter);
    }
    /**
     * 开始定时器编辑页面
     *
     * @param pos     item 位置
     * @param isModi  是否修改
     */
    private void openTimerEditor(int pos, boolean isModi) {
        // For an edit, the selected PlugTimerInfo is passed through the static
        // GlobalData.editPlugTimerInfo rather than the intent, so pos must be a valid index into
        // timerList whenever isModi is true.
        Intent intent = new Intent(getActivity(), FujinEditTimerFourActivity.class);
        if (isModi) {
            intent.putExtra("isEdit", true);
            GlobalData.editPlugTimerInfo = timerList.get(pos);
        }
        startActivityForResult(intent, 1);
    }
    /**
     * 请求定时器列表
     */
    public void requestTimerList() {
        // The receiver is registered before the request is sent, so a fast reply cannot arrive
        // before anything is listening.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onGetPlugTimerListResponse");
        intentFilter.addAction("onPlugTimerActionResponseOk");
        registerReceiver(intentFilter);

        // No list is returned here; the result comes back as the onGetPlugTimerListResponse
        // broadcast registered above.
        GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    protected void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        // The adapter receives timerList itself, not a copy, so in-place changes appear once the
        // wrapper is notified.
        adapter = new TimerAdapter(getActivity(), timerList);
        headerWrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(headerWrapper);
        // Inflated against recyclerView with attachToRoot false, so it gets RecyclerView layout
        // params without being added as a child.
        View footView = LayoutInflater.from(getActivity())
                .inflate(R.layout.foot_add, recyclerView, false);
        // The footer takes adapter position timerList.size(); the tap handler below relies on
        // this.
        headerWrapper.addFootView(footView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 请求数据
                GlobalData.soLib.plugHandle.getPlugTimerList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                // Stops the spinner after 3000 ms even if no reply comes; a reply stops it earlier
                // in handleBroadcast.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Taps are handled by one gesture detector on the whole list instead of click listeners on
        // each row; onSingleTapUp finds the row under the touch point.
        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = recyclerView
                                .findChildViewUnder(e.getX(), e.getY());
                        if (null != child) {
                            int pos = recyclerView.getChildAdapterPosition(child);
                            // With three timers, rows 0 to 2 are timers and position 3 is the
                            // footer, which opens an empty editor.
                            if (pos == timerList.size()) {
                                openTimerEditor(pos, false);
                            } else {
                                View view = child.findViewById(R.id.switch_btn);
                                // A tap left of the switch button's x offset opens the editor for
                                // that row, and a tap at or right of it toggles the timer.
                                if (((int) e.getX()) < view.getX()) {
                                    openTimerEditor(pos, true);
                                } else {
                                    PlugTimerInfo timerInfo = timerList.get(pos);
                                    int onoff;
                                    // A stored value of 1 becomes 0, and any other value becomes
                                    // 1.
                                    if (timerInfo.getTimerOnoff() == 1) {
                                        onoff = 0;
                                    } else {
                                        onoff = 1;
                                    }
                                    // A copy in which only the on/off byte differs; the entry in
                                    // timerList is left untouched, so the row changes only after
                                    // the acknowledgement triggers a re-fetch.
                                    PlugTimerInfo changTimerInfo = new PlugTimerInfo(
                                            timerInfo.getTimerId(),
                                            timerInfo.getTimerOrder(),
                                            (byte) onoff,
                                            timerInfo.getTimerState(),
                                            timerInfo.getTimerWeek(),
                                            timerInfo.getTimerDelayOnoff(),
                                            timerInfo.getTimerName(),
                                            timerInfo.getTimerTime(),
                                            timerInfo.getTimerDelayTime()
                                    );
                                    PlugTimerActionInfo plugTimerActionInfo = new PlugTimerActionInfo(
                                            PlugTimerAction.PLUG_TIMER_ACTION_CHANGE,
                                            changTimerInfo
                                    );
                                    // The outcome is reported later by the
                                    // onPlugTimerActionResponseOk broadcast.
                                    GlobalData.soLib.plugHandle.plugTimerAction(
                                            GlobalData.currentHome.mHomeId,
                                            GlobalData.editHost.mDeviceId,
                                            plugTimerActionInfo
                                    );
                                }
                            }
                        }
                        // Returning true marks every single tap as consumed, including taps over
                        // empty space.
                        return true;
                    }
                })));
    }

    /**
     * Called by whichever receiver registerReceiver built; the details of each reply are read from
     * GlobalData, not from the intent.
     */
    public void handleBroadcast(Intent intent) {
        Log.e("SettingTimeFragment", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()){
            case "onGetPlugTimerListResponse":
                // Replaces the list contents with the latest GlobalData.timerList and ends any
                // pull-to-refresh spinner.
                refreshLayout.setRefreshing(false);
                timerList.clear();
                timerList.addAll(GlobalData.timerList);
                headerWrapper.notifyDataSetChanged();
                break;
            case "onPlugTimerActionResponseOk":
                // The state, timer id and action all come from the shared
                // GlobalData.timerActionAckInfo, which must already hold this reply.
                PlugTimerActionStateAck stateAck = GlobalData.timerActionAckInfo.getStateAck();
                byte timerId = GlobalData.timerActionAckInfo.getTimerId();
                switch (stateAck) {
                    case TIMER_STATE_OK:
                        PlugTimerAction timerAction = GlobalData.timerActionAckInfo.getAction();
                        // Add and change fetch the whole list again so the rows show the device's
                        // values, while delete is applied locally by id.
                        switch (timerAction) {
                            case PLUG_TIMER_ACTION_ADD:
                            case PLUG_TIMER_ACTION_CHANGE:
                                GlobalData.soLib.plugHandle.getPlugTimerList(
                                        GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId);
                                break;
                            case PLUG_TIMER_ACTION_DEL:
                                // Removes only the first entry with a matching id; if no entry
                                // matches, the list is unchanged but still re-notified.
                                for (int i=0; i < timerList.size(); i++) {
                                    if (timerList.get(i).getTimerId() == timerId) {
                                        timerList.remove(i);
                                        break;
                                    }
                                }
                                headerWrapper.notifyDataSetChanged();
                                break;
                        }
                        break;
                    // A full timer table is reported with a toast; any state other than OK and
                    // FULL is ignored.
                    case TIMER_STATE_FULL:
                        ToastUtils.show(getActivity(), R.string.text_timer_full);
                        break;
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.dialog_timer_list, null);
        // initViews must run before requestTimerList, because replies use refreshLayout and
        // headerWrapper.
        initViews(view);
        requestTimerList();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Handles taps on the cancel view and the footer add view for any view that has this
        // fragment as its listener.
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dialog.dismiss();
                break;
            case R.id.id_foot_add: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddTimerFourActivity.class);
                startActivityForResult(intent, 1);
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters only the receiver held in the field; the null check covers the case where
        // requestTimerList never ran.
        if (receiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    /**
     * Binds one PlugTimerInfo to an item_timer row: day text, clock time, name, target state with
     * any delay, and the switch colour.
     */
    class TimerAdapter extends CommonAdapter<PlugTimerInfo> {

        public TimerAdapter(Context context, List<PlugTimerInfo> datas) {
            super(context, R.layout.item_timer, datas);
        }

        @SuppressLint("NewApi")
        @Override
        public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder, final PlugTimerInfo info, int pos) {
            byte timerWeek = info.getTimerWeek();
            String day = getWeekdaysText(timerWeek);
            // An empty day string means no weekday bits are set, and the row shows the one-time
            // label instead.
            if (!day.equals("")) {
                holder.setText(R.id.id_timer_day, day);
            } else {
                holder.setText(R.id.id_timer_day, SettingTimeFragment.this.getString(R.string.text_once));
            }

            // The timer time is in minutes since midnight and the division is integer, so floor
            // changes nothing for non-negative values; 485 gives hour 8 and minute 5, shown as "08
            // : 05".
            int hour = (int) Math.floor(info.getTimerTime() / 60);
            int minute = info.getTimerTime() - (hour * 60);
            String hourText = String.format(Locale.ENGLISH, "%02d", hour);
            String minText = String.format(Locale.ENGLISH, "%02d", minute);
            String timeText = hourText + " : " + minText;

            // The first controlled outlet, checked in order one to four, decides the state shown;
            // if no outlet is controlled, off is shown.
            Boolean onOff = false;
            if (info.getTimerState().getPlugCtrlOne() == true) {
                onOff = info.getTimerState().getPlugOneState();
            } else if (info.getTimerState().getPlugCtrlTwo() == true) {
                onOff = info.getTimerState().getPlugTwoState();
            } else if (info.getTimerState().getPlugCtrlThree() == true) {
                onOff = info.getTimerState().getPlugThreeState();
            } else if (info.getTimerState().getPlugCtrlFour() == true) {
                onOff = info.getTimerState().getPlugFourState();
            }

            String stateText = getStateText(onOff);

            int delayTime = info.getTimerDelayTime();

            holder.setText(R.id.id_timer_name, info.getTimerName());
            holder.setText(R.id.id_timer_time, timeText);

            // A zero delay shows only the on/off text; otherwise the delay follows that text
            // directly, with no separator.
            if (delayTime == 0) {
                holder.setText(R.id.id_timer_date, stateText);
            } else {
                int delayHours, delayMinutes, delaySeconds;
                // The delay is in seconds: 3725 gives 1 h, 2 min and 5 s, and 3605 gives 1 h and 5
                // s because zero parts are skipped.
                delayHours = delayTime / 3600;
                delayMinutes = delayTime % 3600 / 60;
                delaySeconds = delayTime % 3600 % 60;

                StringBuffer strbuffer = new StringBuffer();
                strbuffer.append(stateText);

                if (delayHours != 0) {
                    strbuffer.append(delayHours);
                    strbuffer.append(getResources().getString(R.string.text_hour));
                }
                if (delayMinutes != 0) {
                    strbuffer.append(delayMinutes);
                    strbuffer.append(getResources().getString(R.string.text_minute));
                }
                if (delaySeconds != 0) {
                    strbuffer.append(delaySeconds);
                    strbuffer.append(getResources().getString(R.string.text_second));
                }

                String timerDelayStr = strbuffer.toString();
                holder.setText(R.id.id_timer_date, timerDelayStr);

            }
            byte timerOnoff = info.getTimerOnoff();
            // Values other than 0 and 1 leave the background unchanged, so a recycled row keeps
            // its previous colour.
            switch (timerOnoff) {
                case 0:
                    holder.getView(R.id.switch_btn).setBackgroundResource(R.drawable.shape_gray_bg);
                    break;
                case 1:
                    holder.getView(R.id.switch_btn).setBackgroundResource(R.drawable.shape_blue_bg);
                    break;
            }

            // Sends the same change request as the tap handler, built from the bound info captured
            // when the row was bound.
            holder.getView(R.id.switch_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int onoff;
                    if (info.getTimerOnoff() == 1) {
                        onoff = 0;
                    } else {
                        onoff = 1;
                    }

                    PlugTimerInfo changTimerInfo = new PlugTimerInfo(
                            info.getTimerId(),
                            info.getTimerOrder(),
                            (byte) onoff,
                            info.getTimerState(),
                            info.getTimerWeek(),
                            info.getTimerDelayOnoff(),
                            info.getTimerName(),
                            info.getTimerTime(),
                            info.getTimerDelayTime()
                    );

                    PlugTimerActionInfo plugTimerActionInfo = new PlugTimerActionInfo(
                            PlugTimerAction.PLUG_TIMER_ACTION_CHANGE,
                            changTimerInfo
                    );

                    int res = GlobalData.soLib.plugHandle.plugTimerAction(
                            GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId,
                            plugTimerActionInfo
                    );
                    // Only a return value of 0 leads to the request being kept in timerBackup.
                    if (res == 0) {
                        timerBackup.setmTimerInfo_chang(changTimerInfo);
                    }
                }
            });
        }
    }

}
