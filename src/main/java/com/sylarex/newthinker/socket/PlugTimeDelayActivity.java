/*
 * Shows and controls the single countdown delay of the plug being edited (GlobalData.editHost). A
 * check request is sent on open and on pull-to-refresh. Each "onPlugDelayResponse" broadcast
 * replaces the one-row list and re-renders it. The row's adapter runs a CountDownTimer while the
 * device reports an active delay. Tapping the idle time opens PlugDelayTimeChooseDialog, whose
 * onStart callback sends a set request. Tapping the running countdown sends a set request that
 * disables the delay. onDestroy cancels any timers the adapter still holds.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.PlugDelayTimeChooseDialog;
import com.gl.SylarexType;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugTimeDelayActivity extends BaseActivity
        implements PlugDelayTimeChooseDialog.OnStartListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; after initView it holds exactly one entry, because
     * onMyReceive clears it before adding the reported state.
     */
    private List<PlugDelayInfo> delayInfos;
    private PlugDelayAdapter adapter;
    /**
     * Cached once in onCreate before initView and used only by the add button; the row click
     * handlers ask the home handle again each time.
     */
    private boolean isAdmin = false;

    /**
     * Sends a delay check for channel 1; the reply arrives asynchronously as an
     * "onPlugDelayResponse" broadcast handled by onMyReceive.
     */
    private void requestPlugDelay(boolean refresh) {
        PlugDelayInfo info = new PlugDelayInfo((byte) 1, false, 0, false);
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_CHECK, info);
        if (refresh) {
            // The spinner is stopped after 2000 ms whether or not a reply has come, so a lost
            // reply cannot leave it spinning.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.count_down_lv);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        delayInfos = new ArrayList<>();
        // The body runs once, with i = 1, so the placeholder row uses the same channel number as
        // every request sent from this screen.
        for (int i = 1; i < 2; i++) {   // 一个插座只有一路延时
            PlugDelayInfo info = new PlugDelayInfo((byte) (i), false, 0, false);
            delayInfos.add(info);
        }

        adapter = new PlugDelayAdapter(context, delayInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPlugDelay(true);
            }
        });

        // The add button is shown and wired only for the PLUG_POWER subtype; for other plugs
        // onClick never receives imgAdd.
        if (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType) == SylarexType.PLUG_POWER) {
            View imgAdd = findViewById(R.id.imgAdd);
            imgAdd.setVisibility(View.VISIBLE);
            imgAdd.setOnClickListener(this);
        }

        // The initial check passes false so no timed spinner reset is posted.
        requestPlugDelay(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAdd:
                if (isAdmin) {
                    startActivity(new Intent(context, DoubleClickStartDelayAty.class));
                } else {
                    ToastUtils.show(context, getString(R.string.text_admin_onl));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_plug_time_delay);
        IntentFilter filter = new IntentFilter();
        // The action string must match the broadcast sent for delay replies, or onMyReceive is
        // never called.
        filter.addAction("onPlugDelayResponse");
        setBroadcastRegister(filter);
        // Must run before initView, because initView wires the button whose clicks read isAdmin.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    protected void onDestroy() {
        // timers is null until a row with an active delay has been bound; cancelling stops onTick
        // from writing to views of a destroyed activity.
        if (adapter != null && adapter.timers != null) {
            for (CountDownTimer t : adapter.timers) {
                t.cancel();
            }
            adapter.timers.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("onPlugDelayResponse")) {
            // Replies to both set and check carry the full state. An empty mPlugAllState leaves
            // the current row untouched, and only its first element is shown.
            switch (GlobalData.plugDelayBack.mPlugAction) {
                case PLUG_DELAY_SET:
                case PLUG_DELAY_CHECK:
                    if (GlobalData.plugDelayBack.mPlugAllState.size() > 0) {
                        delayInfos.clear();
                        delayInfos.add(GlobalData.plugDelayBack.mPlugAllState.get(0));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart(int secH, int secM, int secS, int on) {
        // The dialog's fields are converted to total seconds; for example 1 h, 2 min, 3 s gives
        // 3600 + 120 + 3 = 3723. Any nonzero on means the plug is switched on when the delay ends.
        PlugDelayInfo info = new PlugDelayInfo((byte) 1, true, (secH * 3600) + (secM * 60) + secS, on != 0);
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_SET, info);
    }

    class PlugDelayAdapter extends CommonAdapter<PlugDelayInfo> {
        /**
         * Timers are indexed by adapter position and the list is created lazily the first time an
         * active delay is bound.
         */
        private List<CountDownTimer> timers;

        public PlugDelayAdapter(Context context, List<PlugDelayInfo> datas) {
            super(context, R.layout.item_plug_time_delay, datas);
        }

        @Override
        public void convert(final ViewHolder holder, PlugDelayInfo item, int position) {
            holder.setText(R.id.tvName, GlobalData.editHost.mName);
            if (item.mPlugDelayOnOff) {
                // Every notifyDataSetChanged rebinds the row, so the previous timer at this
                // position is cancelled and removed first. Otherwise two timers would write to the
                // same holder.
                if (timers == null) {
                    timers = new ArrayList<>();
                } else if (position < timers.size()) {
                    timers.get(position).cancel();
                    timers.remove(position);
                }
                holder.getView(R.id.tvTime).setVisibility(View.GONE);
                holder.getView(R.id.lly_time).setVisibility(View.VISIBLE);
                // The seconds are split into hh:mm:ss; for example 3723 gives hour 1, minter (3723
                // - 3600) / 60 = 2 and second 3, shown as "01:02:03".
                int hour = item.mPlugDelay / 3600;
                int minter = (item.mPlugDelay - (hour * 3600)) / 60;
                int second = item.mPlugDelay - (hour * 3600) - (minter * 60);
                String hourStr = String.format(Locale.ENGLISH, "%02d", hour);
                String minStr = String.format(Locale.ENGLISH, "%02d", minter);
                String secStr = String.format(Locale.ENGLISH, "%02d", second);

                TextView tvTime = holder.getView(R.id.tv_hour);
                tvTime.setText(hourStr + ":" + minStr + ":" + secStr);
                tvTime.setTextColor(getResources().getColor(R.color.text_gray_626262));
                TextView tvState = holder.getView(R.id.tv_01);
                if (item.mPlugStateAfterDelay)
                    tvState.setText(R.string.plug_delay_on);
                else
                    tvState.setText(R.string.plug_delay_off);

                // Counts down from the reported delay in milliseconds, with one tick per second,
                // and rewrites tv_hour on each tick.
                final CountDownTimer timer = new CountDownTimer(item.mPlugDelay * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // For example 3723000 ms gives h = 1, leaving 123000, then m = 2, leaving
                        // 3000, then s = 3.
                        long h = millisUntilFinished / (60 * 60 * 1000);
                        millisUntilFinished -= h * (60 * 60 * 1000);
                        long m = millisUntilFinished / (60 * 1000);
                        millisUntilFinished -= m * (60 * 1000);
                        long s = millisUntilFinished / 1000;
                        String hourStr = String.format(Locale.ENGLISH, "%02d", h);
                        String minStr = String.format(Locale.ENGLISH, "%02d", m);
                        String secStr = String.format(Locale.ENGLISH, "%02d", s);
                        holder.setText(R.id.tv_hour, hourStr + ":" + minStr + ":" + secStr);
                    }

                    // When the count ends, the row is put into the same idle state as the inactive
                    // branch, without waiting for the device to report.
                    public void onFinish() {
                        holder.getView(R.id.tvTime).setVisibility(View.VISIBLE);
                        holder.getView(R.id.lly_time).setVisibility(View.GONE);
                        TextView tvTime = holder.getView(R.id.tv_hour);
                        tvTime.setText(R.string.delay_completed);
                        tvTime.setTextColor(getResources().getColor(R.color.main_color_focus));
                        holder.setText(R.id.tv_01, "");
                    }
                };
                timer.start();
                // Inserted at the row's position so that a later bind of the same position finds
                // and cancels it.
                timers.add(position, timer);
            } else {
                // With the delay off, a timer still running for this position is cancelled so it
                // cannot overwrite the idle text.
                if (timers != null) {
                    if (position < timers.size()) {
                        timers.get(position).cancel();
                        timers.remove(position);
                    }
                }
                holder.getView(R.id.tvTime).setVisibility(View.VISIBLE);
                holder.getView(R.id.lly_time).setVisibility(View.GONE);
                TextView tvTime = holder.getView(R.id.tv_hour);
                tvTime.setText(R.string.delay_completed);
                tvTime.setTextColor(getResources().getColor(R.color.main_color_focus));
                holder.setText(R.id.tv_01, "");
            }
            // Admin rights are checked live here; the dialog gets the activity as its listener, so
            // confirming calls onStart.
            holder.getView(R.id.tvTime).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId))
                        new PlugDelayTimeChooseDialog(PlugTimeDelayActivity.this.context, PlugTimeDelayActivity.this).showDialog();
                    else
                        ToastUtils.show(PlugTimeDelayActivity.this.context, getString(R.string.text_admin_onl));
                }
            });

            holder.getView(R.id.lly_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting channel 1 with the delay disabled and 0 seconds clears it on the
                    // device; the row changes only when the set reply reaches onMyReceive.
                    PlugDelayInfo info = new PlugDelayInfo((byte) 1, false, 0, false);
                    GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, PlugDelayAction.PLUG_DELAY_SET, info);
                }
            });
        }
    }
}
