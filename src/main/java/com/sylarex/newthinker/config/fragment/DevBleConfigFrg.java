/*
 * Second step of the Bluetooth setup flow hosted by BleConfigAty. It shows the phone's current
 * Wi-Fi name, takes a password, and writes both as a JSON string through the activity's
 * bleConfigHelper. DevBleScanFrg calls refreshSsid before switching the pager here. This fragment
 * calls it again on resume after any trip it started to system settings or the permission guide. A
 * 90-second handler task reports a timeout after each config tap unless the view is destroyed
 * first.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.BluetoothUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.widget.SimpleHUD;

@SuppressLint("ValidFragment")
public class DevBleConfigFrg extends BaseFragment {
    private EditText passwordEdit;
    private BleConfigAty configActivity;
    private String ssid;
    private TextView ssidText;
    /**
     * Set whenever this fragment sends the user to another screen. The next onResume consumes it
     * and re-reads the SSID, so ordinary resumes skip the checks and dialogs.
     */
    private boolean waitingWifiSettings;
    private TextView wifiSettingsView;

    /**
     * Bound to the looper of the thread that builds the fragment. Its only use here is delaying
     * timeoutTask.
     */
    Handler handler = new Handler();
    /**
     * Only shows the error message. onDestroyView removes this task from the handler.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (configActivity != null) {
                SimpleHUD.showErrorMessage(configActivity, getString(R.string.config_time_out_tip), true);
            }
        }
    };

    @Override
    protected void bindView(View rootView2) {
        passwordEdit = (EditText) rootView2.findViewById(R.id.wifi_password);

        ssidText = (TextView) rootView2.findViewById(R.id.ssid);

        rootView2.findViewById(R.id.btn_config).setOnClickListener(this);
        rootView2.findViewById(R.id.help).setOnClickListener(this);

        wifiSettingsView = (TextView) rootView2.findViewById(R.id.tv_wifi_setting);
        wifiSettingsView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("DevBleConfigFrg", "onResume: ");
        if (waitingWifiSettings) {
            waitingWifiSettings = false;
            refreshSsid();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The host must be a BleConfigAty, or this cast throws; refreshSsid, onClick and
        // timeoutTask all use the field. The layout is shared with the camera smart-config screen
        // and supplies the ssid, wifi_password and btn_config views.
        configActivity = (BleConfigAty) activity;
        return inflater.inflate(R.layout.frg_camera_smart_config, null);
    }

    public void refreshSsid() {
        // Strips one pair of surrounding double quotes, so a quoted Home becomes Home. A value
        // without both quotes is shown unchanged.
        WifiManager wifiManager = (WifiManager) configActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        ssid = info.getSSID();

        if (ssid.substring(0, 1).equals("\"")
                && ssid.substring(ssid.length() - 1).equals("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        ssidText.setText(ssid);

        // Location services are checked before the 5 GHz band, so at most one dialog appears.
        // Confirming either dialog opens settings and sets waitingWifiSettings, so returning
        // re-runs this method. Cancelling leaves the flag as it was.
        if (!NetWortUtil.isLocationEnabled(activity)) {
            DialogUtils.showAlertDialog(activity, activity.getString(R.string.text_enable_location_service_tip), activity.getString(R.string.text_enable_location_service),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            waitingWifiSettings = true;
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
                            waitingWifiSettings = true;
                        }
                    }, null,
                    true, R.string.text_to_config, R.string.text_dial_cancel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                // The password is sent as entered, leading and trailing spaces included.
                String password = passwordEdit.getText().toString();
                // The SSID comes from the last refreshSsid call. bleConfigHelper is the one
                // DevBleScanFrg created when it found a matching device.
                String netstring = BluetoothUtils.buildWifiConfigJson(ssid, password);
                configActivity.bleConfigHelper.writeConfig(netstring);
                SimpleHUD.showLoadingMessage(configActivity, getString(R.string.text_config_dev_tip_setting), true);
                // Each tap replaces any pending timeout with a new 90000 ms one.
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 90000);
                break;
            // Wi-Fi settings and the permission guide can both change which network the phone is
            // on, so both mark the SSID for re-reading on return.
            case R.id.tv_wifi_setting:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                waitingWifiSettings = true;
                break;
            case R.id.help:
                startActivity(new Intent(configActivity, PermissionGuideActivity.class));
                waitingWifiSettings = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(timeoutTask);
        super.onDestroyView();
    }
}
