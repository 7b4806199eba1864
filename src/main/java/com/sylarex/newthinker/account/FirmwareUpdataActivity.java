/*
 * Lists the current home's SYLAREX and GUOGEE devices whose stored firmware version is below the
 * latest one, and drives a firmware update for a tapped device. loadDeviceList sends a "check"
 * request per device and rebuilds the shared list from stored state. Tapping a row fetches a
 * changelog, onChangelogResult shows a confirm dialog, and confirming sends an "update" request,
 * arms a 90-second timeout and marks the device as updating. That per-device mark in
 * GlobalData.updatingArray is read by the tap handler, the adapter, the list reload and the
 * broadcast handler. It blocks taps, switches a row to its loading image, and is cleared on a
 * failure reply or when a reload finds the device up to date.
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
import com.sylarex.newthinker.utils.FirmwareChangelogTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirmwareUpdataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, FirmwareChangelogTask.ChangelogListener {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private DeviceUpdateAdapter adapter;
    /**
     * The adapter holds this same list object, so loadDeviceList clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<UpdataDevInfo> updataDevices = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created on the first confirmed update and reused after that, so one handler.removeCallbacks
     * call in onMyReceive cancels every pending post of this single instance.
     */
    private ErrorMessageTask updateTimeoutTask;
    /**
     * Set on each row tap and read when the changelog result comes back; it stays null until the
     * first tap.
     */
    private UpdataDevInfo selectedDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492957);
        initView();
    }

    @Override
    public void initView() {
        emptyView = (LinearLayout) findViewById(R.id.emptyLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(2131100027);
        adapter = new DeviceUpdateAdapter(updataDevices);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, 2131231415));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        // The three actions registered here are the ones onMyReceive switches on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceFirmwareUpdateRespOk");
        intentFilter.addAction("deviceFirmwareUpdateRespFail");
        setBroadcastRegister(intentFilter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                // A row whose device is already marked as updating ignores taps, so no second
                // changelog or update request starts for it.
                if (GlobalData.updatingArray.get(updataDevices.get(pos).updataDev.mDeviceId)) {
                    return;
                }
                // The device is stored because onChangelogResult gets no device back. The result
                // always applies to the most recently tapped row.
                selectedDev = updataDevices.get(pos);
                // The changelog is requested for the device's subtype and its latest version, and
                // the result comes back through onChangelogResult on this activity.
                new FirmwareChangelogTask(selectedDev.updataDev.mSubType,
                        selectedDev.lastVer, "single", FirmwareUpdataActivity.this).execute("");
            }
        }));
        // Pull-to-refresh calls onRefresh, which reloads the list.
        refreshLayout.setOnRefreshListener(this);
        // The first load runs only after the adapter, the broadcast filter and the tap listener
        // are in place.
        loadDeviceList();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Only a reply to an "update" request cancels the pending update timeout.
        int deviceId = intent.getIntExtra("deviceId", 0);
        Log.e("FirmwareUpdataActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A state report reloads the list only for a device marked as updating; if the
                // reload finds it up to date, loadDeviceList drops both the mark and the row.
                if (GlobalData.updatingArray.get(deviceId)) {
                    loadDeviceList();
                }
                break;
            case "deviceFirmwareUpdateRespOk":
                if (intent.getStringExtra("action").equals("update")) {
                    handler.removeCallbacks(updateTimeoutTask);
                    // The updating mark is kept on success, so the row keeps its loading image
                    // until a later reload finds the device current.
                    DialogUtils.showTypedAlertDialog(context, 2131757659, DialogType.Common,
                            new OnDialogBtnClickListenerImp(), null, false, 2131756105, 2131755992);
                }
                break;
            case "deviceFirmwareUpdateRespFail":
                if (intent.getStringExtra("action").equals("update")) {
                    handler.removeCallbacks(updateTimeoutTask);
                    ToastUtils.show(context, 2131757667);
                    // Clearing the mark lets the row show its update image again and accept taps.
                    GlobalData.updatingArray.delete(deviceId);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadDeviceList();
        // The spinner is stopped after a fixed 2 seconds, because loadDeviceList reads stored
        // state at once while the check replies arrive later by broadcast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2 * 1000);
    }

    private void loadDeviceList() {
        ArrayList<DeviceInfo> onlineDevs = new ArrayList<>();
        // A "check" request goes to every SYLAREX and GUOGEE device. The state read below is
        // whatever is already stored, and fresh results come back later as broadcasts.
        List<DeviceInfo> devsList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : devsList) {
            // Only these two main types are offered for update here; every other device is skipped
            // and gets no check request.
            if (device.mMainType == DeviceMainType.SYLAREX || device.mMainType == DeviceMainType.GUOGEE) {
                onlineDevs.add(device);
                GlobalData.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalData.currentHome.mHomeId, device.mDeviceId, "check");
            }
        }
        // The list is emptied only after all check requests are sent, then rebuilt from the stored
        // state info of the collected devices.
        updataDevices.clear();
        Log.e("FirmwareUpdataActivity", "getUpdataList: ---------------------->");
        for (DeviceInfo device : onlineDevs) {
            GlDevStateInfo info = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, device.mDeviceId);
            // A device is listed only when GatherUtil.isVersionLower reports its current version
            // as lower than its latest one.
            if(GatherUtil.isVersionLower(info.mCurVer, info.mLatestVer)) {
                UpdataDevInfo updataDev = new UpdataDevInfo(device, info.mCurVer,info.mLatestVer);
                updataDevices.add(updataDev);
            }else{
                // A device that is no longer behind has its mark dropped, which is what ends the
                // loading state after a successful update.
                if(GlobalData.updatingArray.get(device.mDeviceId)) {
                    GlobalData.updatingArray.delete(device.mDeviceId);
                }
            }
        }
        // With no device to update the list is hidden and the empty layout shown in its place.
        if (updataDevices.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The message has four lines: the current version and the latest version, each after its
     * label, then a fixed line, then updateDestr; the dialog title is the device name.
     */
    private void showUpdateDialog(final UpdataDevInfo devInfo, final String updateDestr) {
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(2131756183)).append(devInfo.curVer).append("\n")
                .append(getResources().getString(2131757663)).append(devInfo.lastVer).append("\n")
                .append(getString(2131757658)).append("\n")
                .append(updateDestr);
        DialogUtils.showAlertDialog(context, devInfo.updataDev.mName, sb.toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                super.onClick(dialogInterface, i);
                //更新设备固件
                GlobalData.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalData.currentHome.mHomeId, devInfo.updataDev.mDeviceId, "update");
                // One timeout task is created lazily and reused for every update. onMyReceive
                // removes it when an update reply arrives within 90 seconds.
                if (updateTimeoutTask == null) updateTimeoutTask = new ErrorMessageTask(context);
                handler.postDelayed(updateTimeoutTask, 90 * 1000);
                //更新按钮显示为当前正在更新
                GlobalData.updatingArray.put(devInfo.updataDev.mDeviceId, true);
                // The redraw switches this device's row to its loading image.
                adapter.notifyDataSetChanged();
            }
        }, null, true, 2131756072, 2131755992);
    }

    @Override
    public void onChangelogResult(Map<String, String> changelogMap, List<String> versionList, int resultCode) {
        // For resultCode 0 the description is looked up by the latest version string. Any other value
        // gets a fixed text.
        if (resultCode == 0) {
            showUpdateDialog(selectedDev, changelogMap.get(selectedDev.lastVer));
        } else {
            showUpdateDialog(selectedDev, getString(2131756499));
        }
    }


    /**
     * adapter
     */
    class DeviceUpdateAdapter extends CommonAdapter<UpdataDevInfo> {

        /**
         * Passes this activity's context, the row layout and the shared list to CommonAdapter.
         */
        public DeviceUpdateAdapter(List<UpdataDevInfo> datas) {
            super(FirmwareUpdataActivity.this.context, 2131493358, datas);
        }

        /**
         * Fills one row: the name, both versions prefixed with "Ver ", a type icon, and either the
         * update image or the loading image.
         */
        @Override
        public void convert(ViewHolder holder, UpdataDevInfo item, int pos) {
            DeviceInfo dev = item.updataDev;
            holder.setText(R.id.devName, dev.mName);
            holder.setText(R.id.curVerTxt, "Ver " + item.curVer);
            holder.setText(R.id.lastVerTxt, "Ver " + item.lastVer);
            // This default icon stays for a SYLAREX subtype that matches no case below, while
            // every GUOGEE device gets one icon whatever its subtype.
            int type = 2131231967;
            if (dev.mMainType == DeviceMainType.GUOGEE) {
                type = 2131232171;
            } else {
                switch (DeviceUtils.toSylarexType(dev.mSubType)) {
                    case THINKER_PRO:
                        type = 2131230848;
                        break;
                    case THINKER_485:
                        type = 2131232241;
                        break;
                    case THINKER_MINI:
                        type = 2131231969;
                        break;
                    case THINKER_MINI_86:
                        type = 2131232250;
                        break;
                    case LOCATION_HOST:
                        type = 2131232496;
                        break;
                    case PLUG_POWER:
                    // The three plug variants share one icon.
                    case PLUG:
                    case PLUG_FOUR:
                        type = 2131231868;
                        break;
                    case SMART_PI:
                        type = 2131232276;
                        break;
                    case GAS_GUARD:
                        type = 2131232164;
                        break;
                    case AC_MANAGE:
                        type = 2131232100;
                        break;
                    case RGBW_BULB:
                        type = 2131232136;
                        break;
                    case WIFI_CURTAIN:
                        type = 2131231975;
                        break;
                    case PM25:
                        type = 2131231952;
                        break;
                    case FEEDBACK_SWITCH_1:
                        type = 2131231985;
                        break;
                    case FEEDBACK_SWITCH_2:
                        type = 2131231989;
                        break;
                    case FEEDBACK_SWITCH_3:
                        type = 2131231997;
                        break;
                    case FEEDBACK_SWITCH_4:
                        type = 2131231999;
                        break;
                    case UV_DISINFECTION:
                        type = 2131234061;
                        break;
                }
            }
            // Both visibility states are set on every bind, so a reused row never keeps the state
            // of the item it showed before.
            holder.getView(R.id.icon).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.icon, type);
            holder.setBackgroundRes(R.id.updateImg, 2131232553);
            if (GlobalData.updatingArray.get(item.updataDev.mDeviceId)) {
                holder.getView(R.id.loadingImg).setVisibility(View.VISIBLE);
                holder.getView(R.id.updateImg).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.loadingImg).setVisibility(View.GONE);
                holder.getView(R.id.updateImg).setVisibility(View.VISIBLE);
            }

        }
    }
}
