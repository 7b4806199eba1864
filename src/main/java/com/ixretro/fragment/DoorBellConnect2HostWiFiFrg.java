/*
 * Checks whether the phone's current Wi-Fi SSID contains "TOSEE_" in any letter case, and reflects
 * the result in a status icon, a status text and the meaning of the next button. refreshLinkState
 * is the only method that sets the connected flag. It runs from initData, after the location
 * permission is granted, on resume, and on every connectivity broadcast caught by the inner
 * receiver. On API 23 and later, onResume first asks for the GPS provider and then for coarse
 * location before it refreshes, since the SSID is not readable without them there. The receiver is
 * registered in onResume and unregistered in onDestroyView.
 */
package com.ixretro.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;

public class DoorBellConnect2HostWiFiFrg extends BaseFragment {

    private TextView statusText;
    private ImageView statusIcon;
    private Button nextButton;
    /**
     * Holds the result of the last refreshLinkState call; onClick uses it to choose between moving
     * on and opening Wi-Fi settings, so it is only as current as the last refresh.
     */
    private boolean connected = false;
    private boolean toSeeCamera = false;

    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void bindView(View view) {
        nextButton = (Button) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        statusIcon = (ImageView) view.findViewById(R.id.iv_status);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        toSeeCamera = getArguments().getBoolean("IS_TOSEE_CAMERA", false);
    }

    @Override
    public void initData() {
        refreshLinkState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the coarse-location request made in onResume. An empty result array,
            // as from a cancelled request, is treated as a denial, and only a grant leads to a
            // refresh.
            case 1:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(activity, R.string.tip_dont_grant_permissions);
                } else {
                    refreshLinkState();
                }
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_door_config_connect_host_wifi, null);
    }

    /**
     * Both branches leave the button enabled, so it can always be pressed: connected moves to the
     * Wi-Fi info screen, disconnected opens system Wi-Fi settings. Only the connected branch sets
     * the button text, so when disconnected it keeps its current text.
     */
    public void refreshLinkState() {
        Log.e("DoorBellAddGuideStepTwo", "refreshLinkStateVeiw: " + isWifiConnected());

        if (isWifiConnected()) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.bg_titile));
            nextButton.setText(R.string.next);
            statusIcon.setSelected(true);
            statusText.setText(R.string.le_joincloud_connect_success);
            connected = true;
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.bg_titile));
            statusIcon.setSelected(false);

            statusText.setText(R.string.camera_install_connect_outside_tip);
            connected = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (connected) {
                    Fragment fragment = new DoorBellWiFiInfoSetFrg();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_TOSEE_CAMERA", toSeeCamera);
                    fragment.setArguments(bundle);
                    replaceFragment(fragment);
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The same receiver instance is kept across resumes and is created only the first time.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // Each CONNECTIVITY_CHANGE broadcast reaches NetworkChangeReceiver, which calls
        // refreshLinkState.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, intentFilter);
        if (Build.VERSION.SDK_INT >= 23) {
            LocationManager mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean isEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isEnabled) {
                // The GPS provider is off, so a dialog's confirm button opens location settings.
                // No refresh happens on this path; the status stays as initData or an earlier
                // refresh left it until the next resume or broadcast.
                DialogUtils.showTypedAlertDialog(activity,
                        R.string.tip_open_location_service,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                        }, null, true, R.string.txt_ok, R.string.txt_no);
            } else {
                // Location is on. Without the coarse-location grant it makes the request with code
                // 1, and the refresh waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 1);
                } else {
                    refreshLinkState();
                }
            }
        } else {
            refreshLinkState();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call made in onResume.
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    /**
     * An inner class, so onReceive can call the enclosing fragment's refreshLinkState. A receiver
     * registered without a handler runs on the main thread, so the view updates are allowed there.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("DoorBellAddGuideStepTwo", "网络状态发生变化");
            refreshLinkState();
        }
    }

    /**
     * The match is case-insensitive and by substring. getSSID usually returns the name wrapped in
     * double quotes, for example "\"TOSEE_A1\"", which lowers to "\"tosee_a1\"" and still contains
     * "tosee_", so the quotes do not matter. An SSID the app is not allowed to read gives false.
     */
    private boolean isWifiConnected() {
        boolean isConnected = false;
        WifiManager wifiManager = (WifiManager) CrashApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo) {
                String needCameSSID = "TOSEE_";
                String linkWifiSSID = wifiInfo.getSSID();
                linkWifiSSID = linkWifiSSID.toLowerCase();
                isConnected = linkWifiSSID.contains(needCameSSID.toLowerCase());
            }
        }
        return isConnected;
    }
}
