/*
 * Second step of Thinker setup: shows whether the phone is on the device's own hotspot, identified
 * by an SSID containing Host_, and either moves on or sends the user to Wi-Fi settings. While
 * binding views it picks the device icon from devType. On Android 6.0 and later it also makes sure
 * location is on and coarse location is granted, because the platform hides the current SSID
 * without them. onResume re-checks the connection on every return, so the button text and state
 * icon follow the live Wi-Fi state.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.thinkerConfig.ThinkerResetActivity;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.R;

public class ThinkerConfigStepTwoFrg extends BaseFragment {

    private Button linkButton;
    private ImageView linkStateIcon, deviceIcon;
    private TextView linkStateText;
    private LinearLayout resetLayout;
    private TextView underlinedLink;

    private int deviceType;

    /**
     * A case-insensitive substring match, so the quotes Android puts around the SSID do not
     * matter: "HOST_1234" and "host_1234" both count. Without location access the platform reports
     * <unknown ssid>, which fails the match.
     */
    private boolean isHostApConnected() {
        WifiManager wifiManager = (WifiManager) CrashApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo != null && wifiInfo.getSSID().toLowerCase().contains("Host_".toLowerCase());
        }
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // When connected, setup continues with ThinkerConfigStepOneFrg and devType is
            // forwarded. Otherwise system Wi-Fi settings open, and onResume refreshes the state
            // when the user comes back.
            case R.id.btn_linkTo:
                if (isHostApConnected()) {
                    ThinkerConfigStepOneFrg thinkerConfigStepOneFrg = new ThinkerConfigStepOneFrg();
                    Bundle bundle = new Bundle();
                    bundle.putInt("devType", deviceType);
                    thinkerConfigStepOneFrg.setArguments(bundle);
                    replaceFragment(thinkerConfigStepOneFrg);
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            case R.id.layout_reset:
                // Request code 1. onActivityResult adds no handling for it, so coming back only
                // triggers the onResume refresh.
                Intent intent = new Intent(activity, ThinkerResetActivity.class);
                intent.putExtra("devType", deviceType);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindView(View view) {
        linkButton = view.findViewById(R.id.btn_linkTo);
        linkButton.setOnClickListener(this);
        linkStateIcon = view.findViewById(R.id.link_state_icon);
        deviceIcon = view.findViewById(R.id.device_icon);
        linkStateText = view.findViewById(R.id.link_state_text);
        resetLayout = view.findViewById(R.id.layout_reset);
        underlinedLink = view.findViewById(R.id.tv_underlined_link);
        underlinedLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resetLayout.setOnClickListener(this);
        // devType must be present in the arguments and is used as an AddDevType ordinal; other
        // types keep the layout's default icon.
        deviceType = getArguments().getInt("devType");
        switch (AddDevType.values()[deviceType]) {
            case Thinker:
                deviceIcon.setImageResource(R.mipmap.ic_330_2);
                break;
            case ThinkerPro:
                deviceIcon.setImageResource(R.mipmap.ic_431_3);
                break;
            default:
                break;
        }
        // From Android 6.0, reading the SSID needs location enabled and location permission
        // granted. With GPS off, the user is sent to location settings with request code 0, and
        // the permission request waits for onActivityResult. With GPS on, the permission is
        // requested now if it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                DialogUtils.showTypedAlertDialog(activity, R.string.tip_location_info, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                }, null, true, R.string.go_set,R.string.cancel);
            }else {
                int permissionCheck = ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_thinker_config_two, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from location settings: request the permission once GPS is enabled.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including returns from Wi-Fi settings, location settings and the
        // reset screen.
        refreshLinkState();
        super.onResume();
    }

    public void refreshLinkState() {
        Log.e("ThinkerConfigStepTwoFrg", "refreshLinkStateVeiw: " + isHostApConnected());
        // The two states mirror the two branches of onClick: a selected icon with next-step text
        // when on the hotspot, otherwise a button that opens settings.
        if (isHostApConnected()) {
            linkButton.setText(R.string.text_next_setp);
            linkStateIcon.setSelected(true);
            linkStateText.setText(R.string.text_link_success);
        } else {
            linkStateIcon.setSelected(false);
            linkButton.setText(R.string.text_goto_setting);
            linkStateText.setText(R.string.text_link_fail);
        }
    }

    @Override
    public void onDestroyView() {
        Log.e("ThinkerConfigStepTwoFrg", "onDestroyView: ");
        super.onDestroyView();
    }
}
