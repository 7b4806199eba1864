/*
 * Shows one row per road of the switch being edited and keeps the rows in step with the device.
 * onCreateView builds idle rows, registers for the "onPlugDelayResponse" broadcast and asks the
 * device for its delays. Each reply goes through onDelayResponse, which rewrites the rows, and the
 * adapter's convert then restarts a local countdown for each running road. Starting and cancelling
 * a delay both send a set request, and the new state only shows after the next reply. Countdowns
 * live in timers, keyed by road, and both the receiver and the timers are released in
 * onDestroyView.
 */
package com.sylarex.newthinker.plugswitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.PlugDelayTimeChooseDialog;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Delays of a WiFi feedback switch (GlobalData.editHost), one row per road. An idle row starts a
 * delay for its road (the road switches on or off when it ends); a running one counts down and
 * is cancelled by a tap.
 */
public class TimeDelayFourFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Index i holds road i + 1; onDelayResponse relies on this order when it writes the reply into
     * the list.
     */
    private List<PlugDelayInfo> delayInfos = new ArrayList<>();
    private CommonAdapter<PlugDelayInfo> adapter;
    /**
     * Running countdowns by road.
     */
    private SparseArray<CountDownTimer> timers = new SparseArray<>();

    /**
     * Any broadcast on the registered action counts as a fresh reply; the intent itself is not
     * read, the data comes from GlobalData.plugDelayBack.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDelayResponse();
        }
    };

    /**
     * Number of rows by device subtype: two, three or four for the multi-road feedback switches,
     * and 1 for any other type.
     */
    private int getRoadCount() {
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case FEEDBACK_SWITCH_2:
                return 2;
            case FEEDBACK_SWITCH_3:
                return 3;
            case FEEDBACK_SWITCH_4:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_delay_four, null);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.count_down_lv);
        // The pager rebuilds this view when the page comes back: the rows start again.
        delayInfos.clear();
        // Roads are numbered from 1, so a three-road switch gets roads 1, 2 and 3 at indices 0, 1
        // and 2.
        for (int road = 1; road <= getRoadCount(); road++) {
            delayInfos.add(new PlugDelayInfo((byte) road, false, 0, false));
        }
        adapter = new CommonAdapter<PlugDelayInfo>(getActivity(), R.layout.item_plug_time_delay, delayInfos) {
            @Override
            public void convert(final ViewHolder holder, final PlugDelayInfo item, int position) {
                holder.setText(R.id.tvName, String.format(Locale.ENGLISH, getString(R.string.text_switch_number), String.valueOf(item.mPlugId)));
                // A row is bound again for the same road after every reply's notifyDataSetChanged,
                // so the old countdown is stopped first; otherwise two timers would write into one
                // row.
                CountDownTimer running = timers.get(item.mPlugId);
                if (running != null) {
                    running.cancel();
                    timers.remove(item.mPlugId);
                }
                final TextView timeText = holder.getView(R.id.tv_hour);
                if (item.mPlugDelayOnOff) {
                    holder.getView(R.id.tvTime).setVisibility(View.GONE);
                    holder.getView(R.id.lly_time).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_01, item.mPlugStateAfterDelay ? R.string.plug_delay_on : R.string.plug_delay_off);
                    timeText.setText(formatSeconds(item.mPlugDelay));
                    // Counts down from the seconds the reply reported, ticking once a second; the
                    // long multiply keeps long delays from overflowing int milliseconds.
                    CountDownTimer timer = new CountDownTimer(item.mPlugDelay * 1000L, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            timeText.setText(formatSeconds((int) (millisUntilFinished / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            // When the local countdown ends the device is asked again, so the row
                            // turns idle from the device's reply rather than from local state.
                            requestDelays();
                        }
                    };
                    timer.start();
                    timers.put(item.mPlugId, timer);
                } else {
                    holder.getView(R.id.tvTime).setVisibility(View.VISIBLE);
                    holder.getView(R.id.lly_time).setVisibility(View.GONE);
                    timeText.setText(R.string.delay_completed);
                    holder.setText(R.id.tv_01, "");
                }
                holder.getView(R.id.tvTime).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the home admin may start a delay; anyone else gets a toast and no
                        // dialog.
                        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                            ToastUtils.show(getActivity(), getString(R.string.text_admin_onl));
                            return;
                        }
                        new PlugDelayTimeChooseDialog(getActivity(), new PlugDelayTimeChooseDialog.OnStartListener() {
                            @Override
                            public void onStart(int secH, int secM, int secS, int on) {
                                // Hours, minutes and seconds become one count, e.g. 1 h 2 min 5 s
                                // gives 3725 s; a nonzero on means the road ends switched on.
                                setDelay(new PlugDelayInfo(item.mPlugId, true, secH * 3600 + secM * 60 + secS, on != 0));
                            }
                        }).showDialog();
                    }
                });
                holder.getView(R.id.lly_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the running countdown sends a set with the delay off and zero
                        // seconds for that road.
                        setDelay(new PlugDelayInfo(item.mPlugId, false, 0, false));
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDelays();
            }
        });
        // Registered before the first request so its reply is not missed; onDestroyView
        // unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("onPlugDelayResponse"));
        requestDelays();
        return view;
    }

    /**
     * Formats seconds as hh:mm:ss, e.g. 3725 gives "01:02:05".
     */
    private static String formatSeconds(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private void requestDelays() {
        // The check request carries a road 1 placeholder; onDelayResponse reads every road from
        // the one reply.
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_CHECK, new PlugDelayInfo((byte) 1, false, 0, false));
    }

    private void setDelay(PlugDelayInfo info) {
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_SET, info);
    }

    /**
     * The reply lists the running delays; every other road is idle.
     */
    private void onDelayResponse() {
        // Ends the swipe spinner whether or not the reply came from a pull.
        refreshLayout.setRefreshing(false);
        for (int i = 0; i < delayInfos.size(); i++) {
            PlugDelayInfo state = new PlugDelayInfo((byte) (i + 1), false, 0, false);
            // If the list holds a road twice the last entry wins; roads absent from it are shown
            // idle.
            for (PlugDelayInfo running : GlobalData.plugDelayBack.mPlugAllState) {
                if (running.mPlugId == i + 1) {
                    state = running;
                }
            }
            delayInfos.set(i, state);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Stopping the timers keeps their ticks from writing into views of a destroyed layout; the
        // unregister pairs with the register in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        for (int i = 0; i < timers.size(); i++) {
            timers.valueAt(i).cancel();
        }
        timers.clear();
        super.onDestroyView();
    }
}
