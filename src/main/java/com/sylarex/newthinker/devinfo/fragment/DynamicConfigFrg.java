/*
 * Fragment for the DHCP page of the WAN settings pager. It inflates its layout, and when
 * applyDhcpConfig is called it shows a loading dialog on the host activity and sends the router a
 * DHCP command for the current home and edited host.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

@SuppressLint("ValidFragment")
public class DynamicConfigFrg extends BaseFragment {

    @Override
    protected void bindView(View view) {
        Button chooseDynamicBtn = (Button) view.findViewById(R.id.choose_dynamic_btn);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_setting_dynamic, null);
    }

    @Override
    public void initData() {

    }

    public void applyDhcpConfig(){
        ((OuterWorkSettingAty) activity).showLoadingDialog(getResources().getString(R.string.text_settingAutoSta), true, 20*1000);
        // The payload is a JSON object wrapped in literal double quotes, with its inner quotes
        // backslash-escaped. It carries only the action and proto fields, so no address values are
        // sent for DHCP.
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"dhcp\\\"}\"");
    }

    @Override
    public void onClick(View v) {

    }
}
