/*
 * Shows the cycle alarm of the host device being edited in a pull-to-refresh list. A tap on a row
 * opens the alarm editor, and a tap on its switch flips the alarm on or off. The list is requested
 * from the native plug handle at startup, on pull-to-refresh and after a successful set. Replies
 * come back as broadcasts, which onMyReceive handles by reading the shared fields in GlobalData.
 * GlobalData.currentHome and GlobalData.editHost must already be set, because every request and
 * row uses their ids, subtype and name.
 */
package com.sylarex.newthinker.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.PlugCycleArmInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlugCycleAlarmActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PlugCycleArmAdapter adapter;
    /**
     * Backing list for the adapter, which holds this same instance, so onMyReceive refills it in
     * place and then notifies instead of replacing it.
     */
    private List<PlugCycleArmInfo> armInfoList;

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.plugCycleAlarmView);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        armInfoList = new ArrayList<>();
        // The cast works only because armInfoList was just created as an ArrayList.
        adapter = new PlugCycleArmAdapter(context, (ArrayList<PlugCycleArmInfo>) armInfoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reply arrives later as the onPlugCycleArmListGet broadcast, which does not
                // stop the spinner.
                GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The spinner is cleared after a fixed 3000 ms, whether or not the list reply has
                // arrived by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Initial fetch; onCreate registers the reply actions before calling initView, so this
        // reply can be received.
        GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        PlugCycleArmInfo info;
                        // Taps outside any row, such as below the last item, give null and are
                        // ignored.
                        View root = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (root != null) {
                            int position = recyclerView.getChildAdapterPosition(root);
                            View selectedView = root.findViewById(R.id.onOffbtn);
                            int x = (int) e.getX();
                            // Taps left of the switch button open the editor, taps on it toggle the alarm
                            if (x < selectedView.getX()) {
                                // Each alarm field is passed separately; keys mTimeO and mTimef
                                // carry the on and off timers.
                                info = armInfoList.get(position);
                                Intent intent = new Intent(context, EditCycFourActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putByte("DAY_OF_WEEK", info.getWeek());
                                bundle.putInt("StartTime", info.getStartTime());
                                bundle.putInt("EndTime", info.getEndTime());
                                bundle.putInt("mTimeO", info.getOnTimer());
                                bundle.putInt("mTimef", info.getOffTimer());
                                bundle.putByte("finalState", info.getFinalState());
                                // The switch id is the row position plus one, so the only row, at
                                // position 0, sends 1, matching the switch id 0x01 that convert
                                // checks.
                                bundle.putInt("SwitchId", (byte) (position + 1));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                PlugCycleArmInfo info2 = armInfoList.get(position);
                                // Any value other than 0 is treated as on, so 0 becomes 1 and
                                // every other value, including 1, becomes 0.
                                int onOff = 0;
                                if (info2.getOnOff() == 0) {
                                    onOff = 1;
                                }
                                // A new object is built from all the old fields with only on/off
                                // replaced; the list item itself is left unchanged, so the icon
                                // changes only after CYCLE_ARM_SET_SUCCEED triggers a new list
                                // fetch.
                                info2 = new PlugCycleArmInfo(info2.getSwitchId(), (byte) onOff,
                                        info2.getOnTimer(), info2.getOffTimer(), info2.getFinalState(),
                                        info2.getWeek(), info2.getStartTime(), info2.getEndTime(), info2.getName());
                                GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, info2);

                            }
                        }
                        // Returning true consumes the tap even when it hit no row.
                        return true;
                    }
                })));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plug_cycle_alarm);
        // Both reply actions are routed to onMyReceive, and they must be registered before
        // initView sends its first request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        filter.addAction("onPlugCycleArmListGet");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugCycleArmListGet":
                // The list is cleared first, so for subtypes other than PLUG and PLUG_POWER it
                // stays empty and the list shows no rows.
                armInfoList.clear();
                switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                    case PLUG:
                    case PLUG_POWER:
                        PlugCycleArmInfo info;
                        // With no alarms reported, a default row is built: switch id 1, off, zero
                        // timers, no weekdays and start and end 0, named from text_none. It
                        // renders as the once label, 00 : 00 to 00 : 00, with the closed icon.
                        if (GlobalData.cycleArmInfoList.size() == 0) {
                            ///< 占位功能
                            info = new PlugCycleArmInfo((byte) 0x01, (byte) 0x00, (short) 0x00, (short) 0x00, (byte) 0x00, (byte) 0x00, 0, 0, getString(R.string.text_none));
                            armInfoList.add(info);
                        } else {
                            // Only the first reported alarm is shown, even when
                            // GlobalData.cycleArmInfoList holds more.
                            info = GlobalData.cycleArmInfoList.get(0);
                            armInfoList.add(info);
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
                break;
            case "onPlugCycleArmSet":
                // The result of the last set request is read from the shared
                // GlobalData.cycleArmSetAck, not from the intent.
                switch (GlobalData.cycleArmSetAck) {
                    case CYCLE_ARM_SET_SUCCEED:
                        ToastUtils.show(context, R.string.tip_success);
                        // Refetching after success is what redraws the toggled switch icon.
                        GlobalData.soLib.plugHandle.plugCycleArmListGet(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                        break;
                    case CYCLE_ARM_SET_FULL:
                        ToastUtils.show(context, R.string.tip_full);
                        break;
                    case CYCLE_ARM_SET_FAIL:
                        ToastUtils.show(context, R.string.tip_fail);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Binds one PlugCycleArmInfo to item_list_plug_cycle_alaem and uses the outer activity's
     * context and strings.
     */
    class PlugCycleArmAdapter extends CommonAdapter<PlugCycleArmInfo> {


        public PlugCycleArmAdapter(Context context, List<PlugCycleArmInfo> data) {
            super(context, R.layout.item_list_plug_cycle_alaem, data);
        }

        @Override
        public void convert(ViewHolder holder, PlugCycleArmInfo info, int position) {
            String timerRepeat = TimeUtils.describeWeekdays(info.getWeek(), PlugCycleAlarmActivity.this.context);
            // An empty weekday description means no repeat days, which is shown as the once label.
            if (!timerRepeat.equals("")) {
                holder.setText(R.id.timerRepeat, timerRepeat);
            } else {
                holder.setText(R.id.timerRepeat, getString(R.string.text_once));
            }
            // The start time is treated as a count of minutes and split by integer division, so
            // 450 gives hours 7 and minute 30, shown as "07 : 30".
            int hours = (int) Math.floor(info.getStartTime() / 60);
            int minute = info.getStartTime() - (hours * 60);
            // Locale.ENGLISH keeps the zero-padded digits ASCII whatever the device locale is.
            String hStartTime = String.format(Locale.ENGLISH, "%02d", hours);
            String mStartTime = String.format(Locale.ENGLISH, "%02d", minute);
            String startTime = hStartTime + " : " + mStartTime;
            hours = (int) Math.floor(info.getEndTime() / 60);
            minute = info.getEndTime() - (hours * 60);
            String hEndTime = String.format(Locale.ENGLISH, "%02d", hours);
            String mEndTime = String.format(Locale.ENGLISH, "%02d", minute);
            String endTime = hEndTime + " : " + mEndTime;
            byte isOn = info.getOnOff();
            switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                case PLUG:
                case PLUG_POWER:
                    // The host device name is written only for switch id 1 on plug subtypes; for
                    // other rows this method does not set plugName.
                    if (info.getSwitchId() == (byte) 0x01)
                        holder.setText(R.id.plugName, GlobalData.editHost.mName);//PLUG名称
                    break;
                default:
                    break;
            }
            holder.setText(R.id.startTime, startTime);
            holder.setText(R.id.endTime, endTime);
            // An on/off value other than 0 or 1 leaves the button background as it was.
            if (isOn == (byte) 0x00) {
                (holder.getView(R.id.onOffbtn)).setBackgroundResource(R.mipmap.socket_list_close);
            } else if (isOn == (byte) 0x01) {
                (holder.getView(R.id.onOffbtn)).setBackgroundResource(R.mipmap.socket_list_open);
            }
        }
    }

}
