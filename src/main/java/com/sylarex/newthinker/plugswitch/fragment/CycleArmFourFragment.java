/*
 * Shows and edits per-switch cycle timers for the device in GlobalData.editHost. initData
 * registers a local broadcast receiver and asks the plug handle for the timer list. The
 * "onPlugCycleArmListGet" reply is read from GlobalData.cycleArmInfoList into cycleArmInfos, which
 * gets one row per switch the device type has, and CycleArmAdapter renders that list. Tapping a
 * row opens FuJinEditCycFourActivity, and its result is sent back through plugCycleArmSet. Tapping
 * the toggle sends a flipped on/off copy of the timer. A successful set acknowledgement triggers a
 * fresh list fetch, so the rows always come from the device's reply.
 */
package com.sylarex.newthinker.plugswitch.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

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
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.plugswitch.FuJinEditCycFourActivity;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.PlugCycleArmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 周期
 */
public class CycleArmFourFragment extends Fragment {
    /**
     * Created in registerReceiver and unregistered in onDestroyView, so one registration lives for
     * each created view.
     */
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    /**
     * This same list instance is handed to the adapter, so handleBroadcast changes it in place and
     * then calls notifyDataSetChanged instead of replacing it.
     */
    public List<PlugCycleArmInfo> cycleArmInfos = new ArrayList<>();
    RecyclerView recyclerView;
    CycleArmAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to stop the
     * refresh spinner after a delay.
     */
    Handler handler = new Handler();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Builds the repeat-days label from the low seven bits, 0x01 for Monday up to 0x40 for Sunday;
     * bit 0x80 is never tested. For example, 0x7F gives the everyday text, 0x1F the workday text,
     * 0x60 the weekend text, and 0x05 gives Monday and Wednesday joined by a comma. A value of 0
     * returns an empty string, which convert replaces with the no-cycle text.
     */
    private String formatWeekDays(byte days) {
        String result = "";
        boolean monAll = false, tueAll = false, wedAll = false, thurAll = false, friAll = false, satAll = false, sunAll = false;
        if ((byte) (days & 0x01) == 0x01) {
            result += getString(R.string.text_monday) + ",";
            monAll = true;
        }
        if ((byte) (days & 0x02) == 0x02) {
            result += getString(R.string.text_tuesday) + ",";
            tueAll = true;
        }
        if ((byte) (days & 0x04) == 0x04) {
            result += getResources().getString(R.string.text_wednesday) + ",";
            wedAll = true;
        }
        if ((byte) (days & 0x08) == 0x08) {
            result += getString(R.string.text_thursday) + ",";
            thurAll = true;
        }
        if ((byte) (days & 0x10) == 0x10) {
            result += getString(R.string.text_friday) + ",";
            friAll = true;
        }
        if ((byte) (days & 0x20) == 0x20) {
            result += getString(R.string.text_saturday) + ",";
            satAll = true;
        }
        if ((byte) (days & 0x40) == 0x40) {
            result += getString(R.string.text_sunday) + ",";
            sunAll = true;
        }
        // The three named patterns must match exactly: 0x3F includes Saturday, so it falls through
        // to the comma-joined list instead of the workday text.
        if (monAll && tueAll && wedAll && thurAll && friAll && satAll && sunAll) {
            result = getString(R.string.text_everyday);
        } else if (monAll && tueAll && wedAll && thurAll && friAll && !satAll && !sunAll) {
            result = getString(R.string.text_workday);
        } else if (!monAll && !tueAll && !wedAll && !thurAll && !friAll && satAll && sunAll) {
            result = getString(R.string.text_weekend);
        } else {
            // Each day was appended with a trailing comma, so only the last one is trimmed here.
            if (result.endsWith(",")) {
                return result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The layout manager, divider and adapter are set here, before initData, because a list
        // reply may arrive at any time after the request and handleBroadcast uses adapter and
        // refreshLayout.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_8dp_f5f5f5));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CycleArmAdapter(getActivity(), cycleArmInfos);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-requests the list. The spinner is cleared either by the list reply in
                // handleBroadcast or by this 3-second timeout, whichever comes first, so a device
                // that never answers does not leave it spinning.
                GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            //单击
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap into the adapter position of the row under the finger; taps
                // between rows find no child and are ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    View view = child.findViewById(R.id.view_open_close);
                    // Splits the row by the toggle's left edge: a tap to its left opens the
                    // editor, and a tap at or right of it flips on/off. The tap x is in
                    // RecyclerView coordinates and the toggle's x is relative to its parent.
                    if ((int) e.getX() < view.getX()) {
                        Intent intent = new Intent(getActivity(), FuJinEditCycFourActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putByte("DAY_OF_WEEK", cycleArmInfos.get(position).getWeek());
                        bundle.putInt("StartTime", cycleArmInfos.get(position).getStartTime());
                        bundle.putInt("EndTime", cycleArmInfos.get(position).getEndTime());
                        bundle.putInt("mTimeO", cycleArmInfos.get(position).getOnTimer());
                        bundle.putInt("mTimef", cycleArmInfos.get(position).getOffTimer());
                        bundle.putByte("finalState", cycleArmInfos.get(position).getFinalState());
                        // The switch id goes under both "roads" and "SwitchId"; onActivityResult
                        // reads it back only from "SwitchId".
                        bundle.putInt("roads", cycleArmInfos.get(position).mSwitchId);
                        bundle.putInt("SwitchId", cycleArmInfos.get(position).mSwitchId);
                        intent.putExtras(bundle);

                        // Request code 1 is what onActivityResult checks for before it sends the
                        // edited timer.
                        startActivityForResult(intent, 1);
                    } else { //打开/关闭
                        PlugCycleArmInfo weekInfo = cycleArmInfos.get(position);
                        // Any on/off value other than 0 becomes 0, so 1 flips to 0 and 0 flips to
                        // 1.
                        int onOff = weekInfo.getOnOff() == 0 ? 1 : 0;
                        // Builds a new PlugCycleArmInfo with only on/off changed instead of
                        // changing the row's object, so the list still shows the old state until
                        // the device's set acknowledgement leads to a re-fetch.
                        PlugCycleArmInfo cycleArmInfo = new PlugCycleArmInfo(weekInfo.getSwitchId(), (byte) onOff,
                                weekInfo.getOnTimer(), weekInfo.getOffTimer(), weekInfo.getFinalState(), weekInfo.getWeek(),
                                weekInfo.getStartTime(), weekInfo.getEndTime(), weekInfo.getName());
                        GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, cycleArmInfo);
                        Log.e("CycleArmFourFragment", "onSingleTapUp: onMyReceive: onPlugCycleArmSet -----------------------》");
                    }
                }
                // Returning true marks every single tap as consumed, including taps that found no
                // row.
                return true;
            }
        })));
    }

    /**
     * Listens for three actions: the list reply, the set acknowledgement and a sub-device set
     * confirmation. It registers before sending the first list request so the reply cannot arrive
     * with no receiver in place.
     */
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        filter.addAction("onPlugCycleArmListGet");
        filter.addAction("thinkerSubSetOk");
        registerReceiver(filter);
        GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * Binds one PlugCycleArmInfo to one row of item_pug_recyclerview, showing days, start and end
     * times, switch name and label, and the on/off icon.
     */
    class CycleArmAdapter extends CommonAdapter<PlugCycleArmInfo> {
        public CycleArmAdapter(Context context, List<PlugCycleArmInfo> datas) {
            super(context, R.layout.item_pug_recyclerview, datas);
        }

        @SuppressLint("NewApi")
        @Override
        public void convert(ViewHolder holder, final PlugCycleArmInfo info, int position) {
            // The week byte is the same bit mask that formatWeekDays decodes.
            byte selectDay = info.getWeek();

            String weeks = formatWeekDays(selectDay);
            if (!weeks.equals("")) {
                holder.setText(R.id.tv_date, weeks);
            } else {
                holder.setText(R.id.tv_date, getString(R.string.text_no_cycle));
            }
            String startTimeText, endTimeText;
            //开启时间
            int startHour = (int) Math.floor(info.getStartTime() / 60);
            int startMinute = info.getStartTime() - startHour * 60;//把小时的分钟数去除就是几分钟了

            startTimeText = String.format(Locale.ENGLISH, "%02d", startHour)
                    + " : " + String.format(Locale.ENGLISH, "%02d", startMinute);
            //持续时间
            int endHour = (int) Math.floor(info.getEndTime() / 60);
            // The end time is split and padded the same way as the start time, so 1439 shows as
            // "23 : 59".
            int endMinute = info.getEndTime() - endHour * 60;//把小时的分钟数去除就是几分钟了
            endTimeText = String.format(Locale.ENGLISH, "%02d", endHour)
                    + " : " + String.format(Locale.ENGLISH, "%02d", endMinute);
            //开关
            byte onOff = info.getOnOff();
            String roadName;
            SwitchNotes notes = new SwitchNotes("", "", "", "");
            // The notes are fetched again for every bound row. They are used only when exactly
            // four come back; otherwise every note stays empty and each row shows the name hint.
            List<String> noteList = GlobalData.soLib.roomHandle.getSwitchNoteList(GlobalData.currentHome.mHomeId
                    , GlobalData.editHost.mDeviceId);
            if (noteList.size() == 4) {
                notes.firstNote = noteList.get(0);
                notes.secondNote = noteList.get(1);
                notes.thirdNote = noteList.get(2);
                notes.fourthNote = noteList.get(3);
            }
            // Names come from the note matching the row's switch id, with the hint text when that
            // note is empty. Switch ids outside 1 to 4 and device types not listed here leave the
            // name and number views unchanged.
            switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    switch (info.getSwitchId()) {
                        case 1:
                            if (notes.getFirstNote().equals("")) {
                                holder.setText(R.id.tv_fujin_name, getString(R.string.text_device_name_hint));
                            } else {
                                holder.setText(R.id.tv_fujin_name, notes.getFirstNote());
                            }
                            //设置第一路用电总开关
                            roadName = getString(R.string.text_switch_one);
                            holder.setText(R.id.tv_fujin_number, roadName);
                            break;
                        case 2:
                            if (notes.getSecondNote().equals("")) {
                                holder.setText(R.id.tv_fujin_name, getString(R.string.text_device_name_hint));
                            } else {
                                holder.setText(R.id.tv_fujin_name, notes.getSecondNote());
                            }
                            roadName = getString(R.string.text_switch_two);
                            holder.setText(R.id.tv_fujin_number, roadName);
                            break;
                        case 3:
                            if (notes.getThirdNote().equals("")) {
                                holder.setText(R.id.tv_fujin_name, getString(R.string.text_device_name_hint));
                            } else {
                                holder.setText(R.id.tv_fujin_name, notes.getThirdNote());
                            }
                            roadName = getString(R.string.text_switch_three);
                            holder.setText(R.id.tv_fujin_number, roadName);
                            break;
                        case 4:
                            //设置第四路用电总开关
                            if (notes.getFourthNote().equals("")) {
                                holder.setText(R.id.tv_fujin_name, getString(R.string.text_device_name_hint));
                            } else {
                                holder.setText(R.id.tv_fujin_name, notes.getFourthNote());
                            }
                            roadName = getString(R.string.text_switch_four);
                            holder.setText(R.id.tv_fujin_number, roadName);
                            break;

                        default:
                            break;
                    }
                    break;
                case FEEDBACK_SWITCH_1:
                    //设置第一路用电总开关
                    if (notes.getFirstNote().equals("")) {
                        holder.setText(R.id.tv_fujin_name, getString(R.string.text_device_name_hint));
                    } else {
                        holder.setText(R.id.tv_fujin_name, notes.getFirstNote());
                    }
                    roadName = getString(R.string.text_switch_one);
                    holder.setText(R.id.tv_fujin_number, roadName);
                    break;

                default:
                    break;
            }
            //开启时间
            holder.setText(R.id.tv_time, startTimeText);
            //持续时间
            holder.setText(R.id.tv_sustain_time, endTimeText);
            // Only 0 and 1 pick a drawable; any other value leaves the row's current background as
            // it is.
            switch (onOff) {
                case 0:
                    holder.getView(R.id.view_open_close).setBackgroundResource(R.drawable.selector_device_off);
                    break;
                case 1:
                    holder.getView(R.id.view_open_close).setBackgroundResource(R.drawable.selector_device_on);
                    break;
            }
            // A click listener is set again on every bind, so the listener on a recycled row
            // always refers to the info object currently bound to it.
            holder.getView(R.id.view_open_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = GlobalData.editHost.mDeviceId;
                    int onOff = info.getOnOff() == 0 ? 1 : 0;

                    PlugCycleArmInfo cycleArmInfo = new PlugCycleArmInfo(info.getSwitchId(), (byte) onOff,
                            info.getOnTimer(), info.getOffTimer(), info.getFinalState(), info.getWeek(),
                            info.getStartTime(), info.getEndTime(), info.getName());
                    int result = GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId, id, cycleArmInfo);
                    // A return of 0 only updates this row's on/off icon until the next list fetch
                    // redraws it.
                    if (result == 0) {
                        holder.getView(R.id.view_open_close).setBackgroundResource(onOff == 0 ? R.drawable.selector_device_off : R.drawable.selector_device_on);
                    }
                }
            });
        }
    }

    /**
     * 此时不需要增加从0开始的数量
     */
    private void fillSwitchList(int switchNum, List<PlugCycleArmInfo> roadSwitchInfoList) {
        // An empty reply takes the same result as the loop below would give with no matches, all
        // placeholders.
        if (roadSwitchInfoList.size() == 0) {
            for (int i = 1; i <= switchNum; i++) {
                PlugCycleArmInfo weekAlarmInfoInit = new PlugCycleArmInfo((byte) i, (byte) 0, (short) 0, (short) 0,
                        (byte) 0, (byte) 0b00000000, 0,0,getString(R.string.text_device_name_hint));
                cycleArmInfos.add(weekAlarmInfoInit);
            }
        } else {
            for (int i = 1; i <= switchNum; i++) {
                boolean isAdd = false;
                for (PlugCycleArmInfo cycleArmInfo : roadSwitchInfoList) {
                    if (i == cycleArmInfo.getSwitchId()) {
                        Log.e("CycleArmFourFragment", "getSwitchId = " + cycleArmInfo.getSwitchId());
                        cycleArmInfos.add(cycleArmInfo);
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    PlugCycleArmInfo weekAlarmInfoInit = new PlugCycleArmInfo((byte) i, (byte) 0, (short) 0,
                            (short) 0, (byte) 0, (byte) 0b00000000, 0,0, getString(R.string.text_device_name_hint));
                    cycleArmInfos.add(weekAlarmInfoInit);
                }
            }
        }
    }

    /**
     * Runs for every action registered in initData. The list branch rebuilds the rows from the
     * shared GlobalData list instead of from the intent extras.
     */
    public void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        Log.e("CycleArmFourFragment", "onMyReceive: " + action);
        if (action.equals("onPlugCycleArmListGet")) {
            // Clears the pull-to-refresh spinner early when the reply arrives before the 3-second
            // timeout.
            refreshLayout.setRefreshing(false);
            List<PlugCycleArmInfo> roadSwitchInfoList = GlobalData.cycleArmInfoList;
            cycleArmInfos.clear();
            switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                case FEEDBACK_SWITCH_1:
                    // A single-switch device shows one row. With no entries it gets a placeholder
                    // for switch 1, and with exactly one entry that entry is used whatever its id.
                    // With two or more entries, and for device types not listed, the list stays
                    // empty.
                    if (roadSwitchInfoList.size() == 0) {
                        PlugCycleArmInfo weekAlarmInfoInit = new PlugCycleArmInfo((byte) 1, (byte) 0, (short) 0,
                                (short) 0, (byte) 0, (byte) 0b00000000, 0,0,getString(R.string.text_device_name_hint));
                        cycleArmInfos.add(0, weekAlarmInfoInit);
                    } else if (roadSwitchInfoList.size() == 1) {
                        cycleArmInfos.add(roadSwitchInfoList.get(0));
                    }
                    break;
                case FEEDBACK_SWITCH_3:
                    fillSwitchList(3, roadSwitchInfoList);
                    break;
                case FEEDBACK_SWITCH_2:
                    fillSwitchList(2, roadSwitchInfoList);
                    break;
                case FEEDBACK_SWITCH_4:
                    fillSwitchList(4, roadSwitchInfoList);
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
        }
        if (action.equals("onPlugCycleArmSet")) {
            // The outcome is read from GlobalData.cycleArmSetAck rather than from the intent, so
            // it must be set before this broadcast is sent.
            switch (GlobalData.cycleArmSetAck) {
                case CYCLE_ARM_SET_SUCCEED:
                    // On success the list is fetched again, and only that reply updates the rows.
                    GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    break;
                case CYCLE_ARM_SET_FAIL:
                    Toast.makeText(getActivity(), R.string.text_set_fault, Toast.LENGTH_SHORT).show();
                    break;
                case CYCLE_ARM_SET_FULL:
                    Toast.makeText(getActivity(), R.string.text_map_switch_full, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        if (action.equals("thinkerSubSetOk")) {
            // A sub-device set confirmation also reloads the list, so the rows show what the
            // device now holds.
            GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the editor started with request code 1 and finishing with result code
        // 4 are sent; any other result leaves the device unchanged.
        if (requestCode == 1 && resultCode == 4) {
            Bundle bundle = data.getExtras();

            byte selectDay = bundle.getByte("DAY_OF_WEEK");
            byte chooseHour = bundle.getByte("HOUR");
            byte chooseMinute = bundle.getByte("MINUTE");
            byte chooseHourE = bundle.getByte("chooseHourE");
            byte chooseMinuteE = bundle.getByte("chooseMinuteE");
            int mTimeOn = bundle.getInt("mTimeO");
            int mTimef = bundle.getInt("mTimef");
            byte finalState = bundle.getByte("finalState");
            int mSwitchId = bundle.getInt("SwitchId");

            // Start and end are packed back into minutes since midnight, so hour 7 and minute 45
            // become 465. The timer is always sent as enabled (0x01) with an empty name. The list
            // shown here changes only after the set acknowledgement causes a re-fetch.
            PlugCycleArmInfo cycleArmInfo = new PlugCycleArmInfo((byte) mSwitchId,
                    (byte) 0x01, (short) mTimeOn, (short) mTimef, finalState, selectDay,
                    chooseHour * 60 + chooseMinute,
                    chooseHourE * 60 + chooseMinuteE, "");
            GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, cycleArmInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent. initView must run before initData, because the first list
        // reply needs the adapter and refresh layout.
        View view = inflater.inflate(R.layout.fragment_day_fudp, null);
        initView(view);
        initData();
        return view;

    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was destroyed before initData registered the receiver.
        if (receiver != null) {
            Log.e("BaseFragment", "unregisterReceiver");
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    private void registerReceiver(IntentFilter filter) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(intent);
            }
        };
        // The instance is taken from the application object rather than the activity. The receiver
        // stays registered until onDestroyView, and LocalBroadcastManager delivers its broadcasts
        // on the main thread, so handleBroadcast can touch views directly.
        broadcastManager = LocalBroadcastManager.getInstance(CrashApplication.getInstance());
        broadcastManager.registerReceiver(receiver, filter);

    }
}
