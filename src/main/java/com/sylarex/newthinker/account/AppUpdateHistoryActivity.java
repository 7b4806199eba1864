/*
 * Lists app versions with their change descriptions, fetched by a FirmwareChangelogTask for "all"
 * with type 2 for the store-version company type and 1 otherwise. onCreate builds the list and
 * then starts a load, and pull-to-refresh starts another. Results arrive through
 * onChangelogResult, which refills the shared versionList the adapter reads. Each row looks up its
 * description by version string in updateDescriptions.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.FirmwareChangelogTask;
import com.gl.CompanyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppUpdateHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,FirmwareChangelogTask.ChangelogListener {

    private RecyclerView historyList;
    /**
     * The adapter keeps this same list instance, so it is changed in place and never reassigned.
     */
    private List<String> versionList = new ArrayList<>();
    private CommonAdapter adapter;
    private Map<String, String> updateDescriptions;
    private SwipeRefreshLayout refreshLayout;
    private FirmwareChangelogTask historyTask;


    private void loadUpdateHistory() {
        Log.e("AppUpdateHistoryActivit", "getUpdataHistory: " );
        if (historyTask != null) {
            // Detaching the old task's listener keeps a slower earlier load from overwriting the
            // result of the new one.
            historyTask.setListener(null);
        }
        historyTask = new FirmwareChangelogTask(OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 2 : 1, "", "all", this);
        historyTask.execute("");
    }

    @Override
    public void onChangelogResult(Map<String, String> descriptions, List<String> versions, int resultCode) {
                // The map is stored before notifyDataSetChanged so every bound row can find its
                // description. A version missing from the map gets a null description.
                updateDescriptions = descriptions;
                versionList.clear();
                versionList.addAll(versions);
                adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        historyList = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.srl_history);
        refreshLayout.setColorSchemeResources(R.color.sylarex_theme);
        refreshLayout.setOnRefreshListener(this);


        historyList.setLayoutManager(new LinearLayoutManager(context));

        adapter = new CommonAdapter<String>(context, R.layout.item_update_histroy, versionList) {

            @Override
            public void convert(ViewHolder holder, final String version, int position) {
                holder.setText(R.id.version_text, version);
                holder.setText(R.id.description_text, updateDescriptions.get(version));
            }
        };
        historyList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update_history);
        initView();
        loadUpdateHistory();
    }

    @Override
    public void onRefresh() {
        Log.e("AppUpdateHistoryActivit", "onRefresh: " );
        loadUpdateHistory();
        // The spinner stops after a fixed two seconds, whenever the load itself finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }


}
