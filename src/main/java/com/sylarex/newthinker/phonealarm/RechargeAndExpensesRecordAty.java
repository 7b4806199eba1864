/*
 * Lists either recharge records (MSG_TYPE 1, the default) or expense records (MSG_TYPE 2) page by
 * page. Pull-to-refresh reloads from page 1, and scrolling to the bottom loads the next page.
 * loadRecords starts a RechargeRecordTask half a second later and parses its JSON reply into
 * recordList, which the adapter shares. The loading flag keeps at most one request in flight; both
 * the refresh and the scroll paths go through loadRecords, which returns early while the flag is
 * set.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChargeHistoryRefreshAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.RechargAndExpensesRecordData;
import com.sylarex.newthinker.utils.RechargeRecordTask;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc：充值和消费界面
 */

public class RechargeAndExpensesRecordAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonToolbar toolbar;
    private ChargeHistoryRefreshAdapter historyAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * 1 selects recharge records and 2 expense records; the value is also given to the adapter and
     * sent as the record type.
     */
    private int msgType = 1;
    /**
     * This is the 1-based page to request next. It advances after each non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Sent with each request and used to detect the last page.
     */
    private int pageSize = 20;
    /**
     * True from the moment a request is scheduled until its callback runs.
     */
    private boolean loading;
    /**
     * Shared with the adapter; cleared only when a non-empty first page arrives.
     */
    private List<RechargAndExpensesRecordData> recordList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_trafic_record);
        msgType = getIntent().getIntExtra("MSG_TYPE", 1);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.id_recylerview_record);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_refresh);
        historyAdapter = new ChargeHistoryRefreshAdapter(context, recordList, msgType);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(historyAdapter);
        refreshLayout.setColorSchemeResources(R.color.white);
        refreshLayout.setOnRefreshListener(RechargeAndExpensesRecordAty.this);
        recyclerView.addOnScrollListener(new RecordScrollListener());

        // The spinner shows during the first load; the callback turns it off.
        refreshLayout.setRefreshing(true);
        // Any other MSG_TYPE leaves the toolbar title unset.
        if (msgType == 1) {
            toolbar.setMainTitle(R.string.string_recharge_record);
        }
        if (msgType == 2) {
            toolbar.setMainTitle(R.string.string_expense_record);
        }
        loadRecords();
    }

    @Override
    public void onRefresh() {
        // A pull during a running load is dropped, not queued.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Restarts from the first page; the old rows stay until page 1 returns records.
        pageIndex = 1;
        loadRecords();
    }

    private class RecordScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Updated on every scroll, so it is current when scrolling stops.
         */
        int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滑动到最后一项，加载更多
                if (lastVisiblePosition + 1 == historyAdapter.getItemCount()) {
                    // For example, with 21 items and last visible position 20, 20 + 1 == 21, so
                    // status 1 is set and the next page is requested.
                    historyAdapter.changeMoreStatus(1);
                    loadRecords();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
    }

    private void loadRecords() {
        if (loading) {
            return;
        }
        // Set before the 500 ms delay, so calls made during that wait are also ignored.
        loading = true;
        final RechargeRecordTask recordTask = new RechargeRecordTask("" + msgType, pageIndex, pageSize, new RechargeRecordTask.RechargeRecordCallback() {
            @Override
            public void onResult(String result) {
                // Cleared first, so any reply allows the next load.
                loading = false;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A "Fail" reply only stops the spinner; pageIndex and the list stay as they were.
                if (!result.equals("Fail")) {
                    try {
                        // The messages value is read as text and parsed again as a JSON array of
                        // records.
                        String pageStr = new JSONObject(result).getString("messages");
                        Log.e("RechargeAndExpensesReco", "getMobilePayRecodeCallback: " + pageStr);
                        JSONArray array = new JSONArray(pageStr);
                        if (array.length() > 0) {
                            if (pageIndex == 1) {
                                recordList.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                RechargAndExpensesRecordData data = new RechargAndExpensesRecordData();
                                JSONObject object = array.getJSONObject(i);
                                if (msgType == 1) {
                                    data.setTime(object.getLong("paytime"));
                                    // Integer division happens before concatenation, so a money of
                                    // 1999 shows "19" and 99 shows "0".
                                    data.setMoney("" + object.getInt("money") / 100);
                                    data.setPayType(object.getInt("charge_type"));
                                } else if (msgType == 2) {
                                    data.setTime(object.getLong("rstart_time"));
                                    // Expense rows use a fixed consume text and take the name from
                                    // the phone field.
                                    data.setConsume("0.1");
                                    data.setName(object.getString("phone"));
                                }
                                recordList.add(data);
                            }
                            // Fewer than pageSize (20) records marks the last page. Any non-empty
                            // page advances pageIndex by one.
                            if (array.length() < pageSize) {
                                historyAdapter.changeMoreStatus(2);
                                pageIndex++;
                            } else {
                                historyAdapter.notifyDataSetChanged();
                                pageIndex++;
                            }
                        } else {
                            // An empty page marks the end without advancing pageIndex, so a later
                            // load asks for the same page again.
                            historyAdapter.changeMoreStatus(2);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        // A malformed reply also ends paging; records parsed before the error stay
                        // in recordList.
                        e.printStackTrace();
                        historyAdapter.changeMoreStatus(2);
                    }
                }
            }
        });
        // The task runs 500 ms later on the activity's handler; recordTask is final so the
        // runnable can reach it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordTask.execute("");
            }
        }, 500);
    }

}
