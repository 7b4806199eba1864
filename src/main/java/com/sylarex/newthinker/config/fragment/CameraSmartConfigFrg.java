/*
 * Sends a nearby camera the phone's current Wi-Fi name, a typed password and a security code taken
 * from the access point's scan entry, using the HiChip smart-connection call. refreshWifiInfo runs
 * on every resume, so the SSID and code match the network the phone is on when the user returns
 * from the settings screens that the resume dialogs open. Tapping the config button starts the
 * broadcast, the loading HUD and a 60-second countdown together. Dismissing the HUD stops the
 * broadcast and the countdown. If the countdown runs out, the fragment hands off to
 * AddCameraDeviceActivity and closes this screen.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.AddCameraDeviceActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.hichip.HiSmartWifiSet;

import java.util.List;

@SuppressLint("ValidFragment")
public class CameraSmartConfigFrg extends BaseFragment {
    private EditText passwordEdit;
    private WifiManager wifiManager;
    private String ssid;
    /**
     * Code passed to HiStartSmartConnection. It starts at 0 and keeps its previous value when no
     * scan entry has the connected SSID.
     */
    private byte securityType;


    /**
     * Counts 60000 ms in 1000 ms ticks. The config tap starts it, and the HUD dismiss listener set
     * in bindView cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 45999 ms remaining displays as 45 followed
            // by S.
            SimpleHUD.setMessage(getResources().getString(R.string.text_config_dev_tip) + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Reaching the end without a dismissal opens AddCameraDeviceActivity with issmart set
            // to true. It then finishes the host, so Back does not return to this form.
            Intent intent = new Intent();
            intent.setClass(activity, AddCameraDeviceActivity.class);
            intent.putExtra("issmart", true);
            startActivity(intent);
            activity.finish();
        }
    };

    private void refreshWifiInfo() {
        // While Wi-Fi is off nothing below runs, and ssid, the SSID label and securityType keep
        // their earlier values.
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            info.getIpAddress();
            ssid = info.getSSID();

            int len = ssid.length();
            // A name returned wrapped in double quotes, such as "Home", is trimmed to Home. Any
            // other form is kept as it is.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, len - 1);
            }
            TextView ssidText = (TextView) rootView.findViewById(R.id.ssid);
            ssidText.setText(ssid);

            // Looks for a scan entry whose SSID equals the trimmed name. On a match, the first
            // branch that fits sets securityType, and every branch except the last returns at
            // once.
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            int size = scanResultList.size();

            for (int i = 0; i < size; ++i) {
                ScanResult scanResult = scanResultList.get(i);

                if (scanResult.SSID.equals(ssid)) {
                    // Map the access point's advertised capabilities to the HiChip security type code
                    boolean apWPAPSK = scanResult.capabilities.contains("WPA-PSK");
                    boolean apWPA2PSK = scanResult.capabilities.contains("WPA2-PSK");
                    boolean apWPAEAP = scanResult.capabilities.contains("WPA-EAP");
                    boolean apWPA2EAP = scanResult.capabilities.contains("WPA2-EAP");
                    boolean apTKIP = scanResult.capabilities.contains("TKIP");
                    boolean apCCMP = scanResult.capabilities.contains("CCMP");
                    boolean apWEP = scanResult.capabilities.contains("WEP");
                    // The order of the checks matters. WEP is tested first and wins over
                    // everything else, then the combinations run from most to least specific. For
                    // example, an entry with [WPA-PSK-CCMP][WPA2-PSK-CCMP] has WPA-PSK, WPA2-PSK
                    // and CCMP but not TKIP, so it skips the two branches that need TKIP and gets
                    // 12.
                    if (apWEP) {
                        securityType = 1;
                        return;
                    } else if (apWPAPSK && apWPA2PSK && apCCMP && apTKIP) {
                        securityType = 14;
                        return;
                    } else if (apWPAPSK && apWPA2PSK && apTKIP) {
                        securityType = 13;
                        return;
                    } else if (apWPAPSK && apWPA2PSK && apCCMP) {
                        securityType = 12;
                        return;
                    } else if (apWPA2PSK && apCCMP && apTKIP) {
                        securityType = 11;
                        return;
                    } else if (apWPA2PSK && apTKIP) {
                        securityType = 10;
                        return;
                    } else if (apWPA2PSK && apCCMP) {
                        securityType = 9;
                        return;
                    } else if (apWPAPSK && apCCMP && apTKIP) {
                        securityType = 8;
                        return;
                    } else if (apWPAPSK && apTKIP) {
                        securityType = 7;
                        return;
                    } else if (apWPAPSK && apCCMP) {
                        securityType = 6;
                        return;
                    } else if (apWPAEAP && apWPA2EAP) {
                        securityType = 5;
                        return;
                    } else if (apWPA2EAP) {
                        securityType = 4;
                        return;
                    } else if (apWPAEAP) {
                        securityType = 3;
                        return;
                    } else {
                        // This branch sets 0 without returning, so a later entry with the same
                        // SSID can still replace it.
                        securityType = 0;
                    }
                }
            }

        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_camera_smart_config, null);
    }

    @Override
    protected void bindView(View rootView2) {
        passwordEdit = (EditText) rootView2.findViewById(R.id.wifi_password);

        rootView2.findViewById(R.id.btn_config).setOnClickListener(this);

        // The listener is a single static slot: it is replaced here and cleared in onDestroy.
        // Dismissing the loading HUD stops the HiChip broadcast and cancels the countdown, so
        // onFinish never fires.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {
            @Override
            public void dialogDismissListener(DialogInterface dialog) {
                HiSmartWifiSet.HiStopSmartConnection();
                countDownTimer.cancel();
            }
        };
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The network is read first, so the checks below use a fresh wifiManager. At most one
        // dialog appears, and the location prompt takes priority over the 5 GHz prompt.
        refreshWifiInfo();

        if (!NetWortUtil.isLocationEnabled(activity)) {
            DialogUtils.showAlertDialog(activity, activity.getString(R.string.text_enable_location_service_tip), activity.getString(R.string.text_enable_location_service),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }, null,
                    true, R.string.text_to_config, R.string.text_dial_cancel);
        } else if (NetWortUtil.is5GHzWifi(wifiManager)) {
            DialogUtils.showAlertDialog(activity, activity.getString(R.string.text_connect_wifi_frequency_tip2),
                    activity.getString(R.string.text_connect_wifi_frequency_tip), new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }, null,
                    true, R.string.text_to_config, R.string.text_dial_cancel);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared listener, so a later HUD dismissal does not reach this destroyed
        // fragment's timer.
        SimpleHUD.dialogDismissListener = null;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                String key = passwordEdit.getText().toString();
                // Sends the ssid and securityType captured by the latest refreshWifiInfo, not
                // values read at tap time.
                HiSmartWifiSet.HiStartSmartConnection(ssid, key, securityType);
                SimpleHUD.showLoadingMessage(getActivity(), getResources().getString(R.string.text_config_dev_tip_setting), true, false);
                countDownTimer.start();
                break;
            default:
                break;
        }
    }
}
