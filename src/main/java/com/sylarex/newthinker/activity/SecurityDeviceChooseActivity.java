/*
 * Lets the user pick which sensor devices of the current home belong to the security mode being
 * edited, with membership held as (mMd5, mSubId) pairs in GlobalData.securityDevInfoList. When a
 * security mode type is set, initView asks the security handle for the mode info and shows a
 * loading HUD with a five-second timeout task. The response broadcast reaches onMyReceive, which
 * calls loadDevices to build the shown list and its checked flags. The adapter reports toggles
 * through onItemCheckedChange into checkedItems, keyed by list position. saveSelection builds and
 * sends a new list, which replaces the global one only after a success broadcast.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.SecuritySlaveListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityDeviceChooseActivity extends BaseActivity implements SecuritySlaveListAdapter.OnItemClickListener {

    private TextView emptyView;
    private RecyclerView deviceList;

    private SecuritySlaveListAdapter adapter;
    private CommonToolbar toolbar;

    /**
     * The shown devices; each index is also the key for its checked flag in checkedItems.
     */
    private List<SecurityDevice> devices = new ArrayList<>();
    /**
     * Holds true for each checked list position; unchecked positions are deleted, so lookups use a
     * default of false.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();
    /**
     * Posted five seconds after each request and removed when any response broadcast arrives.
     */
    public ErrorMessageTask timeoutTask;

    /**
     * Tells onMyReceive whether a success response answers a save (apply and finish) or the
     * initial fetch (fill the list).
     */
    private boolean saveRequested;
    /**
     * The list sent by the last save, kept so it replaces the global list only after the server
     * accepts it.
     */
    private List<SecurityDevInfo> pendingDevInfoList;


    /**
     * Compares the checkboxes with the global list by (mMd5, mSubId) and returns true on the first
     * unchecked device still in the list or checked device missing from it. Example: device 0
     * unchecked but listed gives true at once; all checked devices listed and no unchecked ones
     * listed gives false.
     */
    private boolean hasChanges() {
        for (int i = 0; i < devices.size(); i++) {
            if (!checkedItems.get(i, false)) {
                SecurityDevInfo matchedDevInfo = null;
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                for (int j = 0; j < GlobalData.securityDevInfoList.size(); j++) {
                    if (GlobalData.securityDevInfoList.get(j).mMd5.equals(mMd5) && GlobalData.securityDevInfoList.get(j).mSubId == mSubId) {
                        matchedDevInfo = GlobalData.securityDevInfoList.get(j);
                        break;
                    }
                }
                if (matchedDevInfo != null) {
                    return true;
                }
            }
        }
        for (int i = 0; i < devices.size(); i++) {
            if (checkedItems.get(i, false)) {
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                boolean found = false;
                for (int j = 0; j < GlobalData.securityDevInfoList.size(); j++) {
                    if (GlobalData.securityDevInfoList.get(j).mMd5.equals(mMd5) && GlobalData.securityDevInfoList.get(j).mSubId == mSubId) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts from a copy of the global list so entries for devices not shown are kept and the
     * global list is not touched before the response. It removes unchecked devices, appends
     * checked ones that are missing, and sends the result with the current actions for the edited
     * mode type.
     */
    private void saveSelection() {
        ArrayList<SecurityDevInfo> selected = new ArrayList<>(GlobalData.securityDevInfoList);
        pendingDevInfoList = selected;
        //删除原有已添加选择的、以添加新选择的
        for (int i = 0; i < devices.size(); i++) {
            if (!checkedItems.get(i, false)) {
                SecurityDevInfo matchedDevInfo = null;
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                for (int j = 0; j < selected.size(); j++) {
                    if (selected.get(j).mMd5.equals(mMd5) && selected.get(j).mSubId == mSubId) {
                        matchedDevInfo = selected.get(j);
                        break;
                    }
                }
                if (matchedDevInfo != null) {
                    Log.e("SecurityDeviceChooseAct", "saveDatas:  ----------------------------->删除");
                    selected.remove(matchedDevInfo);
                }
            }
        }
        for (int i = 0; i < devices.size(); i++) {
            if (checkedItems.get(i, false)) {
                String mMd5 = devices.get(i).deviceInfo.mMd5;
                int mSubId = devices.get(i).deviceInfo.mSubId;
                boolean found = false;
                for (int j = 0; j < selected.size(); j++) {
                    if (selected.get(j).mMd5.equals(mMd5) && selected.get(j).mSubId == mSubId) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Log.e("SecurityDeviceChooseAct", "saveDatas:  ----------------------------->新增");
                    selected.add(new SecurityDevInfo(devices.get(i).deviceInfo.mMd5, devices.get(i).deviceInfo.mSubId));
                }
            }
        }
        Log.e("SecurityDeviceChooseAct", "saveData: GlobalData.securityDevInfoList.size() = " + selected.size());
        for (SecurityDevInfo securityDevInfo : selected) {
            Log.e("SecurityDeviceChooseAct", "上传保存: mMd5 = " + securityDevInfo.mMd5 + " ; mSubId = " + securityDevInfo.mSubId);
        }

        // The raw ArrayList casts pass the lists to a constructor that takes ArrayList parameters.
        SecurityModeInfo securityModeInfo = new SecurityModeInfo(GlobalData.editSecurityModeType, (ArrayList) selected, (ArrayList) GlobalData.securityActions, true, true, true, false);
        GlobalData.soLib.securityHandle.securityModeInfoSetReq(GlobalData.currentHome.mHomeId, securityModeInfo);
        saveRequested = true;
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.loading), true);
        // The timeout task is created once and reused, so removeCallbacks in onMyReceive cancels
        // whichever delay is pending.
        handler.postDelayed(timeoutTask, 5 * 1000);
    }

    /**
     * Rebuilds the shown list from the home's sensor devices and marks those already in the global
     * list as checked, then refreshes the adapter and the empty-state text.
     */
    private void loadDevices() {
        devices.clear();
        checkedItems.clear();

        List<DeviceInfo> deviceInfos = DeviceUtils.getSensorDevices(GlobalData.currentHome.mHomeId);
        for (int i = 0; i < deviceInfos.size(); i++) {
            SecurityDevice device = new SecurityDevice();
            device.deviceInfo = deviceInfos.get(i);
            //主机只添加自己
            if (GlobalData.controlCenter.mSubType == 1) {
                if (!device.deviceInfo.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                    continue;
                }
            }
            for (SecurityDevInfo securityDevInfo : GlobalData.securityDevInfoList) {
                if (securityDevInfo.mMd5.equals(deviceInfos.get(i).mMd5) && securityDevInfo.mSubId == deviceInfos.get(i).mSubId) {
                    device.securityDevInfo = securityDevInfo;
                    // checked state is keyed by the position in the shown list
                    checkedItems.put(devices.size(), true);
                    break;
                }
            }
            //添加所有的传感器设备。
            devices.add(device);
        }

        adapter.setCheckedArray(checkedItems);
        adapter.notifyDataSetChanged();
        if (devices.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_no_device);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before leaving with unsaved changes; only the confirm button finishes, and the cancel
     * button has no listener.
     */
    private void confirmExit() {
        DialogUtils.showMessageDialog(context, getResources().getString(R.string.tip_exitNoSave), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                super.onClick(dialog, id);
                finish();
            }
        }, null, true, R.string.button_ok, R.string.button_cancel);
    }

    @Override
    public void initView() {
        deviceList = (RecyclerView) findViewById(R.id.device_list_rv);
        toolbar = (CommonToolbar) this.findViewById(R.id.select_common_bar);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        // The adapter gets the same devices list object, so loadDevices only needs
        // notifyDataSetChanged after refilling it.
        adapter = new SecuritySlaveListAdapter(this.context, this, devices);

        deviceList.setHasFixedSize(true);
        deviceList.setItemAnimator(new DefaultItemAnimator());
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
        if (devices.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_no_device);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Leaving is confirmed only when hasChanges finds a difference from the global list.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (hasChanges()) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        });
        //保存选择列表.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving needs a control centre that is online; otherwise a toast is shown and
                // nothing is sent.
                if (GlobalData.controlCenter == null) {
                    ToastUtils.show(context, R.string.text_no_control);
                    return;
                }
                if (!DeviceUtils.isDeviceOnline(GlobalData.controlCenter)) {
                    ToastUtils.show(context, R.string.text_control_outline);
                    return;
                }
                if (GlobalData.currentHome != null) {
                    saveRequested = true;
                    saveSelection();
                }
            }
        });
        // Without a security mode type no fetch is sent, so the list stays empty and the empty
        // text stays visible.
        if (GlobalData.securityModeType == null) {
            return;
        }
        GlobalData.soLib.securityHandle.securityModeInfoGetReq(GlobalData.currentHome.mHomeId, GlobalData.editSecurityModeType);
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.loading), true);
        handler.postDelayed(timeoutTask, 5 * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_device_choose);

        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("securityModeInfoRespOk");
        intentFilter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(intentFilter);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any response cancels the pending timeout before it is handled.
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                if (saveRequested) {
                    if (pendingDevInfoList != null) {
                        GlobalData.securityDevInfoList.clear();
                        GlobalData.securityDevInfoList.addAll(pendingDevInfoList);
                    }
                    // On success after a save the global list takes the sent selection before the
                    // screen closes; without a save the same response fills the list instead.
                    finish();
                } else {
                    loadDevices();
                }
                break;
            case "securityModeInfoRespFail":
                // A failure only shows a toast; saveRequested stays set, so a later success
                // response would be treated as a save.
                ToastUtils.show(context, R.string.text_net_disable);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemCheckedChange(int deviceIndex, boolean isChecked) {
        if (isChecked) {
            checkedItems.put(deviceIndex, true);
        } else {
            checkedItems.delete(deviceIndex);
        }
    }
}
