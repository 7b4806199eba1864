/*
 * Lists door lock history records and reloads them on request. initView replaces
 * GlobalData.doorLockRecordInfoList with an empty list, binds the adapter to it and asks the lock
 * device, GlobalData.editHost, for its records. Pull-to-refresh sends the same request. When the
 * "DoorLockRecordGetOk" broadcast arrives, onMyReceive passes the global list to the adapter again
 * and redraws it.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.DoorLockHistoryListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

public class DoorLockHistoryActivity extends BaseActivity {

    private RecyclerView historyList;
    private SwipeRefreshLayout refreshLayout;
    private DoorLockHistoryListAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_lock_history);
        IntentFilter filter = new IntentFilter();
        filter.addAction("DoorLockRecordGetOk");
        // The receiver is registered before initView sends the first record request.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        // Each visit starts with an empty list, so records from an earlier screen are not shown
        // before the reply.
        GlobalData.doorLockRecordInfoList = new ArrayList<>();
        historyList = findViewById(R.id.door_lock_history_list);
        refreshLayout = findViewById(R.id.refresh_lyt);
        historyAdapter = new DoorLockHistoryListAdapter(context, GlobalData.doorLockRecordInfoList);
        historyList.setHasFixedSize(true);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(historyAdapter);
        refreshLayout.setColorSchemeResources(R.color.color_accent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The spinner stops after 3 s whether or not records have arrived; a reply only
                // updates the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }

        });
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("DoorLockRecordGetOk")) {
            // Hands the adapter whatever list GlobalData.doorLockRecordInfoList points to now, so
            // it is shown even if that field refers to a new list.
            historyAdapter.setDatas(GlobalData.doorLockRecordInfoList);
            historyAdapter.notifyDataSetChanged();
        }
    }
}
