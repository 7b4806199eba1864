/*
 * Shows a home's event records grouped by time period in an expandable list, with pull-to-refresh.
 * onCreate registers for the two record-reply broadcasts and then calls initView, which wires the
 * list and sends the first request through requestRecords. Each request turns on the spinner and
 * posts a five-second task that turns it off again. onMyReceive cancels that task and stops the
 * spinner, then either rebuilds the groups from GlobalData.homeRecordInfos or shows a failure
 * toast.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.RecordExpandAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeRecordInfo;
import com.sylarex.newthinker.been.RecordCategory;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rebuilt in place on every successful reply: showRecords clears and refills this same object,
     * which is the one handed to the adapter in initView.
     */
    private List<HomeRecordInfo> groups = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private ExpandableListView expandableList;
    private RecordExpandAdapter adapter;
    /**
     * Created once and reused, so a single removeCallbacks in onMyReceive cancels every pending
     * post of it, including posts left by repeated refreshes.
     */
    private Runnable refreshTimeoutTask;

    private void requestRecords() {
        // The spinner turns on as soon as the request is sent, and the delayed task below turns it
        // off after 5000 ms if no reply broadcast arrives first.
        GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 50);
        refreshLayout.setRefreshing(true);
        if (refreshTimeoutTask == null) {
            refreshTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            };
        }
        handler.postDelayed(refreshTimeoutTask, 5000);
    }

    /**
     * Groups records by the first 13 characters of their formatted time plus the text_time_score
     * string, and labels each entry with characters 11 to 18. The formatted string must be at
     * least 19 characters long, or substring throws. Groups keep the order in which their period
     * first appears. A record whose period matches any existing group joins that group, even when
     * records of other periods came between.
     */
    private void showRecords(ArrayList<RecordInfo> list) {
        groups.clear();
        for (RecordInfo recordInfo : list) {
            String time = TimeUtils.formatUnixTimestamp(String.valueOf(recordInfo.mTime));
            String timePeriod = time.substring(0, 13) + context.getString(R.string.text_time_score);
            String shortTime = time.substring(11, 19);
            //获取到一个事件
            RecordCategory category = new RecordCategory();
            category.devName = recordInfo.mMessage;
            category.time = shortTime;
            //遍历已有组，如果属于该组则添加，否则新建一个组
            boolean isExitGroup = false;
            for (HomeRecordInfo group : groups) {
                if (TextUtils.equals(group.period, timePeriod)) {
                    group.histories.add(category);
                    isExitGroup = true;
                    break;
                }
            }

            // New groups start expanded, so a period seen for the first time opens on screen
            // without a tap.
            if (!isExitGroup) {
                HomeRecordInfo homeRecordInfo = new HomeRecordInfo();
                homeRecordInfo.period = timePeriod;
                homeRecordInfo.histories = new ArrayList<>();
                homeRecordInfo.isExpand = true;
                homeRecordInfo.histories.add(category);
                groups.add(homeRecordInfo);
            }
            for (HomeRecordInfo group : groups) {
                Log.e("HomeRecordInfo", group.period);
                for (RecordCategory history : group.histories) {
                    Log.e("HomeRecordInfo --", history.devName);
                }
            }
        }
        // Expansion runs after notifyDataSetChanged so that positions refer to the rebuilt groups.
        adapter.notifyDataSetChanged();
        // 扩展选定的条目
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Every group rebuilt above starts with isExpand true, so after a refresh each group
            // is expanded, whatever the user had collapsed before.
            if (groups.get(i).isExpand) {
                expandableList.expandGroup(i);
            }
        }
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(this);

        expandableList = findViewById(R.id.expand_list);
        expandableList.setGroupIndicator(null);
        adapter = new RecordExpandAdapter(context, groups, expandableList);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // This only records the new state; returning false lets the list perform the
                // expand or collapse itself.
                groups.get(groupPosition).isExpand = !groups.get(groupPosition).isExpand;
                return false;
            }
        });
        requestRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeRecordGetOk");
        filter.addAction("homeRecordGetFail");
        // Registering before initView lets this screen receive the reply to the first request,
        // which initView sends.
        setBroadcastRegister(filter);
        initView();

    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply, success or failure, cancels the timeout and stops the spinner before the
        // action is checked.
        handler.removeCallbacks(refreshTimeoutTask);
        refreshLayout.setRefreshing(false);
        Log.e("RecordActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeRecordGetOk":
                showRecords(GlobalData.homeRecordInfos);
                break;
            case "homeRecordGetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
        }
    }

    // 刷新: 获取数据
    @Override
    public void onRefresh() {
        requestRecords();
    }
}
