/*
 * Shows a device's state-change history as a paged list with pull-to-refresh and load-more.
 * requestRecords sends the home and device ids from GlobalData with pageIndex and arms a
 * five-second timeout. The reply comes back as a "formDeviceStateRecordGet" broadcast, with the
 * page in GlobalData.deviceStateRecordList and its number in GlobalData.loadIndex. Page 0 replaces
 * the list, and a page equal to pageIndex is appended. Each page is sorted newest-first before it
 * joins the shared records list, which the adapter binds row by row according to the record type.
 */
package com.sylarex.newthinker.uv;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceStateRecord;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class UVDeviceRecordsActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private CommonAdapter<DeviceStateRecord> adapter;
    private ErrorMessageTask timeoutTask;
    /**
     * Backing list handed to the adapter; it is only changed in place (clear/addAll) followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<DeviceStateRecord> records = new ArrayList<>();
    /**
     * Next page to request: reset to 0 on refresh, set to 1 after page 0 arrives, incremented
     * after each matching page. As a byte it holds at most 127.
     */
    private byte pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493012);

        IntentFilter filter = new IntentFilter();
        filter.addAction("formDeviceStateRecordGet");
        setBroadcastRegister(filter);

        initView();
        initTitleBar(toolbar);
        // Must exist before requestRecords, which posts it on the handler.
        timeoutTask = new ErrorMessageTask(context);

        requestRecords();
    }

    private void requestRecords() {
        GlobalData.soLib.deviceHandle.toDeviceStateRecordGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, pageIndex);
        // If no reply removes it within 5 s, the ErrorMessageTask runs.
        handler.postDelayed(timeoutTask, 5 * 1000L);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "formDeviceStateRecordGet":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // Example: refresh sends page 0, and the reply with loadIndex 0 replaces the list
                // and sets pageIndex to 1. Load-more then sends 1, and the reply with loadIndex 1
                // appends and sets pageIndex to 2. A reply with any other index leaves the list
                // unchanged but still refreshes the adapter and empty view.
                if (GlobalData.loadIndex == 0) {
                    refreshLayout.finishRefresh();
                    records.clear();
                    // Sorting is per page, so across pages the list keeps the order in which pages
                    // arrive.
                    sortRecordsByTimeDesc(GlobalData.deviceStateRecordList);
                    records.addAll(GlobalData.deviceStateRecordList);
                    pageIndex = 1;
                } else if (GlobalData.loadIndex == pageIndex) {
                    refreshLayout.finishLoadMore();
                    sortRecordsByTimeDesc(GlobalData.deviceStateRecordList);
                    records.addAll(GlobalData.deviceStateRecordList);
                    pageIndex++;
                }
                adapter.notifyDataSetChanged();
                if (records.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(2131299289);
        refreshLayout = (RefreshLayout) findViewById(2131298475);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 0 makes the reply take the replace branch instead of
                // appending.
                pageIndex = 0;
                requestRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestRecords();
                // Closes the load-more indicator after a 3 s delay whether or not a reply arrives;
                // a matching reply closes it sooner.
                refreshLayout.finishLoadMore(3 * 1000);
            }
        });
        recyclerView = (RecyclerView) findViewById(2131298469);
        emptyView = (TextView) findViewById(2131297073);

        adapter = new CommonAdapter<DeviceStateRecord>(context, 2131493385, records) {
            @Override
            public void convert(ViewHolder holder, DeviceStateRecord record, int position) {
                Date date = new Date();
                // mTime is in seconds. The cast to long happens before the multiply, so
                // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
                date.setTime((long) record.mTime * 1000);
                holder.setText(2131299254, new SimpleDateFormat("HH:mm").format(date));
                holder.setText(2131296881, new SimpleDateFormat("yyyy-MM-dd").format(date));
                // The first text gets an event label and the second gets the operator or a fixed
                // string. END fills the label with mDuration, and any other type leaves both texts
                // as they were.
                switch (record.mType) {
                    case PAUSE:
                        holder.setText(2131296351, context.getString(2131756369));
                        holder.setText(2131296343, 2131756316);
                        break;
                    case END:
                        holder.setText(2131296351, String.format(Locale.ENGLISH, context.getString(2131756365), record.mDuration));
                        holder.setText(2131296343, "");
                        break;
                    case OPEN:
                        holder.setText(2131296351, context.getString(2131756368));
                        holder.setText(2131296343, getOperatorName(record));
                        break;
                    case CANCEL:
                        holder.setText(2131296351, context.getString(2131756363));
                        holder.setText(2131296343, getOperatorName(record));
                        break;
                    case RESUME:
                        holder.setText(2131296351, context.getString(2131756371));
                        holder.setText(2131296343, 2131756342);
                        break;
                    case CHILDLOCK:
                        holder.setText(2131296351, context.getString(2131756345));
                        holder.setText(2131296343, 2131756342);
                        break;
                    default:
                        break;
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * APP records show the stored account name. TIMER and HARDWARE map to fixed strings, and any
     * other operator type yields an empty string.
     */
    private String getOperatorName(DeviceStateRecord record) {
        switch (record.mOperatorType) {
            case TIMER:
                return context.getString(2131757669);
            case APP:
                return record.mAccount;
            case HARDWARE:
                return context.getString(2131756342);
            default:
                return "";
        }
    }

    /**
     * @param records 记录列表
     * @description 描述 按时间降序
     */
    private void sortRecordsByTimeDesc(List<DeviceStateRecord> records) {
        // In-place selection sort, so it reorders the caller's list
        // (GlobalData.deviceStateRecordList itself). Example: times [5,9,7] become [9,5,7] after
        // i=0 and [9,7,5] after i=1. Because the comparison is strict, the first of several equal
        // maxima is the one picked.
        for (int i = 0; i < records.size() - 1; i++) {
            int maxIndex = i;
            for (int j = i + 1; j < records.size(); j++) {
                if (records.get(j).mTime > records.get(maxIndex).mTime) {
                    maxIndex = j;
                }
            }
            if (maxIndex != i) {
                DeviceStateRecord temp = records.get(maxIndex);
                records.set(maxIndex, records.get(i));
                records.set(i, temp);
            }
        }
    }
}
