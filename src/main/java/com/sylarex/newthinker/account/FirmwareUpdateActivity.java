/*
 * Lists the devices in the current home whose cached firmware is older than the latest version,
 * and lets the user start an update on one of them. initView registers three broadcasts, wires row
 * taps and pull-to-refresh, then calls refreshUpdateList, which sends a "check" request per device
 * and rebuilds the list from cached state. Tapping a row that is not already updating fetches its
 * changelog, and onChangelogResult then opens a confirm dialog whose button sends "update", arms a
 * 90-second timeout and flags the device in GlobalData.updatingArray. Broadcast replies cancel
 * that timeout, clear the flag on failure, or rebuild the list when a flagged device reports
 * state, and the same shared flag picks each row's in-progress view.
 */
package com.sylarex.newthinker.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.FirmwareChangelogTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirmwareUpdateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, FirmwareChangelogTask.ChangelogListener {

    /**
     * Backing list handed to the adapter once in initView. refreshUpdateList clears and refills
     * this same instance so the adapter keeps seeing its contents, and a new list object would not
     * reach the adapter.
     */
    private ArrayList<UpdataDevInfo> updateList = new ArrayList<>();

    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Set on each accepted row tap and read later by onChangelogResult, so a second tap before the
     * changelog returns replaces the device that the dialog will show.
     */
    private UpdataDevInfo selectedDevice;

    private UpdateListAdapter adapter;

    /**
     * Created on the first update and reused afterwards. Only a reply to an "update" request
     * cancels it.
     */
    private ErrorMessageTask updateTimeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492957);

        initView();
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) findViewById(2131298661);

        recyclerView = (RecyclerView) findViewById(2131297160);
        refreshLayout = (SwipeRefreshLayout) findViewById(2131298473);
        refreshLayout.setColorSchemeResources(2131100046);
        adapter = new UpdateListAdapter(updateList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, 2131231416));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceFirmwareUpdateRespOk");
        filter.addAction("deviceFirmwareUpdateRespFail");
        // These three actions are the ones switched on in onMyReceive. Only the replies to an
        // "update" request cancel the timeout.
        setBroadcastRegister(filter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                // A device id mapped to true in updatingArray means an update is pending, so taps
                // on that row are ignored and a second update cannot be started from the list. The
                // position indexes updateList, which is the adapter's data in the same order.
                if (GlobalData.updatingArray.get(updateList.get(position).updataDev.mDeviceId)) {
                    return;
                }
                selectedDevice = updateList.get(position);
                // The activity is passed as listener, so the result comes back through
                // onChangelogResult rather than here.
                new FirmwareChangelogTask(selectedDevice.updataDev.mSubType, selectedDevice.lastVer, "single",
                        FirmwareUpdateActivity.this).execute("");
            }
        }));

        refreshLayout.setOnRefreshListener(this);
        // The list is built once right away, using whatever device state is already cached.
        refreshUpdateList();
    }

    /**
     * Only SYLAREX and GUOGEE devices are considered, and each gets a "check" request. The list
     * itself is built from the state already cached at this moment.
     */
    private void refreshUpdateList() {
        // The first pass only collects eligible devices and fires "check" requests. Their replies
        // arrive later as broadcasts, so the second pass reads state cached before those replies.
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (device.mMainType == DeviceMainType.SYLAREX || device.mMainType == DeviceMainType.GUOGEE) {
                deviceList.add(device);
                //查询升级
                GlobalData.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalData.currentHome.mHomeId, device.mDeviceId, "check");
            }
        }

        // Cleared before refilling so a device that is no longer behind drops out of the list.
        updateList.clear();
        Log.e("FirmwareUpdateActivity", "getUpdateList: ---------------------->");
        for (DeviceInfo device : deviceList) {
            GlDevStateInfo stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, device.mDeviceId);
            // True when the current version is lower than the latest, for example a device on
            // 1.0.2 whose latest is 1.0.3.
            boolean isUpdate = GatherUtil.isVersionLower(stateInfo.mCurVer, stateInfo.mLatestVer);
            if (isUpdate) {
                UpdataDevInfo devInfo = new UpdataDevInfo(device, stateInfo.mCurVer, stateInfo.mLatestVer);
                updateList.add(devInfo);
            } else {
                // A device that is no longer behind, for example once its update has taken, loses
                // its updating flag here, so its row stops showing progress and accepts taps
                // again.
                if (GlobalData.updatingArray.get(device.mDeviceId)) {
                    GlobalData.updatingArray.delete(device.mDeviceId);
                }
            }
        }
        // With no entries the empty layout replaces the list, and the adapter is only notified in
        // the non-empty branch.
        if (updateList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onMyReceive(Intent intent) {
        // Falls back to 0 when the broadcast carries no "deviceId" extra.
        int deviceId = intent.getIntExtra("deviceId", 0);
        Log.e("FirmwareUpdateActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            //查询升级返回
            case "thinkerSubStateOk":
                // 升级进度返回
                if (GlobalData.updatingArray.get(deviceId)) {
                    refreshUpdateList();
                }
                break;
            //执行升级返回
            case "deviceFirmwareUpdateRespOk":
                String action = intent.getStringExtra("action");
                // Replies to "check" requests reach this case too and are ignored here.
                if (action.equals("update")) {
                    // Handler.removeCallbacks drops every pending post of this runnable, so
                    // ErrorMessageTask will not run later. The device stays flagged until a later
                    // state report shows it is up to date.
                    handler.removeCallbacks(updateTimeoutTask);
                    DialogUtils.showTypedAlertDialog(context, 2131757712, DialogType.Common, new OnDialogBtnClickListenerImp(),
                            null, false, 2131756158, 2131756044);
                }
                break;
            case "deviceFirmwareUpdateRespFail":
                String action2 = intent.getStringExtra("action");
                if (action2.equals("update")) {
                    handler.removeCallbacks(updateTimeoutTask);
                    ToastUtils.show(context, 2131757713);
                    // Clearing the flag and redrawing puts the row back to its normal view and
                    // lets it be tapped again.
                    GlobalData.updatingArray.delete(deviceId);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onChangelogResult(Map<String, String> changelogMap, List<String> versionList, int resultCode) {
        // A result code of 0 means the changelog map can be read, and the entry for the latest
        // version is shown. Any other code shows a fixed string instead.
        if (resultCode == 0) {
            String changelog = changelogMap.get(selectedDevice.lastVer);
            showUpdateDialog(selectedDevice, changelog);
        } else {
            showUpdateDialog(selectedDevice, getString(2131756551));
        }
    }

    private void showUpdateDialog(final UpdataDevInfo info, String changelog) {
        String content;
        // Only the SYLAREX company type shows the changelog text. Other variants show just the
        // current and latest versions.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            content = getResources().getString(2131756236) + info.curVer + "\n" + getResources().getString(2131757718) + info.lastVer
                    + "\n" + getString(2131757711)
                    + "\n" + changelog;
        } else {
            content = getResources().getString(2131756236) + info.curVer + "\n" + getResources().getString(2131757718) + info.lastVer;
        }
        // The dialog is titled with the device name, and all the update work happens in the button
        // listener below.
        DialogUtils.showAlertDialog(context, info.updataDev.mName, content, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                //执行升级
                GlobalData.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalData.currentHome.mHomeId, info.updataDev.mDeviceId, "update");
                if (updateTimeoutTask == null) {
                    updateTimeoutTask = new ErrorMessageTask(context);
                }
                // 90 * 1000 = 90,000 ms. If no reply to an update arrives within that time,
                // ErrorMessageTask runs.
                handler.postDelayed(updateTimeoutTask, 90 * 1000);
                // The flag switches this row to its in-progress view and blocks further taps until
                // a failure reply or a later refresh clears it.
                GlobalData.updatingArray.put(info.updataDev.mDeviceId, true);
                adapter.notifyDataSetChanged();
            }
        }, null, true, 2131756125, 2131756044);
    }

    @Override
    public void onRefresh() {
        refreshUpdateList();
        // The spinner stops after a fixed 2000 ms whether or not any "check" replies have arrived.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Binds each UpdataDevInfo to one row, showing its name, current version, latest version, a
     * type icon and either the in-progress view or the normal view.
     */
    class UpdateListAdapter extends CommonAdapter<UpdataDevInfo> {

        public UpdateListAdapter(List<UpdataDevInfo> datas) {
            super(FirmwareUpdateActivity.this.context, 2131493367, datas);
        }

        @Override
        public void convert(ViewHolder holder, UpdataDevInfo item, int pos) {
            DeviceInfo device = item.updataDev;
            holder.setText(2131296951, device.mName);
            holder.setText(2131296862, "Ver " + item.curVer);
            holder.setText(2131297651, "Ver " + item.lastVer);

            int showResId;
            // GUOGEE devices share one icon. SYLAREX subtypes map through toSylarexType, and any
            // unlisted type falls to the default icon.
            if (device.mMainType == DeviceMainType.GUOGEE) {
                showResId = 2131232170;
            } else {
                switch (DeviceUtils.toSylarexType(device.mSubType)) {
                    case THINKER_PRO:
                        showResId = 2131230848;
                        break;
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                        showResId = 2131231872;
                        break;
                    case THINKER_485:
                        showResId = 2131232240;
                        break;
                    case SMART_PI:
                        showResId = 2131232275;
                        break;
                    case GAS_GUARD:
                        showResId = 2131232163;
                        break;
                    case AC_MANAGE:
                        showResId = 2131232099;
                        break;
                    case RGBW_BULB:
                        showResId = 2131232135;
                        break;
                    case WIFI_CURTAIN:
                        showResId = 2131231979;
                        break;
                    case THINKER_MINI:
                        showResId = 2131231973;
                        break;
                    case THINKER_MINI_86:
                        showResId = 2131232249;
                        break;
                    case PM25:
                        showResId = 2131231956;
                        break;
                    case UV_DISINFECTION:
                        showResId = 2131234078;
                        break;
                    case LOCATION_HOST:
                        showResId = 2131232495;
                        break;
                    case FEEDBACK_SWITCH_1:
                        showResId = 2131231989;
                        break;
                    case FEEDBACK_SWITCH_2:
                        showResId = 2131231993;
                        break;
                    case FEEDBACK_SWITCH_3:
                        showResId = 2131232001;
                        break;
                    case FEEDBACK_SWITCH_4:
                        showResId = 2131232003;
                        break;
                    default:
                        showResId = 2131231971;
                        break;
                }
            }
            // The icon view is made visible in every row before its background is set from
            // showResId.
            holder.getView(R.id.icon).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.icon, showResId);
            holder.setBackgroundRes(2131297423, 2131232562);

            // The two views swap according to updatingArray, so a row redrawn after
            // notifyDataSetChanged reflects the device's current flag.
            if (GlobalData.updatingArray.get(item.updataDev.mDeviceId)) {
                holder.getView(2131299458).setVisibility(View.VISIBLE);
                holder.getView(2131297423).setVisibility(View.GONE);
            } else {
                holder.getView(2131299458).setVisibility(View.GONE);
                holder.getView(2131297423).setVisibility(View.VISIBLE);
            }
        }

    }
}
