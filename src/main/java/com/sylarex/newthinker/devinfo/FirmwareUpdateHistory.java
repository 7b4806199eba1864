/*
 * Lists the firmware release history for one device type in a pull-to-refresh list. loadHistory
 * starts a FirmwareChangelogTask whose callback, onChangelogResult, stores a map from release time
 * to version and installs an adapter over the list of release times. Each row then looks up its
 * version in that map. Pulling to refresh starts a new load and hides the spinner after two
 * seconds, whether or not the load has finished.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.FirmwareChangelogTask;

import java.util.List;
import java.util.Map;

public class FirmwareUpdateHistory extends BaseActivity implements FirmwareChangelogTask.ChangelogListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the intent extra "devType", defaulting to 2 when the extra is absent.
     */
    private int devType;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HistoryAdapter historyAdapter;
    /**
     * Replaced on each result and keyed by release time; the adapter reads it every time a row is
     * bound.
     */
    private Map<String, String> versionMap;
    private FirmwareChangelogTask loadTask;

    @Override
    public void initView() {
        devType = getIntent().getIntExtra("devType", 2);
        recyclerView = (RecyclerView) findViewById(2131299455);
        refreshLayout = (SwipeRefreshLayout) findViewById(2131298476);
        refreshLayout.setColorSchemeResources(2131100046);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The first load starts before the refresh listener is attached.
        loadHistory();
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadHistory() {
        if (loadTask != null) {
            // Detaches the previous task first, so its late result cannot reach onChangelogResult after
            // a newer load starts.
            loadTask.setListener(null);
        }
        // This activity is passed as the listener; the empty string and "all" go to the task as
        // given.
        loadTask = new FirmwareChangelogTask(devType, "", "all", this);
        loadTask.execute("");
    }

    @Override
    public void onChangelogResult(Map<String, String> result, List<String> hisRecords, int cnt) {
        versionMap = result;
        // The adapter is set on the first load and swapped for one with the new records on later
        // loads. convert reads versionMap each time a row is bound.
        if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(context, hisRecords);
            recyclerView.setAdapter(historyAdapter);
        } else {
            historyAdapter = new HistoryAdapter(context, hisRecords);
            // Passing false keeps the existing item views instead of recycling them all, so they
            // can be rebound from the new adapter.
            recyclerView.swapAdapter(historyAdapter, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493249);

        initView();
    }

    @Override
    public void onRefresh() {
        loadHistory();
        // The spinner is cleared on a fixed 2000 ms delay rather than by onChangelogResult, so it
        // can stop before or after the new data arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    class HistoryAdapter extends CommonAdapter<String> {

        public HistoryAdapter(Context context, List<String> datas) {
            super(context, 2131493694, datas);
        }

        @Override
        public void convert(ViewHolder holder, String releaseTime, int position) {
            holder.setText(2131297164, releaseTime);
            // Looks up the version in versionMap by this row's release time; a key missing from
            // the map gives null.
            holder.setText(2131299229, versionMap.get(releaseTime));
        }
    }
}
