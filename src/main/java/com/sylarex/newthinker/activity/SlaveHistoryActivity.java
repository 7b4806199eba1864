/*
 * Lists the recorded history entries for the edited host in the current home. A record request is
 * sent on open and on every pull-to-refresh. The reply arrives as the thinkerSubRecordOk
 * broadcast, and the list is then redrawn from GlobalData.subRecordInfoList. Requires
 * GlobalData.currentHome and GlobalData.editHost to be set.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.SlaveHistoryListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.R;

import java.util.ArrayList;

public class SlaveHistoryActivity extends BaseActivity {

    private SlaveHistoryListAdapter historyAdapter;
    private RecyclerView historyList;
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initView() {
        // Replaces the shared list with an empty one before the adapter is bound, so entries from
        // an earlier visit are not shown before the first reply.
        GlobalData.subRecordInfoList = new ArrayList<>();
        emptyText = (TextView) findViewById(R.id.tv_empty);
        historyList = (RecyclerView) findViewById(R.id.rv_history);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);

        historyAdapter = new SlaveHistoryListAdapter(context, GlobalData.subRecordInfoList);
        historyList.setHasFixedSize(true);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyAdapter);

        refreshLayout.setColorSchemeResources(R.color.theme_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.thinkerHandle.thinkerSubRecordReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The spinner stops after 3000 ms whether or not a reply has arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        GlobalData.soLib.thinkerHandle.thinkerSubRecordReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_history);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubRecordOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("thinkerSubRecordOk")) {
            // The empty text shows only when the list holds no entries. The adapter is then
            // pointed at whatever list GlobalData holds at that moment.
            emptyText.setVisibility(GlobalData.subRecordInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            historyAdapter.setDatas(GlobalData.subRecordInfoList);
            historyAdapter.notifyDataSetChanged();
        }
    }
}
