/*
 * Fragment for the static-IP page of the WAN settings pager. bindView caches four input fields.
 * fillFields pre-populates them from existing settings, and applyStaticConfig reads them back to
 * build a static WAN command sent to the router through GlobalData's handles. bindView must have
 * run before either method is called, since both dereference the fields.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class StaticConfigFrg extends BaseFragment {

    public EditText ipEdit;
    public EditText dnsEdit;
    public EditText maskEdit;
    public EditText gatewayEdit;

    @Override
    protected void bindView(View view) {
        ipEdit = (EditText) view.findViewById(R.id.ip_edit);
        dnsEdit = (EditText) view.findViewById(R.id.dns_edit);
        maskEdit = (EditText) view.findViewById(R.id.mask_edit);
        gatewayEdit = (EditText) view.findViewById(R.id.gateway_edit);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_setting_static, null);
    }

    @Override
    public void initData() {

    }

    /**
     * Each null argument leaves its field unchanged, so a caller can fill only the values it has.
     */
    public void fillFields(String sIp, String sMask, String sGateWay, JSONArray array){
        if (sIp != null) {
            ipEdit.setText(sIp);
        }
        if (sMask != null) {
            maskEdit.setText(sMask);
        }
        if (sGateWay != null) {
            gatewayEdit.setText(sGateWay);
        }
        if(array != null){
            try {
                // Only the first DNS entry is shown. An empty array makes get(0) throw
                // JSONException, which is printed and leaves the DNS field as it was.
                String dns = array.get(0).toString();
                if (array != null) {
                    dnsEdit.setText(dns);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The four fields' current text fills the ip, mask, gateway and dns keys in that order, while
     * broadcast is the fixed value 255.255.255.255. The loading dialog is shown before the request
     * is sent.
     */
    public void applyStaticConfig(){
        String ipString = ipEdit.getText().toString();
        String maskString = maskEdit.getText().toString();
        String gateWayString = gatewayEdit.getText().toString();
        String dnsString = dnsEdit.getText().toString();
        ((OuterWorkSettingAty)getActivity()).showLoadingDialog(getResources().getString(R.string.text_settingAutoSta), true, 20*1000);
        // JSON command sent as an escaped, quoted string
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"static\\\",\\\"ip\\\":\\\""+ipString+"\\\"," +
                        "\\\"mask\\\":\\\""+maskString+"\\\",\\\"gateway\\\":\\\""+gateWayString+"\\\"," +
                        "\\\"broadcast\\\":\\\"255.255.255.255\\\",\\\"dns\\\":\\\""+dnsString+"\\\"}\"");
    }

    @Override
    public void onClick(View v) {

    }
}
