// Stand-in for the HiChip camera smart-config library (com.hichip): no camera can be reached from here, so nothing is sent.
package com.hichip;

public class HiSmartWifiSet {
    public static void HiStartSmartConnection(String ssid, String key, byte securityType) {
    }

    public static void HiStopSmartConnection() {
    }
}
