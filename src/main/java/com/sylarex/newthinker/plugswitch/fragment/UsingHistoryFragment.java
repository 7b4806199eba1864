/*
 * Shows a plug's on/off usage history as a pull-to-refresh list, newest first. onCreateView builds
 * the list, registers a local broadcast receiver and then asks the native plug handle for the
 * records of the current home and edited device. The records arrive later as an
 * "onPlugGetActRecord" broadcast. Its handler copies GlobalData.plugActRecords into the list the
 * adapter shares, sorts it and redraws. A pull-to-refresh starts a 3-second timeout that the next
 * record broadcast cancels. onDestroyView cancels that timeout and unregisters the receiver.
 */
package com.sylarex.newthinker.plugswitch.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.SwitchNotes;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.PlugActRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsingHistoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter in initViews, so handleBroadcast refills it
     * in place; assigning a new list here would leave the adapter showing the old contents.
     */
    private ArrayList<PlugActRecord> records = new ArrayList<>();
    private PlugRecordAdapter adapter;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver actRecordReceiver;
     /**
      * Bound to the looper of the thread that constructs the fragment, so refreshTimeoutTask runs
      * on that thread and may touch refreshLayout from there.
      */
     Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_using_history, null);
        initViews(view);
        // Runs after initViews so that adapter and refreshLayout already exist when the first
        // broadcast reaches handleBroadcast.
        requestActRecords();

        return view;
    }

    private void requestActRecords() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugGetActRecord");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceStateCtrlOk");
        // The receiver is registered before the request goes out, so the reply broadcast has a
        // listener waiting for it.
        registerActRecordReceiver(intentFilter);
        // Nothing is returned here: the records come back through the "onPlugGetActRecord"
        // broadcast. GlobalData.soLib, currentHome and editHost must already be set when the
        // fragment's view is created.
        GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_using_history);
        recyclerView = view.findViewById(R.id.rv_using_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line));
        recyclerView.addItemDecoration(divider);
        adapter = new PlugRecordAdapter(getActivity(), records);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // If no record broadcast arrives within 3000 ms, refreshTimeoutTask stops the
                // spinner and shows a timeout toast. Repeated pulls post further copies, and
                // removeCallbacks removes every pending copy at once.
                handler.postDelayed(refreshTimeoutTask,3000);
            }
        });
    }
    private Runnable refreshTimeoutTask=new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), R.string.text_refresh_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    private void handleBroadcast(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugGetActRecord":
            // Cancels any pending timeout, whether or not this reply answers a pull-to-refresh.
            handler.removeCallbacks(refreshTimeoutTask);
                refreshLayout.setRefreshing(false);
                records.clear();
                // Copies out of the global store, so the sorting below reorders only this
                // fragment's list and leaves GlobalData.plugActRecords in its received order.
                records.addAll(GlobalData.plugActRecords);
                sortRecordsByTime();
                adapter.notifyDataSetChanged();
                break;
            case "thinkerSubStateOk":
            case "deviceStateCtrlOk":
                //订阅、控制成功后都重新获取使用记录
                GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
        }
    }

    private void registerActRecordReceiver(@NonNull IntentFilter intentFilter) {
        actRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(intent);
            }
        };
        broadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        broadcastManager.registerReceiver(actRecordReceiver, intentFilter);
    }

    /**
     * 按使用时间实现从新到旧排序
     */
    private void sortRecordsByTime() {
        // For every pair (i, j) the two entries are swapped when the one at i is newer, and with i
        // sweeping the whole list this leaves it ordered by getActTime() descending. Example with
        // times [1, 3, 2]: i=1, j=0 swaps to [3, 1, 2]; then i=2, j=1 swaps to [3, 2, 1]. Equal
        // times are never swapped, and the cost is n² comparisons.
        for (int i = 0; i < records.size(); i++) {
            for (int j = 0; j < records.size(); j++) {
                if (records.get(i).getActTime() > records.get(j).getActTime()) {
                    PlugActRecord recordAtI = records.get(i);
                    PlugActRecord recordAtJ = records.get(j);
                    // Each remove followed by add at the same index replaces one element and keeps
                    // the size. Indices i and j therefore stay valid, and the two pairs together
                    // exchange the entries.
                    records.remove(i);
                    records.add(i, recordAtJ);
                    records.remove(j);
                    records.add(j, recordAtI);
                }
            }
        }

    }

    /**
     * Binds each record to a row showing the date and time of day, an on/off icon, what triggered
     * the action, and which switch channel acted.
     */
    class PlugRecordAdapter extends CommonAdapter<PlugActRecord> {

        public PlugRecordAdapter(Context context, ArrayList<PlugActRecord> datas) {
            super(context, R.layout.adapter_item_plug_record, datas);
        }

        /**
         * timestampString holds seconds and is multiplied by 1000 to get milliseconds. It is
         * formatted with the device's default time zone and locale. A non-numeric string throws
         * NumberFormatException.
         */
        public String TimeStamp2Date(String timestampString, String formats) {
            Long timestamp = Long.parseLong(timestampString) * 1000;
            return new SimpleDateFormat(formats).format(new Date(timestamp));
        }

        @Override
        public void convert(ViewHolder holder, PlugActRecord actRecord, int position) {
            // With this fixed pattern the date occupies characters 0–9 and a space sits at index
            // 10. The first substring takes the date and the second takes the HH:mm:ss part.
            String full_time = TimeStamp2Date(Integer.toString(actRecord.getActTime()), "yyyy-MM-dd HH:mm:ss");
            holder.setText(R.id.tv_time, full_time.substring(0, 10));
            holder.setText(R.id.tv_day_time, full_time.substring(11));
            // Only state 0 shows the off icon; any other value shows on.
            if (actRecord.getPlugState() == 0) {
                holder.setImageResource(R.id.iv_plug_state, R.mipmap.dianliang_switch_off);
            } else {
                holder.setImageResource(R.id.iv_plug_state, R.mipmap.dianliang_switch_on);
            }

            SwitchNotes switchNotes = new SwitchNotes("", "", "", "");
            // Fetched again for every bound row. The notes are used only when the list has exactly
            // four entries; otherwise all four stay empty and every multi-channel row falls back
            // to the batch-switch text.
            List<String> notes = GlobalData.soLib.roomHandle
                    .getSwitchNoteList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (notes.size() == 4) {
                switchNotes.firstNote = notes.get(0);
                switchNotes.secondNote = notes.get(1);
                switchNotes.thirdNote = notes.get(2);
                switchNotes.fourthNote = notes.get(3);
            }
            // Type 1 shows the controlling user's name and types 2–6 show fixed localized labels.
            // Any other value sets empty text, so a recycled row does not keep an earlier label.
            switch (actRecord.getCtrlType()) {
                case 1:
                    holder.setText(R.id.tv_operator, actRecord.getCtrlUser());
                    break;
                case 2:
                    holder.setText(R.id.tv_operator, UsingHistoryFragment.this.getResources().getString(R.string.text_remote_control));
                    break;
                case 3:
                    holder.setText(R.id.tv_operator, UsingHistoryFragment.this.getResources().getString(R.string.text_timer_power_off));
                    break;
                case 4:
                    holder.setText(R.id.tv_operator, UsingHistoryFragment.this.getResources().getString(R.string.text_timer_power_on));
                    break;
                case 5:
                    holder.setText(R.id.tv_operator, UsingHistoryFragment.this.getResources().getString(R.string.text_auto_power_on));
                    break;
                case 6:
                    holder.setText(R.id.tv_operator, UsingHistoryFragment.this.getResources().getString(R.string.text_auto_power_off));
                    break;
                default:
                    holder.setText(R.id.tv_operator, "");
                    break;
            }
            // A one-channel switch shows the host's name. For two- to four-channel switches,
            // actNum picks the note crosswise: 1 → second note, 2 → fourth, 3 → third, 4 → first,
            // and an empty note shows the batch-switch text. Other device types, and actNum
            // outside 1–4, leave tv_switch_name as it was.
            switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                case FEEDBACK_SWITCH_1:
                    holder.setText(R.id.tv_switch_name, GlobalData.editHost.mName);
                    break;
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    switch (actRecord.getActNum()) {
                        case 1:
                            if (switchNotes.getSecondNote().equals("")) {
                                holder.setText(R.id.tv_switch_name, getString(R.string.text_batch_switch));
                            } else {
                                holder.setText(R.id.tv_switch_name, switchNotes.getSecondNote());
                            }
                            break;
                        case 2:
                            if (switchNotes.getFourthNote().equals("")) {
                                holder.setText(R.id.tv_switch_name, getString(R.string.text_batch_switch));
                            } else {
                                holder.setText(R.id.tv_switch_name, switchNotes.getFourthNote());
                            }
                            break;
                        case 3:
                            if (switchNotes.getThirdNote().equals("")) {
                                holder.setText(R.id.tv_switch_name, getString(R.string.text_batch_switch));
                            } else {
                                holder.setText(R.id.tv_switch_name, switchNotes.getThirdNote());
                            }
                            break;
                        case 4:
                            if (switchNotes.getFirstNote().equals("")) {
                                holder.setText(R.id.tv_switch_name, getString(R.string.text_batch_switch));
                            } else {
                                holder.setText(R.id.tv_switch_name, switchNotes.getFirstNote());
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before unregistering so the timeout cannot fire against a destroyed view. The
        // null check covers a view torn down before requestActRecords assigned the receiver.
        handler.removeCallbacks(refreshTimeoutTask);
        if (actRecordReceiver != null) {
            Log.e("BaseFragment","unregisterReceiver");
            broadcastManager.unregisterReceiver(actRecordReceiver);
        }
        super.onDestroyView();
    }
}
