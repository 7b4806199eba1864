/*
 * Fragment for setting the router's WAN to join a Wi-Fi network as a station. The query button
 * asks the router for a network list. showWifiList takes a list and shows it in a RecyclerView,
 * and tapping a row copies its SSID into the input field. applyWifiStaConfig then sends the SSID
 * and password currently in the two fields.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.WifiElement;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.TextFilterUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WirelessConnectionsFrg extends BaseFragment{

    private RecyclerView wifiList;
    private EditText ssidEdit, passwordEdit;
    private CardView wifiListCard;
    private OuterWorkSettingAty settingAty;
    private CommonAdapter<WifiElement> wifiAdapter;
    /**
     * Backing list for both the adapter and the row-click handler. showWifiList swaps in a new
     * list and hands it to the adapter too, so a tapped position always indexes the list being
     * shown.
     */
    private List<WifiElement> wifiElements = new ArrayList<>();


    @Override
    protected void bindView(View view) {
        wifiList = (RecyclerView) view.findViewById(R.id.wifi_list);
        ssidEdit = (EditText) view.findViewById(R.id.wifi_ssid_edit);
        passwordEdit = (EditText) view.findViewById(R.id.wifi_password_edit);
        wifiListCard = (CardView) view.findViewById(R.id.wifi_list_card);
        // settingAty must already be set by createView, because the adapter and the layout manager
        // receive it here.
        wifiAdapter = new CommonAdapter<WifiElement>(settingAty, R.layout.layout_setting_wifi_item, wifiElements) {
            @Override
            public void convert(ViewHolder holder, WifiElement element, int i) {
                TextView ssidText = holder.getView(R.id.wifi_ssid_text);
                TextView encryptText = holder.getView(R.id.wifi_encrypt_text);
                TextView percentText = holder.getView(R.id.wifi_percent_text);
                ssidText.setText(element.ssid);
                encryptText.setText(WirelessConnectionsFrg.this.getResources().getString(R.string.text_encrypt, element.encrypt));
                // Signal is shown as the localized label followed by the percent value and a
                // percent sign; for example, a percent of 72 gives the label then 72%.
                percentText.setText(WirelessConnectionsFrg.this.getResources().getString(R.string.text_signal)+ element.percent + "%");
            }
        };
        wifiList.setLayoutManager(new LinearLayoutManager(settingAty));
        wifiList.setAdapter(wifiAdapter);
        View queryButton = view.findViewById(R.id.wifi_list_query_btn);
        wifiList.addOnItemTouchListener(new RecyclerItemClickListener(activity, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes wifiElements, the same list the adapter displays, so the
                // tapped row and the element match.
                WifiElement element = wifiElements.get(position);
                ssidEdit.setText(element.ssid);
                ssidEdit.setSelection(element.ssid.length());
                // The password is cleared so that a key typed for a previously chosen network is
                // not sent with the new SSID.
                passwordEdit.setText("");
            }
        }));
        queryButton.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        settingAty = (OuterWorkSettingAty) activity;
        return inflater.inflate(R.layout.layout_setting_wireless, null);
    }

    /**
     * A null argument leaves that field unchanged, and a filled SSID gets its cursor placed at the
     * end.
     */
    public void fillInputs(String ssid, String password){
        if (ssid != null) {
            ssidEdit.setText(ssid);
            ssidEdit.setSelection(ssid.length());
        }
        if (password != null) {
            passwordEdit.setText(password);
        }
    }

    /**
     * If the list card was INVISIBLE, this makes it visible when data arrives. It then points both
     * wifiElements and the adapter at the new list and redraws it.
     */
    public void showWifiList(List<WifiElement> list){
        if(wifiListCard.getVisibility() == View.INVISIBLE){
            wifiListCard.setVisibility(View.VISIBLE);
        }
        wifiElements = list;
        wifiAdapter.setDatas(wifiElements);
        wifiAdapter.notifyDataSetChanged();
    }

    public void applyWifiStaConfig(){
        // Both typed values pass through TextFilterUtils.escapeQuotedJsonValue before they are
        // placed into the quoted JSON payload with proto sta.
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"sta\\\",\\\"ssid\\\":\\\""+TextFilterUtils.escapeQuotedJsonValue(ssidEdit.getText().toString())+"\\\"," +
                        "\\\"key\\\":\\\""+TextFilterUtils.escapeQuotedJsonValue(passwordEdit.getText().toString())+"\\\"}\"");
    }

    /**
     * Only the query button is registered with this listener, so any click sends a GetWifiList
     * request and shows a scanning dialog with 20 * 1000 as its third argument.
     */
    @Override
    public void onClick(View v) {
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                "\"{\\\"action\\\":\\\"GetWifiList\\\"}\"");
        settingAty.showLoadingDialog(getResources().getString(R.string.text_scanningAponHost), true, 20 * 1000);
    }

    @Override
    public void initData() {

    }
}
