/*
 * Shows a home's event records as a flat RecyclerView list with pull-to-refresh, one row per
 * record carrying its message and formatted time. onCreate registers for the record-reply
 * broadcasts, and initView builds the views and sends the first request. Each request shows the
 * spinner and posts a five-second task to hide it. onMyReceive cancels that task, then on success
 * refills the list the row adapter was built around from GlobalData.homeRecordInfos and notifies
 * the adapter, or on failure shows a toast.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.HistoryExpandAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HistoryInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list for recordAdapter; onMyReceive clears and refills this same object instead of
     * replacing it.
     */
    private List<RecordInfo> records = new ArrayList<>();
    private List<HistoryInfo> histories = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private ExpandableListView expandableList;
    private HistoryExpandAdapter historyAdapter;
    private RecyclerView recyclerView;
    private CommonAdapter<RecordInfo> recordAdapter;
    /**
     * Posted by each request and removed on any reply; reusing one instance lets a single
     * removeCallbacks cancel every pending post.
     */
    private Runnable refreshTimeoutTask;

    private void requestRecords() {
        // The spinner turns on immediately and is turned off after 5000 ms unless a reply arrives
        // first.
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

    @Override
    public void initView() {

        recyclerView = findViewById(R.id.popu_rcy);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(this);

        expandableList = findViewById(R.id.expand_list);
        expandableList.setGroupIndicator(null);
        historyAdapter = new HistoryExpandAdapter(context, histories, expandableList);
        expandableList.setAdapter(historyAdapter);

        // convert binds one record per row: its message goes into dev_name, and its timestamp,
        // formatted by TimeUtils, goes into dev_room.
        recordAdapter = new CommonAdapter<RecordInfo>(context, R.layout.item_device_record, records) {
            @Override
            public void convert(ViewHolder holder, RecordInfo recordInfo, int position) {
                holder.setText(R.id.dev_name, recordInfo.mMessage);
                holder.setText(R.id.dev_room, TimeUtils.formatUnixTimestamp(String.valueOf(recordInfo.mTime)));
            }
        };
        // The vertical divider between rows is drawn with shape_main_linear.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_main_linear));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recordAdapter);

        requestRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeRecordGetOk");
        filter.addAction("homeRecordGetFail");
        // Registering before initView means the reply to the request sent from initView is not
        // missed.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Both outcomes cancel the pending timeout and stop the spinner first.
        handler.removeCallbacks(refreshTimeoutTask);
        refreshLayout.setRefreshing(false);
        Log.e("RecordActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeRecordGetOk":
                // The reply is copied into the adapter's own list rather than handing the adapter
                // GlobalData.homeRecordInfos.
                records.clear();
                records.addAll(GlobalData.homeRecordInfos);
                recordAdapter.notifyDataSetChanged();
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
