/*
 * Checks whether the phone is on the Wi-Fi network named by the "SSID" intent extra. The screen
 * shows connected or not connected, and the button text matches. If the network is connected, the
 * button returns RESULT_OK; if not, it opens the system Wi-Fi settings. refreshState runs on every
 * onResume, so returning from settings updates the screen.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;

public class WiFiSwitchActivity extends BaseActivity {

    private ImageView statusIcon;
    private TextView statusText;
    private TextView ssidText;
    private Button nextButton;
    private String ssid = "";

    /**
     * getSSID wraps names in double quotes, so these are stripped before comparing: "\"Home\""
     * becomes Home. A value without quotes is compared as it is, and an empty value makes
     * substring throw.
     */
    private boolean isSsidConnected(String ssid) {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String connectedSsid = wm.getConnectionInfo().getSSID();
        if (connectedSsid.substring(0, 1).equals("\"") && connectedSsid.substring(connectedSsid.length()-1).equals("\"")) {
            connectedSsid = connectedSsid.substring(1, connectedSsid.length()-1);//判断首尾若为“"”则截取字符串
        }
        // TextUtils.equals is null-safe. A null ssid matches only a null connected name.
        return TextUtils.equals(connectedSsid, ssid);
    }

    @Override
    public void initView() {
        nextButton = (Button) findViewById(R.id.tip_wifi_next);
        nextButton.setOnClickListener(this);
        statusIcon = (ImageView) findViewById(R.id.wifi_icon);
        statusText = (TextView) findViewById(R.id.wifi_status_text);
        ssidText = (TextView) findViewById(R.id.wifi_name_text);
        ssidText.setText(ssid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tip_wifi_next) {
            if (isSsidConnected(ssid)) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Going to settings does not finish this screen. On return, onResume refreshes the
                // state, and the user presses again to go on.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wi_fi_status);
        // getStringExtra returns null when the extra is missing, which replaces the "" default.
        ssid = getIntent().getStringExtra("SSID");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the views that refreshState updates are already bound.
        refreshState();
    }

    public void refreshState(){
        if (isSsidConnected(ssid)) {
            nextButton.setText(R.string.wifi_config_enter_next);
            statusIcon.setSelected(true);
            statusText.setText(R.string.common_netOk);
        } else {
        	nextButton.setText(R.string.wifi_config_go_connect);
        	statusIcon.setSelected(false);
        	statusText.setText(R.string.wifi_config_unconnect);
        }
    }
}
