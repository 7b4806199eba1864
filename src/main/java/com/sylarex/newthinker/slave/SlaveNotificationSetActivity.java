/*
 * Lists the timed notifications of the slave device in GlobalData.editHost and lets the user add
 * them, edit them or switch them on and off. The list is fetched on every resume and on
 * pull-to-refresh. The "SlaveDurationNotifyGetOk" broadcast then copies
 * GlobalData.slaveNotificationList into notifications and redraws. A tap on a row's switch sends
 * an UPDATE with the flag flipped, and "SlaveDurationNotifySetOk" triggers a fresh fetch so the
 * row shows the device's state. Adding and editing hand off to SlaveNotifyTimerActivity, and the
 * row being edited is passed through GlobalData.editNotificationInfo.
 */
package com.sylarex.newthinker.slave;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SlaveNotificationSetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. Each fetch refills it in place, so the adapter keeps
     * working on the same list object.
     */
    private List<SlaveDurationNotify> notifications = new ArrayList<>();
    private HeaderAndFooterWrapper headerWrapper;
    private SlaveNotificationAdapter adapter;
    private ErrorMessageTask timeoutTask;
    /**
     * Read once in onCreate. Adding a notification and toggling one need it; opening a row for
     * editing does not.
     */
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_notification_set);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SlaveDurationNotifyGetOk");
        filter.addAction("SlaveDurationNotifySetOk");
        filter.addAction("SlaveDurationNotifySetFail");
        setBroadcastRegister(filter);
        // One timeout task is reused for every toggle, so the set-ok and set-fail broadcasts can
        // cancel it with removeCallbacks.
        timeoutTask = new ErrorMessageTask(context);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.info_edit_recyclview);
        toolbar.setRightImgVisible(false);
        refreshLayout.setColorSchemeResources(R.color.theme_blue);

        adapter = new SlaveNotificationAdapter(context, notifications);
        // The wrapper holds the only footer. Adapter positions 0 to notifications.size() - 1 are
        // notifications, and position notifications.size() is the add row; the tap handler below
        // relies on this.
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ColorDividerDecoration(context, 1, 0, context.getResources().getColor(R.color.ViewGrayLight)));
        recyclerView.setAdapter(headerWrapper);

        View footView = LayoutInflater.from(context).inflate(R.layout.animation_add, recyclerView, false);
        headerWrapper.addFootView(footView);

        refreshLayout.setOnRefreshListener(this);

        // A single-tap gesture is used instead of a row click listener so that the tap's x
        // coordinate can choose between editing the row and flipping its switch.
        recyclerView.addOnItemTouchListener(new GestureTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    final int position = recyclerView.getChildAdapterPosition(child);
                    // A child that has no adapter position, such as one being removed, is ignored,
                    // but the tap is still consumed.
                    if (position == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    //添加定时通知事件
                    if (position == notifications.size()) {
                        if (isAdmin) {
                            openNotifyTimer(position, false);
                        } else {
                            ToastUtils.show(context, getString(R.string.text_dont_have_permission));
                        }
                    } else {//打开或关闭单个定时通知事件
                        View onoff = child.findViewById(R.id.on_off);
                        // Taps left of the switch view's x open the row for editing; taps at or
                        // right of it toggle the row. Editing opens without the admin check.
                        if ((int) event.getX() < onoff.getX()) {
                            openNotifyTimer(position, true);
                        } else {
                            if (isAdmin) {
                                // The loading dialog and a 5 s timeout stay until a set-ok or
                                // set-fail broadcast removes them.
                                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_config_ing), true);
                                handler.postDelayed(timeoutTask, 5000);
                                SlaveDurationNotify notification = notifications.get(position);
                                // Builds a copy with only mOnOff inverted and every other field
                                // kept. The local row is not changed here; it updates after the
                                // refetch that SlaveDurationNotifySetOk triggers.
                                SlaveDurationNotify newNotification = new SlaveDurationNotify(notification.mNotifyId, !notification.mOnOff, notification.mBegin, notification.mEnd, notification.mWeek, notification.mDuration, notification.mValue);
                                GlobalData.soLib.thinkerHandle.toDeviceSlaveDurationNotifySet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, newNotification);
                            } else {
                                ToastUtils.show(context, R.string.text_dont_have_permission);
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
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "SlaveDurationNotifyGetOk":
                // Replacing the contents rather than the reference keeps the list the adapter was
                // built with. The wrapper is the adapter attached to the RecyclerView, so it is
                // the one notified.
                refreshLayout.setRefreshing(false);
                notifications.clear();
                notifications.addAll(GlobalData.slaveNotificationList);
                headerWrapper.notifyDataSetChanged();
                break;
            case "SlaveDurationNotifySetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // A successful set does not touch the local list. It asks for the list again, and
                // the answer comes back as SlaveDurationNotifyGetOk.
                GlobalData.soLib.thinkerHandle.toDeviceSlaveDurationNotifyGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "SlaveDurationNotifySetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_set_fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        GlobalData.soLib.thinkerHandle.toDeviceSlaveDurationNotifyGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The spinner is stopped after 3 s even if no GetOk broadcast comes; an earlier GetOk
        // stops it sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, not only at creation, reloads the list when the user comes back from
        // SlaveNotifyTimerActivity after adding or editing.
        GlobalData.soLib.thinkerHandle.toDeviceSlaveDurationNotifyGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * position is read only when isEdit is true; for the add row it equals notifications.size()
     * and is never used as an index. The edited entry travels through
     * GlobalData.editNotificationInfo, not the intent, and it is set before startActivity. "isIR"
     * is put only for motion sensors; for other devices the extra is absent.
     */
    private void openNotifyTimer(int position, boolean isEdit) {
        Intent intent = new Intent(context, SlaveNotifyTimerActivity.class);
        if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.MOTION_SENSOR) {
            intent.putExtra("isIR", true);
        }
        if (isEdit) {
            intent.putExtra("isEdit", isEdit);
            GlobalData.editNotificationInfo = notifications.get(position);
        }
        startActivity(intent);
    }


    /**
     * Binds one SlaveDurationNotify per row: txt_user shows the weekdays, txt_weeks the condition
     * and duration, txt_name the time window, and the on_off background the enabled flag.
     */
    class SlaveNotificationAdapter extends CommonAdapter<SlaveDurationNotify> {

        public SlaveNotificationAdapter(Context context, List<SlaveDurationNotify> datas) {
            super(context, R.layout.recycleview_top_time_choose_item, datas);
        }

        @Override
        public void convert(ViewHolder holder, SlaveDurationNotify item, int position) {
            // mWeek is narrowed to a byte before formatting. An empty result shows text_month_once
            // instead of a blank line.
            String weeks = TimeUtils.describeWeekdays((byte) item.mWeek, SlaveNotificationSetActivity.this.context);
            if (!weeks.equals("")) {
                holder.setText(R.id.txt_user, weeks);
            } else {
                holder.setText(R.id.txt_user, getString(R.string.text_month_once));
            }
            StringBuilder condition = new StringBuilder();
            // The condition text depends on the edited host, not on the item, so every row takes
            // the same branch. For a device type matched nowhere below, the condition stays empty.
            switch (GlobalData.editHost.mMainType) {
                case SLAVE:
                    SlaveType type = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
                    switch (type) {
                        case MOTION_SENSOR:
                            // Each sensor branch reads mValue through getDoorMotionState and only
                            // chooses which pair of labels to show for true and false.
                            if (GlobalData.soLib.conditionUtil.getDoorMotionState(item.mValue)) {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_someOne));
                            } else {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_noOne));
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            if (GlobalData.soLib.conditionUtil.getDoorMotionState(item.mValue)) {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_wate_leakage));
                            } else {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_wate_leakage_normal));
                            }
                            break;
                        case SMOKE_SENSOR:
                            if (GlobalData.soLib.conditionUtil.getDoorMotionState(item.mValue)) {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_smoke_alarm));
                            } else {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_smoke_alarm_normal));
                            }
                            break;
                        case SHAKE_SENSOR:
                            if (GlobalData.soLib.conditionUtil.getDoorMotionState(item.mValue)) {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_str_shake_alarm));
                            } else {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_str_shake_alarm_nor));
                            }
                            break;
                        case DOOR_SENSOR:
                        case DOOR_LOCK:
                        case DOOR_LOCK_V2:
                            if (GlobalData.soLib.conditionUtil.getDoorMotionState(item.mValue)) {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_open));
                            } else {
                                condition.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_close));
                            }
                            break;
                        default:
                            // Other slave types get a condition only when they are feedback
                            // switches; the rest leave it empty.
                            if (GlobalData.slaveUtil.isFeedbackSwitch(type)) {
                                condition.append(getFbsStatusText(item.mValue));
                            }
                            break;
                    }
                    break;
                case SYLAREX:
                    switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            condition.append(getFbsStatusText(item.mValue));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Integer division by 60: 150 gives 2 and the format with a duration, while any value
            // from 0 to 59 gives 0 and the format without one.
            int time = item.mDuration / 60;
            if (time == 0) {
                holder.setText(R.id.txt_weeks, String.format(SlaveNotificationSetActivity.this.context.getString(R.string.text_static_more), condition.toString().toLowerCase()));
            } else {
                holder.setText(R.id.txt_weeks, String.format(SlaveNotificationSetActivity.this.context.getString(R.string.text_static_more_time_condition), condition.toString().toLowerCase(), TimeUtils.formatDurationShort(SlaveNotificationSetActivity.this.context, time)));
            }
            StringBuilder sb = new StringBuilder();
            // When mBegin is not before mEnd, the window is shown as running into the next day.
            // For example, mBegin 1320 and mEnd 360 give begin >= end, so the next-day label is
            // appended; equal values append it too.
            sb.append(TimeUtils.formatMinutesAsClock(item.mBegin) + " ~ " + TimeUtils.formatMinutesAsClock(item.mEnd));
            if (item.mBegin >= item.mEnd) {
                sb.append(SlaveNotificationSetActivity.this.context.getString(R.string.text_next_day));
            }
            holder.setText(R.id.txt_name, sb.toString());
            if (item.mOnOff) {
                holder.getView(R.id.on_off).setBackgroundResource(R.drawable.slave_door_open);
            } else {
                holder.getView(R.id.on_off).setBackgroundResource(R.drawable.slave_door_close);

            }
        }

        /**
         * Parses the status string into per-channel flags. For each of channels A to D that is
         * controlled, it appends the channel letter followed by the open or close label. With A
         * on, B not controlled and C off, the result is "A" + open + "C" + close. If no channel is
         * controlled, the result is an empty string.
         */
        private String getFbsStatusText(String status) {
            SwitchCtrlInfo info = GlobalData.soLib.conditionUtil.getFBSConditionInfo(status);
            StringBuffer sb = new StringBuffer();
            if (info.mACtrl) {
                sb.append("A");
                if (info.mAOn)
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_open1));
                else
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_close1));
            }
            if (info.mBCtrl) {
                sb.append("B");
                if (info.mBOn)
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_open1));
                else
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_close1));
            }
            if (info.mCCtrl) {
                sb.append("C");
                if (info.mCOn)
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_open1));
                else
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_close1));
            }
            if (info.mDCtrl) {
                sb.append("D");
                if (info.mDOn)
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_open1));
                else
                    sb.append(SlaveNotificationSetActivity.this.context.getResources().getString(R.string.text_close1));
            }
            return sb.toString();
        }

    }

}
