/*
 * Answers connectivity questions through Android system services: whether any mobile or Wi-Fi
 * network is connected, whether location is on, whether the active network is Wi-Fi, and whether
 * the current Wi-Fi link is in the 5 GHz band. Each method stands alone and keeps no state.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class NetWortUtil {

    /**
     * 检测手机是否联网
     * 网络是否可用
     */
    public static boolean hasMobileOrWifiConnected(Context context) {
        boolean hasMobileConnected = false;
        boolean hasWifiConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Scans every network the manager reports rather than only the active one. Connected
        // networks of other types are ignored, so a connected Ethernet link on its own gives
        // false.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (int i = 0; i < networkInfos.length; i++) {
            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                // 网络可用
                if (networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动数据
                    hasMobileConnected = true;
                } else if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    // Wi-Fi
                    hasWifiConnected = true;
                }
            }
        }
        return hasWifiConnected || hasMobileConnected;
    }


    public static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        boolean isEnable;
        try {
            // Any mode other than LOCATION_MODE_OFF counts as on; a missing setting throws
            // SettingNotFoundException and is treated as off.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            isEnable = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            isEnable = false;
        }
        return isEnable;
    }

    /**
     * 判断 wifi 是否连接
     */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the info is null, and the method returns false.
        return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断 wifi 是否为 5GHz
     */
    public static boolean is5GHzWifi(WifiManager wifiManager) {
        int frequency = 0;
        WifiInfo info = wifiManager.getConnectionInfo();
        // Above API 21 the frequency is read directly from the connection info; otherwise it is
        // looked up in the last scan results by SSID.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            frequency = info.getFrequency();
        } else {//返回的info获取ssid是带双引号的。
            String currentSSID = info.getSSID();
            if (currentSSID != null && currentSSID.length() > 2) {
                // Strips the enclosing quotes, so "Home" becomes Home; an SSID of two characters
                // or fewer skips the lookup.
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(currentSSID)) {
                        frequency = scanResult.frequency;
                        break;
                    }
                }
            }
        }
        // frequency stays 0 when nothing matched, giving false. Both bounds are exclusive: 5180
        // MHz returns true and 2437 MHz returns false.
        return frequency > 4900 && frequency < 5900;
    }

}
