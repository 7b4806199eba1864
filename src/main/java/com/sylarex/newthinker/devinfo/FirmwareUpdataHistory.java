/*
 * Shows a device's firmware version history in a pull-to-refresh list. onCreate sets the layout
 * and then calls initView, which reads the device type from the intent (default 2), sets up the
 * list and starts the first changelog load; each pull starts another load. Before each load, the
 * previous task's listener is cleared, so that task no longer reports to this activity.
 * onChangelogResult stores the version-name map and installs a new adapter whose rows look names
 * up in that map.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.FirmwareChangelogTask;

import java.util.List;
import java.util.Map;

public class FirmwareUpdataHistory extends BaseActivity implements FirmwareChangelogTask.ChangelogListener,SwipeRefreshLayout.OnRefreshListener {
    private Map<String, String> versionNames;
    private FirmwareUpdataHistory.HistoryAdapter historyAdapter;
    private RecyclerView recyclerView;
    private FirmwareChangelogTask loadTask;
    private int deviceType;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initView() {
        // A caller that omits "devType" gets type 2, and every later load uses this value.
        deviceType = getIntent().getIntExtra("devType",2);
        recyclerView = (RecyclerView) findViewById(R.id.history_recycler);
        refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swip_layout);
        refreshLayout.setColorSchemeResources(R.color.main_green_light);
        recyclerView.setLayoutManager(new LinearLayoutManager(FirmwareUpdataHistory.this.context));
        loadHistory();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the list and refresh
        // views by id.
        setContentView(R.layout.activity_firmware_updata_history);
        initView();
    }

    @Override
    public void onRefresh() {
        loadHistory();
        // The spinner is hidden after a fixed 2000 ms whether or not the load has returned; a
        // result arriving later still replaces the adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    private void loadHistory() {
        // The task is null only on the first load; after that, the old task is detached before its
        // reference is overwritten.
        if (loadTask != null) {
            loadTask.setListener(null);
        }
        loadTask = new FirmwareChangelogTask(deviceType, "", "all", this);
        loadTask.execute("");
    }

    @Override
    public void onChangelogResult(Map<String, String> names, List<String> history, int cur) {
        versionNames = names;
        // The adapter is rebuilt from every result. versionNames is replaced on every load
        // and read when rows bind.
        historyAdapter = new FirmwareUpdataHistory.HistoryAdapter(context, history);
        recyclerView.setAdapter(historyAdapter);
    }
    /**
     * This is an inner class, so each bind reads the activity's current versionNames rather than a
     * copy taken when the adapter was built.
     */
    class HistoryAdapter extends CommonAdapter<String> {
        public HistoryAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_firmware_history, datas);
        }

        @Override
        public void convert(ViewHolder holder, String version, int postion) {
            holder.setText(R.id.timeText, version);
            // A version with no entry in the map gets the null that Map.get returns for a missing
            // key.
            holder.setText(R.id.versionName, versionNames.get(version));
        }
    }
}
