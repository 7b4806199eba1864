/*
 * Finds one air switch by MAC over a chosen Wi-Fi network, in one of two modes selected by the
 * "isCheckLocalDiscover" extra. In normal mode it joins "SSID" with "key". After 2 s, if the phone
 * is on that SSID, it starts a 60-second countdown and sends discovery. A reply carrying the same
 * MAC triggers the server SN check, and a successful reply flags a duplicate or opens the bind
 * screen. In local-check mode it neither connects nor sends discovery, and each countdown tick
 * polls checkIsLocalDiscover, finishing with RESULT_OK once it reports true. When the phone is not
 * on the SSID, the button leads to Wi-Fi settings, and onResume checks again afterwards.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.WifiAutoConnectManager;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.R;

import java.util.List;

public class MtAirSwitchDiscoverActivity extends BaseActivity {

    private TextView statusText;
    private TextView tipText;
    private Button actionButton;

    /**
     * Fixed from the intent in onCreate. It decides between polling for local discovery and
     * sending discovery plus the server check.
     */
    private boolean localCheckMode;
    /**
     * Set only by checkWifiAndDiscover. It decides whether the button restarts discovery or leads
     * away.
     */
    private boolean wifiMatched;
    /**
     * Lets onResume re-check Wi-Fi only after the settings screen was opened, not on every resume.
     */
    private boolean waitingWifiSettings;
    private int dotCount = 0;

    private String ssid = "";
    private String mac = "";
    private String password = "";

    /**
     * Ticks about once a second for 60 seconds, then reports a timeout.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onFinish() {

            MtAirSwitchDiscoverActivity.this.onCountdownFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            MtAirSwitchDiscoverActivity.this.onCountdownTick();
        }
    };

    private void connectWifi(String ssidInput) {
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiAutoConnectManager connectManager = new WifiAutoConnectManager(wifiManager);
        // The cipher type is looked up for this SSID. The password comes from the "key" extra.
        connectManager.connect(ssidInput, password, WifiAutoConnectManager.getCipherType(context, ssidInput));
    }

    private void startBindActivity(String sn, int type) {
        Intent intent = new Intent(context, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", sn);
        intent.putExtra("Mac", mac);
        startActivity(intent);
        finish();
    }

    private void onCountdownFinish() {
        countDownTimer.cancel();
        // Only the status text changes. Pressing the button while wifiMatched is true starts the
        // countdown again.
        statusText.setText(R.string.text_discover_timeout);
    }

    private void onCountdownTick() {
        StringBuilder statusBuilder = new StringBuilder();
        statusBuilder.append(context.getString(R.string.text_discovering));

        dotCount++;
        // Cycles zero to three dots: ticks 1, 2, 3 and 4 give 1, 2, 3 and 0 dots, then the cycle
        // repeats.
        int dots = dotCount % 4;
        for (int i = 0; i < dots; i++) {
            statusBuilder.append(".");
        }

        statusText.setText(statusBuilder.toString());

        // Local-check mode polls the library once per tick. Finishing here also stops the timer
        // through onDestroy.
        if (localCheckMode && GlobalData.soLib.mtHandle.checkIsLocalDiscover(mac)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private boolean isConnectedToSsid(String targetSsid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // When the name decodes as UTF-8, getSSID wraps it in double quotes. They are stripped so
        // that "\"Home\"" compares equal to Home.
        String currentSsid = wifiInfo.getSSID();
        if (currentSsid.substring(0, 1).equals("\"") && currentSsid.substring(currentSsid.length() - 1).equals("\"")) {
            currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
        }

        return TextUtils.equals(currentSsid, targetSsid);
    }

    private void checkWifiAndDiscover() {
        // Both conditions must hold. Being on Wi-Fi but on another network counts as a mismatch.
        if (NetWortUtil.isWifiActive(context) && isConnectedToSsid(ssid)) {
            wifiMatched = true;
            countDownTimer.start();
            statusText.setText(R.string.text_discovering);

            if (localCheckMode) {
                // In local-check mode nothing is sent; the per-tick poll does the detecting.
                actionButton.setText(R.string.text_config_ready);
            } else {
                GlobalData.soLib.mtHandle.sendDiscover();
                tipText.setText(R.string.text_keep_device_on);
            }
            return;
        }

        wifiMatched = false;
        // In local-check mode this button then simply closes the screen (see onClick).
        actionButton.setText(R.string.tip_go_config_wifi);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        ImageView iconImage = (ImageView) findViewById(R.id.image_device);
        statusText = (TextView) findViewById(R.id.tv_log_type);
        tipText = (TextView) findViewById(R.id.textView3);
        actionButton = (Button) findViewById(R.id.submitBtn);
        actionButton.setOnClickListener(this);

        // Needs localCheckMode and ssid already read, which is why onCreate reads the extras
        // first.
        if (localCheckMode) {
            tipText.setText(R.string.text_no_need_to_add_tips);
        } else {
            tipText.setText(String.format(context.getString(R.string.text_device_ap_tips), ssid));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submitBtn) {
            if (wifiMatched) {
                countDownTimer.start();

                if (localCheckMode) {
                    actionButton.setText(R.string.text_config_ready);
                } else {
                    GlobalData.soLib.mtHandle.sendDiscover();
                    tipText.setText(R.string.text_keep_device_on);
                }
            } else {
                // Local-check mode never opens settings; with the wrong Wi-Fi it just closes.
                if (localCheckMode) {
                    finish();
                    return;
                }
                // Set before leaving, so that onResume re-runs the Wi-Fi check when the user
                // returns.
                waitingWifiSettings = true;
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wireless_air_switch_discover);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onDiscoverMTSResp");
        filter.addAction("fromServerMacCheckSNOk");
        setBroadcastRegister(filter);

        Intent intent = getIntent();

        ssid = intent.getStringExtra("SSID");
        mac = intent.getStringExtra("Mac");
        password = intent.getStringExtra("key");
        localCheckMode = intent.getBooleanExtra("isCheckLocalDiscover", false);

        initView();

        if (localCheckMode) {
            checkWifiAndDiscover();
        } else {
            connectWifi(ssid);

            // The 2000 ms delay gives the connection attempt time before the SSID is checked. If
            // the phone is still elsewhere, the button switches to the settings prompt.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    checkWifiAndDiscover();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating views, or polling, after the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDiscoverMTSResp":
                String resultMac = intent.getExtras().getString("Mac");
                // Discovery replies from other devices are ignored. Only a matching MAC, compared
                // case-sensitively, triggers the server SN check.
                if (!TextUtils.equals(mac, resultMac)) {
                    return;
                }
                GlobalData.soLib.mtHandle.toServerMacCheckSN(mac.toUpperCase());
                break;
            case "fromServerMacCheckSNOk": {
                // Stops the countdown so the timeout text cannot replace the result.
                countDownTimer.cancel();
                Bundle bundle = intent.getExtras();
                String sn = bundle.getString("SN");
                int type = bundle.getInt("type");
                List<DeviceInfo> tempList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
                for (int i = 0; i < tempList.size(); i++) {
                    DeviceInfo deviceInfo = tempList.get(i);
                    // A case-insensitive SN match means the device is already in the current home.
                    // The dialog is shown and this screen finishes when it is confirmed.
                    if (TextUtils.equals(deviceInfo.mMd5.toUpperCase(), sn.toUpperCase())) {
                        DialogUtils.showTypedAlertDialog(context, R.string.tip_has_same_device,
                                DialogType.Common,
                                new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        finish();
                                    }
                                },
                                null,
                                false,
                                R.string.text_sure,
                                R.string.text_cancel);
                        return;
                    }
                }
                // No device in the home matched, so binding proceeds with this SN and MAC.
                startBindActivity(sn, type);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so the check runs only once per return from settings.
        if (waitingWifiSettings) {
            waitingWifiSettings = false;
            checkWifiAndDiscover();
        }
    }
}
