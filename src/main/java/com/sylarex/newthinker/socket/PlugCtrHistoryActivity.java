/*
 * Lists a plug's switch history, largest action time first. On start and on each pull-to-refresh
 * it asks GlobalData.soLib for the edited device's records. The onPlugGetActRecord broadcast then
 * copies GlobalData.plugActRecords into historyList, sorts it and redraws. A deviceStateCtrlOk
 * broadcast triggers another request, and closing the page clears the shared record list.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.PlugActRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlugCtrHistoryActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLay;

    private CommonAdapter<PlugActRecord> adapter;
    private List<PlugActRecord> historyList = new ArrayList<>();

    /**
     * Takes a Unix time in seconds as text and multiplies it to milliseconds as a long, so
     * int-range seconds cannot overflow. It then formats the result in the device's default time
     * zone and locale with the given pattern.
     */
    private String timeStamp2Date(String seconds, String format) {
        Long now = Long.parseLong(seconds) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(now));
    }

    @Override
    public void finish() {
        // Empties the shared record list when the page closes, so this device's records are not
        // left in GlobalData.
        GlobalData.plugActRecords.clear();
        super.finish();
    }

    @Override
    public void initView() {
        refreshLay = (SwipeRefreshLayout) findViewById(R.id.refresh_lay);
        RecyclerView plugTimeList = (RecyclerView) findViewById(R.id.plug_time_info_list);
        refreshLay.setColorSchemeResources(R.color.colorPrimary);
        adapter = new CommonAdapter<PlugActRecord>(context, R.layout.item_plug_history, historyList) {
            @Override
            public void convert(ViewHolder holder, PlugActRecord plugActRecord, int position) {
                // The pattern always yields 19 characters, so indexes 0 to 9 hold the yyyy-MM-dd
                // date and 11 to 15 the HH:mm time, skipping the space at index 10 and the
                // seconds.
                String time = timeStamp2Date(Integer.toString(plugActRecord.getActTime()), "yyyy-MM-dd HH:mm:ss");
                holder.setText(R.id.date, time.substring(0, 10));
                holder.setText(R.id.time, time.substring(11, 16));
                TextView status = (TextView) holder.getView(R.id.status_txt);
                // State 0 shows the offline label in the hint color; any other value shows online
                // in blue.
                if (plugActRecord.getPlugState() == 0) {
                    status.setText(R.string.text_offline);
                    status.setTextColor(getResources().getColor(R.color.text_hint));
                } else {
                    status.setText(R.string.text_online);
                    status.setTextColor(getResources().getColor(R.color.subtitle_blue));
                }
                // Type 1 shows the user who switched it; 2 to 9 map to fixed labels; any other
                // value clears devName.
                switch (plugActRecord.getCtrlType()) {
                    case 1:
                        holder.setText(R.id.devName, plugActRecord.getCtrlUser());
                        break;
                    case 2:
                        holder.setText(R.id.devName, getResources().getString(R.string.text_local_switch));
                        break;
                    case 3:
                        holder.setText(R.id.devName, getResources().getString(R.string.text_timing));
                        break;
                    case 4:
                        holder.setText(R.id.devName, getResources().getString(R.string.text_voice_smart));
                        break;
                    case 5:
                        holder.setText(R.id.devName, getResources().getString(R.string.text_air_mode_scene));
                        break;
                    case 6:
                        holder.setText(R.id.devName, getResources().getString(R.string.line_sleep));
                        break;
                    case 7:
                        holder.setText(R.id.devName, getResources().getString(R.string.text_scene_control));
                        break;
                    case 8:
                        holder.setText(R.id.devName, getResources().getString(R.string.text_anti_freezing));
                        break;
                    case 9:
                        holder.setText(R.id.devName, getResources().getString(R.string.text_unknown));
                        break;
                    default:
                        holder.setText(R.id.devName, "");
                        break;
                }
                // Every row shows the edited device's name, not a value from the record.
                holder.setText(R.id.roomName, GlobalData.editHost.getName());
            }
        };
        plugTimeList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDivider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        itemDivider.setDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.v5_line_rect));
        plugTimeList.addItemDecoration(itemDivider);
        plugTimeList.setAdapter(adapter);
        refreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops after 3 seconds even without a reply; a reply stops it earlier
                // in onMyReceive.
                GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLay.setRefreshing(false);//false 是关闭下拉
                    }
                }, 3000);
            }
        });

        //第一次进入获取一次最新的历史记录
        GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_base);
        // Registers only the two actions that onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugGetActRecord");
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);


        initView();
    }


    //事件排序
    private void sortTime(){
        //创建辅助变量
        PlugActRecord tempInfo;
        PlugActRecord otherInfo;
        // Exchange sort on action time: every pair (i, j) is compared over the full range, and the
        // two items swap when item i is later than item j, which leaves the list with the largest
        // time first. For times 1, 3, 2: at i=1, 3 swaps with 1, giving 3, 1, 2; at i=2, 2 swaps
        // with 1, giving 3, 2, 1.
        for(int i=0;i<historyList.size();i++){
            for(int j=0;j<historyList.size();j++){

                if(historyList.get(i).getActTime()>historyList.get(j).getActTime()){
                    //保存历史项
                    tempInfo = historyList.get(i);
                    otherInfo = historyList.get(j);

                    //交换位置
                    historyList.remove(i);
                    // Removing at i and inserting at i replaces that slot, and the same is done at
                    // j, so together the steps swap items i and j without changing the list size.
                    historyList.add(i,otherInfo);

                    historyList.remove(j);
                    historyList.add(j,tempInfo);

                }
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "deviceStateCtrlOk":
                // After a successful switch the history is requested again, so the new action can
                // appear.
                GlobalData.soLib.plugHandle.plugGetActRecord(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                break;
            case "onPlugGetActRecord":
                // historyList is refilled from the shared list on every reply rather than appended
                // to, so repeated replies do not duplicate rows.
                historyList.clear();
                refreshLay.setRefreshing(false);
                for (PlugActRecord info : GlobalData.plugActRecords) {
                    historyList.add(info);
                }
                //时间排序下
                sortTime();
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
