/*
 * Shows a pop-up panel of quick keys for the device in GlobalData.editHost, with one grid column
 * for each entry of GlobalData.homeQuickKeyInfos. onCreate registers for the "thinkerSubStateOk"
 * broadcast and then calls initView. initView binds the header, builds the adapter and starts a
 * repeating state query. Each broadcast rebuilds the key list, puts it into GlobalData and resizes
 * the grid. A tap on a key either calls thinkerCtrlCurtainReq for curtain slaves or passes the
 * device's quick list to DeviceUtils.handleKeyClick. The timer and its task are shared fields that
 * startPolling creates and stopPolling clears, and stopPolling runs from both finish and
 * onDestroy.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FbSwitchWidgetActivity extends BaseActivity {

    private TextView hostName;
    private ImageView hostIcon;

    /**
     * Created in initView over the global key list and refreshed from onMyReceive with each
     * rebuilt list, so the grid always shows the latest list handed to refreshData.
     */
    private CommonAdapter<HomeQuickKeyInfo> adapter;
    /**
     * Both fields are null while no polling runs. stopPolling cancels and nulls them, so a later
     * startPolling builds a fresh pair, because a cancelled Timer or TimerTask cannot be scheduled
     * again.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Reads GlobalData.editHost for both the drawable and the name, so that field must be set
     * before initView runs.
     */
    private void showHostInfo() {
        hostIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        hostName.setText(GlobalData.editHost.mName);
    }

    /**
     * 每3秒发送一次从设备状态查询
     */
    private void startPolling() {
        // While a timer exists, repeat calls do nothing, so at most one polling thread runs at a
        // time.
        if (timer == null) {
            timer = new Timer();
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the UI thread. The query is sent
                        // only for hosts whose main type is SLAVE, so for any other type each tick
                        // passes without a request.
                        DeviceInfo editHost = GlobalData.editHost;
                        if (editHost != null && editHost.getMainType() == DeviceMainType.SLAVE) {
                            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.getHomeId(),
                                    GlobalData.editHost.getDeviceId());
                        }
                    }
                };
            }
            if (timer != null) {
                // A delay of 0 sends the first query at once, then one every 3000 ms for as long
                // as the timer lives.
                timer.schedule(timerTask, 0, 3 * 1000);
            }
        }
    }

    /**
     * 停止定时任务
     */
    private void stopPolling() {
        if (timer != null) {
            // Cancelling the Timer ends its background thread. The field is nulled so that
            // startPolling's null check lets a new one be built.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Polling stops here and in onDestroy. Without these calls the timer thread keeps
        // sending requests after the panel is gone.
        stopPolling();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        // Covers destruction without a finish call. A second call after finish does nothing,
        // because stopPolling checks both fields for null.
        stopPolling();
        super.onDestroy();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_item);
        Button btnClose = (Button) findViewById(R.id.widget_close);
        hostIcon = (ImageView) findViewById(R.id.item_icon);
        hostName = (TextView) findViewById(R.id.item_name);
        btnClose.setOnClickListener(this);

        adapter = new CommonAdapter<HomeQuickKeyInfo>(this, R.layout.home_fb_switch_widget_item, GlobalData.homeQuickKeyInfos) {
            @Override
            public void convert(ViewHolder holder, HomeQuickKeyInfo deviceInfo,int position) {
                holder.setText(R.id.item_name, deviceInfo.mName);
                // A status of 0 shows the plain icon. Any other status value shows the highlighted
                // iconHL.
                if (deviceInfo.status == 0) {
                    holder.setBackgroundRes(R.id.item_icon, deviceInfo.icon);
                } else {
                    holder.setBackgroundRes(R.id.item_icon, deviceInfo.iconHL);
                }
            }
        };

        // One column per key puts all keys in a single row, for example 3 keys give 3 columns. An
        // empty list falls back to 1 column, because GridLayoutManager rejects a span count below
        // 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this,
                GlobalData.homeQuickKeyInfos.size() == 0 ? 1 : GlobalData.homeQuickKeyInfos.size()));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                ArrayList<DeviceQuickInfo> list;
                // Hosts of main type SYLAREX always use the quick-list path. Every other host is
                // handled as a slave and checked for the curtain subtype.
                if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                    // The offline toast only informs the user. Execution continues and the key
                    // request below is still sent.
                    if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                            == DevConnectState.OFFLINE) {
                        ToastUtils.show(FbSwitchWidgetActivity.this,
                                R.string.text_device_control_unonline_error);
                    }

                    list = GlobalData.soLib.rcHandle
                            .getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    // The grid position is raised by one before it is passed on, so the first cell
                    // (position 0) is sent as 1.
                    DeviceUtils.handleKeyClick(context, list, null, position + 1);
                } else {
                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                        ToastUtils.show(FbSwitchWidgetActivity.this,
                                R.string.text_device_control_unonline_error);
                    }

                    // For curtain slaves, the first three cells send the values 0, 100 and -16 to
                    // thinkerCtrlCurtainReq, and any later position sends nothing.
                    if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.CURTAIN) {
                        switch (position) {
                            case 0:
                                GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, 0);
                                break;
                            case 1:
                                GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, 100);
                                break;
                            case 2:
                                GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, -16);
                                break;
                            default:
                                break;
                        }
                    } else {
                        list = GlobalData.soLib.rcHandle
                                .getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        DeviceUtils.handleKeyClick(context, list, null, position + 1);
                    }
                }
            }
        }));
        showHostInfo();
        startPolling();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.widget_close) {
            // Closing opens the device detail screen first and then finishes this panel, which
            // also stops polling.
            DeviceUtils.openDeviceDetail(FbSwitchWidgetActivity.this, false);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_fb_switch_widget_activity);

        IntentFilter myIntentFilter = new IntentFilter();
        // Only the sub-state broadcast is registered here; BaseActivity delivers it to
        // onMyReceive.
        myIntentFilter.addAction("thinkerSubStateOk");
        setBroadcastRegister(myIntentFilter);

        // initView looks up views, so it must run after setContentView.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            List<HomeQuickKeyInfo> tmpList = DeviceUtils.getHomeQuickKeyInfos(FbSwitchWidgetActivity.this);
            // The global list is replaced so other readers see the rebuilt keys. The grid's
            // column count follows the new key count.
            GlobalData.homeQuickKeyInfos = tmpList;
            ((GridLayoutManager) ((RecyclerView) findViewById(R.id.rv_item)).getLayoutManager())
                    .setSpanCount(tmpList.size() == 0 ? 1 : tmpList.size());
            adapter.refreshData(tmpList);
        }
    }
}
