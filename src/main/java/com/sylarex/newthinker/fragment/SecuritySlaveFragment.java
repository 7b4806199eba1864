/*
 * Lists the security slave devices of the current home, with two footer rows under the list: an
 * add row and a fixed tip text. refreshDevices rebuilds the shared securityDevices list by pairing
 * each entry of GlobalData.securityDevInfoList with the sensor device that has the same mMd5 and
 * mSubId, then redraws through the wrapper adapter. bindView must run before refreshDevices,
 * because headerFooterAdapter is created there. Tapping the add row opens the device chooser, but
 * only for the home admin and only once a security mode is being edited.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SecurityDeviceChooseActivity;
import com.sylarex.newthinker.adapter.SecuritySlaveListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

import java.util.ArrayList;
import java.util.List;

public class SecuritySlaveFragment extends BaseFragment {

    private RecyclerView deviceRecyclerView;
    private SecuritySlaveListAdapter slaveAdapter;
    /**
     * List given to the adapter in bindView; refreshDevices clears and refills this same instance
     * rather than assigning a new list.
     */
    private List<SecurityDevice> securityDevices = new ArrayList<>();
    /**
     * Wraps slaveAdapter so the footer rows follow the device rows; this wrapper, not
     * slaveAdapter, is the adapter attached to the RecyclerView.
     */
    private HeaderAndFooterWrapper<SecuritySlaveListAdapter> headerFooterAdapter;

    @Override
    protected void bindView(View v) {
        deviceRecyclerView = v.findViewById(R.id.deviceRecyclerView);
        slaveAdapter = new SecuritySlaveListAdapter(activity, new SecuritySlaveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {

            }
        }, securityDevices);
        // Item clicks and check changes are ignored in this list, and checking is switched off.
        slaveAdapter.setCheckable(false);
        headerFooterAdapter = new HeaderAndFooterWrapper<>(slaveAdapter);
        deviceRecyclerView.setHasFixedSize(true);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        deviceRecyclerView.setAdapter(headerFooterAdapter);
        View footView = LayoutInflater.from(activity).inflate(R.layout.foot_item_adding_security_device, deviceRecyclerView, false);
        // Footers are added in this order: first the add row, then the tip text.
        headerFooterAdapter.addFootView(footView);
        TextView tipView = new TextView(activity);
        tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView.setPadding(10, 10, 10, 10);
        tipView.setText(R.string.text_host_guard_security_slave_forbid_delete);
        headerFooterAdapter.addFootView(tipView);
        // The fragment handles this click itself; onClick acts only when the clicked view's id is
        // R.id.addSlaveLinear.
        footView.setOnClickListener(this);
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent, so no parent layout params are applied to the root here.
        return inflater.inflate(R.layout.frag_security_slave_item, null);
    }

    @Override
    public void initData() {
    }

    public void refreshDevices() {
        // Output order follows GlobalData.securityDevInfoList, and infos with no matching sensor
        // are dropped; for example, with infos A and B where only B has a matching sensor, the
        // list ends with one row, for B.
        securityDevices.clear();
        List<DeviceInfo> slaveDevices = DeviceUtils.getSensorDevices(GlobalData.currentHome.mHomeId);
        for (SecurityDevInfo securityDevInfo : GlobalData.securityDevInfoList) {
            for (DeviceInfo slaveDevice : slaveDevices) {
                if (securityDevInfo.mMd5.equals(slaveDevice.mMd5) && securityDevInfo.mSubId == slaveDevice.mSubId) {
                    SecurityDevice securityDevice = new SecurityDevice();
                    securityDevice.deviceInfo = slaveDevice;
                    securityDevice.securityDevInfo = securityDevInfo;
                    securityDevices.add(securityDevice);
                    // The break keeps at most one row per security info, even if several sensors
                    // match it.
                    break;
                }
            }
        }
        // Notified through the wrapper because it is the adapter the RecyclerView holds.
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addSlaveLinear) {
            // A user who is not the home admin gets a toast, and the chooser is not opened.
            if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, R.string.text_notice_admin_add);
            } else {
                if (GlobalData.editSecurityModeType == null) {
                    // With no security mode under edit, a dialog is shown instead of the chooser;
                    // its button listener is a plain OnDialogBtnClickListenerImp.
                    DialogUtils.showTypedAlertDialog(activity, R.string.text_not_select_security_mode, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_switch_mode, R.string.text_emergency_cancel);
                } else {
                    startActivity(new Intent(activity, SecurityDeviceChooseActivity.class));
                }
            }
        }
    }
}
