/*
 * Waits for the phone to join the device's hotspot, then moves on to choosing the home Wi-Fi. Each
 * onResume sends discovery while Wi-Fi is active, including on return from the settings screen the
 * button opens. "onDiscoverMTSResp" stores MAC and IP and asks the device for its Wi-Fi list. The
 * first "onGetWifiListResp" opens the set-Wi-Fi screen for request 1101 with type, MAC, IP and
 * list, and the button reopens it after that. "onSetNetworkInfoResp", or RESULT_OK from the next
 * screen, finishes with RESULT_OK.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.R;

import java.nio.charset.StandardCharsets;

public class MtWirelessConnectDeviceWifiActivity extends BaseActivity {
    private Button actionButton;

    private AddDevType devType;
    /**
     * Once true, the button opens the set-Wi-Fi screen instead of the Wi-Fi settings.
     */
    private boolean wifiListReceived = false;
    /**
     * Makes the automatic opening of the set-Wi-Fi screen happen only once per instance.
     */
    private boolean setWifiLaunched = false;

    private String ssidList;
    private String mac;
    private int ip;

    /**
     * The length is counted in UTF-8 bytes, including the double quotes that getSSID adds to UTF-8
     * names, so a 12-character name in quotes gives 14.
     */
    private boolean isWifiConnected() {
        WifiManager wifiManager = (WifiManager) CrashApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Log.e("MtWirelessConnectDevice", "isWifiConnectState: mWifiInfo.getSSID().length() =" + wifiInfo.getSSID().getBytes(StandardCharsets.UTF_8).length);
            // the device's own hotspot has a 14-byte SSID
            if (wifiInfo != null && wifiInfo.getSSID().getBytes(StandardCharsets.UTF_8).length == 14) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initView() {
        // An AddDevType ordinal that defaults to 0, forwarded unchanged to the next screen.
        devType = AddDevType.values()[getIntent().getIntExtra("DEV_TYPE", 0)];

        actionButton = (Button) findViewById(R.id.submitBtn);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submitBtn) {
            // The button reuses the MAC, IP and list stored from the replies.
            if (wifiListReceived) {
                Intent intent = new Intent(context, MtWirelessSetWifiActivity.class);
                intent.putExtra("DEV_TYPE", devType.ordinal());
                intent.putExtra("Mac", mac);
                intent.putExtra("IP", ip);
                intent.putExtra("SSIDList", ssidList);
                startActivityForResult(intent, 1101);
            } else {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mt_wireless_connect_device_wifi);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onDiscoverMTSResp");
        filter.addAction("onGetWifiListResp");
        filter.addAction("onSetNetworkInfoResp");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Bundle bundle = intent.getExtras();
        Log.e("MtWirelessConnectDevice", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "onDiscoverMTSResp":
                // MAC and IP are kept for the list request and for forwarding. A later discovery
                // reply overwrites them.
                mac = bundle.getString("Mac");
                ip = bundle.getInt("IP");
                GlobalData.soLib.mtHandle.getWifiList(ip, mac);
                break;
            case "onSetNetworkInfoResp":
                setResult(RESULT_OK);
                finish();
                break;
            case "onGetWifiListResp":
                // Runs on every list reply, but the list is stored only on the first. The button
                // therefore always forwards the first list received.
                actionButton.setText(R.string.text_have_discover);
                wifiListReceived = true;
                if (!setWifiLaunched) {
                    setWifiLaunched = true;
                    ssidList = bundle.getString("SSIDList");
                    Log.e("MtWirelessConnectDevice", "onMyReceive: SSIDList = " + ssidList);
                    Intent nextIntent = new Intent(context, MtWirelessSetWifiActivity.class);
                    nextIntent.putExtra("DEV_TYPE", devType.ordinal());
                    nextIntent.putExtra("Mac", mac);
                    nextIntent.putExtra("IP", ip);
                    nextIntent.putExtra("SSIDList", ssidList);
                    startActivityForResult(nextIntent, 1101);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public and called from onResume, so each return to this screen repeats discovery whenever
     * Wi-Fi is active.
     */
    public void refreshLinkState() {
        boolean isWifiConnectState = isWifiConnected();
        Log.e("MtWirelessConnectDevice", "refreshLinkStateVeiw: isWifiConnectState = " + isWifiConnectState);
        if (NetWortUtil.isWifiActive(context)) {
            // 自动发现
            GlobalData.soLib.mtHandle.sendDiscover();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLinkState();
    }
}
