/*
 * Lists the smart timers of the device in GlobalData.editHost and lets home admins add, toggle,
 * edit and delete them. initView makes GlobalData.piTimerList an empty list, hands that same list
 * to the adapter and asks the library for the timers. When "smartPiTimerListGetOk" arrives,
 * onMyReceive rebinds the adapter to whatever that global list then holds. Every change is sent to
 * the library; the "smartPiTimerSetOk" reply triggers a fresh list request, so the rows update
 * only after that round trip. Taps are handled by one gesture listener on the whole RecyclerView
 * rather than by listeners on each row.
 */
package com.sylarex.newthinker.ykbmini;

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
import com.sylarex.newthinker.decoration.ItemSpacingDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerSimple;

import java.util.ArrayList;
import java.util.List;

public class YKBMiniTimerListActivity extends BaseActivity implements CommonToolbar.RightListener,
        SwipeRefreshLayout.OnRefreshListener {
    private CommonToolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TimerAdapter timerAdapter;
    private HeaderAndFooterWrapper headerWrapper;

    /**
     * The editor gets timerId 0 when adding, and the id of an existing timer when editing.
     */
    private void openTimerEditor(boolean isAdd, int timerId) {
        Intent intent = new Intent(context, YKBMiniAddTimerActivity.class);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("timerId", timerId);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after the screen finishes; code still running afterwards sees null.
        GlobalData.piTimerList = null;
    }

    @Override
    public void initView() {
        toolbar = findViewById(2131299289);
        refreshLayout = findViewById(2131298478);
        recyclerView = findViewById(2131299267);
        // Created before the adapter so the adapter and GlobalData share one list instance.
        GlobalData.piTimerList = new ArrayList();
        refreshLayout.setColorSchemeResources(2131100046);
        timerAdapter = new TimerAdapter(context, GlobalData.piTimerList);
        // The wrapper holds only a footer, so adapter positions 0 to size-1 match list indexes.
        // Change notifications go to the wrapper.
        headerWrapper = new HeaderAndFooterWrapper(timerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(
                new ItemSpacingDecoration(context, 2, 0)
        );
        recyclerView.setAdapter(headerWrapper);
        toolbar.setMainTitle(2131757516);
        toolbar.setRightImgVisible(false);
        // Admins alone get the footer "add" row.
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            View view = LayoutInflater.from(context).inflate(
                    2131493546, recyclerView, false
            );
            headerWrapper.addFootView(view);
        }
        // Asynchronous; the rows stay empty until the success broadcast arrives.
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        recyclerView.addOnItemTouchListener(new GestureTouchListener(
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Non-admin taps are consumed but do nothing.
                        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                            return true;
                        }
                        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (view == null) {
                            return true;
                        }
                        int position = recyclerView.getChildAdapterPosition(view);
                        // The footer sits right after the last timer; with 3 timers they fill
                        // positions 0 to 2 and a tap at position 3 opens the add screen.
                        if (position == GlobalData.piTimerList.size()) {
                            // 添加
                            openTimerEditor(true, 0);
                            return true;
                        }
                        // 列表项
                        View onOffView = view.findViewById(2131299270);
                        int x = (int) e.getX();
                        // A tap at or to the right of the switch view toggles the timer; a tap to
                        // its left opens the edit/delete menu.
                        if (x >= onOffView.getX()) {
                            // 开关定时器
                            final SmartPiTimerSimple timer = GlobalData.piTimerList.get(position);
                            // The flag is flipped in place in the shared list before the update is
                            // sent. The HUD shown here is dismissed by the next list broadcast,
                            // success or failure.
                            timer.mOnOff = !timer.mOnOff;
                            SimpleHUD.showLoadingMessage(context, getString(2131757276), true);
                            GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(
                                    GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, SingleTimerActionType.UPDATE,
                                    timer
                            );
                        } else {
                            List<String> stringList = new ArrayList<>();
                            // 编辑
                            stringList.add(getString(2131756415));
                            // 删除
                            stringList.add(getString(2131756308));
                            // Choice 0 edits; any other choice deletes. The timer is read from the
                            // list at the time of the choice, using the position captured at the
                            // tap.
                            DialogUtils.showItemDialog(context, stringList, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int which) {
                                    super.onItemClick(view, which);
                                    if (which == 0) {
                                        openTimerEditor(false,
                                                GlobalData.piTimerList.get(position).mTimerId);
                                    } else {
                                        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(
                                                GlobalData.currentHome.mHomeId,
                                                GlobalData.editHost.mDeviceId,
                                                SingleTimerActionType.DELETE,
                                                GlobalData.piTimerList.get(position)
                                        );
                                    }
                                }
                            });
                        }
                        return true;
                    }
                })
        ));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493548);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("smartPiTimerListGetOk");
        intentFilter.addAction("smartPiTimerListGetFail");
        intentFilter.addAction("smartPiTimerSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "smartPiTimerListGetOk":
                SimpleHUD.dismiss();
                // The wrapper is notified, not the inner adapter, so the footer position is
                // recalculated too.
                timerAdapter.setDatas(GlobalData.piTimerList);
                headerWrapper.notifyDataSetChanged();
                break;
            case "smartPiTimerListGetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, 2131757090);
                break;
            case "smartPiTimerSetOk":
                // A successful change reloads the whole list instead of patching a single row.
                GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // The spinner stops after a fixed 3 seconds, whether or not the list reply has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * Binds one row per timer: name, weekdays, time, and a switch whose background shows on or
     * off.
     */
    class TimerAdapter extends CommonAdapter<SmartPiTimerSimple> {

        public TimerAdapter(Context context, List<SmartPiTimerSimple> datas) {
            super(context, 2131493726, datas);
        }

        @Override
        public void convert(ViewHolder holder, SmartPiTimerSimple timer, int position) {
            holder.setText(2131299268, timer.mName);
            holder.setText(2131299269,
                    TimeUtils.describeWeekdays((byte) timer.mWeek, YKBMiniTimerListActivity.this.context));
            holder.setText(2131299271,
                    TimeUtils.formatMinutesAsClock(timer.mTime));
            if (timer.mOnOff) {
                holder.setBackgroundRes(2131299270, 2131233476);
            } else {
                holder.setBackgroundRes(2131299270, 2131233475);
            }
        }
    }

    @Override
    public void rightClick() {
        openTimerEditor(true, 0);
    }
}
