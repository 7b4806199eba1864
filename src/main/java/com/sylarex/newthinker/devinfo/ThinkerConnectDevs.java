/*
 * Lists the home's devices of three main types and colours each row by its link to the control
 * center. initView loads the filtered list and binds the adapter, then asks the native layer for
 * the center's link list. The "fromDeviceCenterLinkGetOk" broadcast only redraws the rows; convert
 * reads the results from the shared GlobalData.linkInfos on each bind. finish clears that shared
 * list, so on a later visit every non-center row shows red until a fresh reply arrives.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CenterLinkInfo;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows this home's BGM, MT and SYLAREX devices and how each links to the control center. The
 * center row shows its own online state, and every other row shows the IP the center reports for
 * it.
 */
public class ThinkerConnectDevs extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Built once by loadDevices and handed to the adapter; it is not reloaded when the link reply
     * arrives, only redrawn.
     */
    private List<DeviceInfo> devices;
    private DeviceAdapter adapter;
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_devs);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceCenterLinkGetOk");
        // Registers for the reply to the link request that initView sends.
        setBroadcastRegister(filter);
        initView();
    }

    private void loadDevices() {
        // A new list on each call; rows keep the order getDeviceListAll returns, and main types
        // outside the three cases are dropped.
        devices = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfoList) {
            switch (info.mMainType) {
                case BGM:
                case MT:
                case SYLAREX:
                    devices.add(info);
                    break;
            }
        }
    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceCenterLinkGetOk":
                // Only redraws; each row looks up its link data again in GlobalData.linkInfos
                // inside convert.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void finish() {
        // Cleared before closing so link data from this visit is not shown on the next one before
        // its own reply arrives.
        GlobalData.linkInfos = null;
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        SwipeRefreshLayout freshLayout = findViewById(R.id.freshLayout);
        // Pull-to-refresh is turned off, so the broadcast redraw is the only way the rows update
        // after opening.
        freshLayout.setEnabled(false);

        toolbar.setMainTitle(R.string.text_connect_see);
        // Must run before the adapter is built, because the adapter takes the devices list as its
        // data.
        loadDevices();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DeviceAdapter(context, devices);
        recyclerView.setAdapter(adapter);

        // Without a control center no request is sent, so no redraw broadcast is expected from
        // this screen.
        if (GlobalData.controlCenter != null) {
            GlobalData.soLib.deviceHandle.toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId);
        }
    }

    // Matches the device against the control center's link list, by camera UID or by MD5
    private CenterLinkInfo findCenterLinkInfo(DeviceInfo deviceInfo) {
        // Null before the reply arrives and after finish; the caller then draws the row in red as
        // not reachable.
        if (GlobalData.linkInfos == null) {
            return null;
        }
        // Returns the first entry that matches; devices of any other main type never match and get
        // null.
        for (CenterLinkInfo info : GlobalData.linkInfos) {
            switch (deviceInfo.mMainType) {
                case BGM:
                case MT:
                    // equals is called on the device's own field, so mCamUID must be non-null for
                    // BGM and MT devices, and mMd5 for SYLAREX ones.
                    if (deviceInfo.mCamUID.equals(info.mUID)) {
                        return info;
                    }
                    break;
                case SYLAREX:
                    if (deviceInfo.mMd5.equals(info.mMd5)) {
                        return info;
                    }
                    break;
            }
        }
        return null;
    }

    private class DeviceAdapter extends CommonAdapter<DeviceInfo> {

        DeviceAdapter(Context context, List<DeviceInfo> devices) {
            super(context, R.layout.list_item_center, devices);
        }

        @Override
        public void convert(ViewHolder holder, DeviceInfo deviceInfo, int pos) {
            holder.setText(R.id.item_center_name_text, deviceInfo.mName);//设备名字
            // The row whose MD5 equals the control center's is the center itself; its state comes
            // from the native state query, not the link list.
            if (GlobalData.controlCenter != null && GlobalData.controlCenter.mMd5.equals(deviceInfo.mMd5)) {
                GlDevStateInfo deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                // When the center is offline, the IP line reads the center-IP label, a space and
                // the check-network text, and both lines turn red.
                if (deviceState.mState == DevConnectState.OFFLINE) {
                    holder.setText(R.id.item_center_ip_text, getString(R.string.text_centerip) + " " + getString(R.string.text_check_net));
                    holder.setTextColor(R.id.item_center_name_text, getResources().getColor(R.color.red));
                    holder.setTextColor(R.id.item_center_ip_text, getResources().getColor(R.color.red));
                } else {
                    holder.setText(R.id.item_center_ip_text, getString(R.string.text_centerip));
                    holder.setTextColor(R.id.item_center_name_text, getResources().getColor(R.color.list_delete_background));
                    holder.setTextColor(R.id.item_center_ip_text, getResources().getColor(R.color.list_delete_background));
                }
            } else {
                // ip或者离线
                CenterLinkInfo info = findCenterLinkInfo(deviceInfo);
                // No matching link entry, because the reply has not come yet or the center did not
                // report this device, shows the check-network text in red.
                if (info == null) {
                    holder.setTextColor(R.id.item_center_name_text, getResources().getColor(R.color.red));
                    holder.setTextColor(R.id.item_center_ip_text, getResources().getColor(R.color.red));
                    holder.setText(R.id.item_center_ip_text, R.string.text_check_net);
                } else {
                    // Colours are set in both branches because a recycled row may still carry red
                    // from the device it showed before.
                    holder.setTextColor(R.id.item_center_name_text, getResources().getColor(R.color.list_delete_background));
                    holder.setTextColor(R.id.item_center_ip_text, getResources().getColor(R.color.list_delete_background));
                    holder.setText(R.id.item_center_ip_text, info.mIp);
                    holder.setText(R.id.item_center_ip_text, info.mIp);
                }
            }
            // Hides the divider under the last row only; every other row sets it back to visible,
            // since views are reused.
            if (pos == (getItemCount() - 1)) {
                holder.getView(R.id.line_view).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.line_view).setVisibility(View.VISIBLE);
            }
            // The icon is chosen by main type, then by SYLAREX sub-type. Sub-types not listed set
            // no icon, so a recycled row keeps the one it last showed.
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.toSylarexType(deviceInfo.mSubType)) {
                        case LOCATION_HOST:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_host);
                            break;
                        case THINKER:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_yaokong);
                            break;
                        case THINKER_PRO:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_rm_pro);
                            break;
                        case THINKER_MINI:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_rmini);
                            break;
                        case THINKER_485:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_rm485);
                            break;
                        case THINKER_MINI_86:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_rmini86);
                            break;
                        case WIFI_CURTAIN:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.curtain_switch_wifi);
                            break;
                        case AC_MANAGE:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.ir_aircontrol_default);
                            break;
                        case PM25:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_pm);
                            break;
                        case FEEDBACK_SWITCH_1:
                            // The store edition has its own one-gang switch icon; other editions
                            // use the generic feedback icon, and the two- to four-gang cases below
                            // follow the same rule.
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.lanpruch_switch_1);
                            } else {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_feedback);
                            }
                            break;
                        case FEEDBACK_SWITCH_2:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.lanpruch_switch_2);
                            } else {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_feedback_mutil);
                            }
                            break;
                        case FEEDBACK_SWITCH_3:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.lanpruch_switch_3);
                            } else {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_feedback_3key);
                            }
                            break;
                        case FEEDBACK_SWITCH_4:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.lanpruch_switch_4);
                            } else {
                                holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_feedback_4key);
                            }
                            break;
                        // All three plug variants share one icon.
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.jack_icon_default);
                            break;

                        case RGBW_BULB:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_rgb_bulb);
                            break;
                        case RGBW_LIGHT_STRIP:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.rgbw_light_strip);
                            break;
                        // Both gas detector sub-types share one icon.
                        case COGAS:
                        case GAS_GUARD:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.gas_guard_default);
                            break;
                        case SMART_PI:
                            holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.smart_pl_default);
                            break;
                    }
                    break;
                case MT:
                    // MT and BGM rows pick their icon by main type alone, with no sub-type check.
                    holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_monitor);
                    break;
                case BGM:
                    holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_remote_bgm);
                    break;
                case DOORBELL:
                    holder.setBackgroundRes(R.id.item_center_icon_img, R.drawable.list_icon_doorbell);
                    break;
                default:
                    break;
            }
        }

    }
}
