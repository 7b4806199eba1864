/*
 * Works out a network's security from the last scan and joins that network. connect runs on a new
 * thread: it turns Wi-Fi on if needed and waits for it, then adds a WifiConfiguration built for
 * the cipher type and enables it. The type that getCipherType returns can be passed straight to
 * connect.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Switches the phone to a given Wi-Fi network (used after a device was told to join it).
 */
public class WifiAutoConnectManager {
    private WifiManager wifiManager;

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * The security of the network ssid as found in the last scan; WPA when it is not in the scan.
     */
    public static WifiCipherType getCipherType(Context context, String ssid) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results;
        try {
            results = manager.getScanResults();
        } catch (SecurityException e) {
            // Without scan permission the guess is WPA, the same as when the network is not in the
            // scan.
            return WifiCipherType.WIFICIPHER_WPA;
        }
        // Only the first scan entry with the same name counts; the comparison is exact and
        // case-sensitive.
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)) {
                String capabilities = result.capabilities;
                // Checked in this order, so a network that advertises both WPA and WEP counts as
                // WPA; RSN marks WPA2. A capabilities string with neither, such as "[ESS]", means
                // no password.
                if (capabilities.contains("WPA") || capabilities.contains("RSN")) {
                    return WifiCipherType.WIFICIPHER_WPA;
                } else if (capabilities.contains("WEP")) {
                    return WifiCipherType.WIFICIPHER_WEP;
                } else {
                    return WifiCipherType.WIFICIPHER_NOPASS;
                }
            }
        }
        return WifiCipherType.WIFICIPHER_WPA;
    }

    /**
     * Runs on its own thread: turns Wi-Fi on if needed, then adds the network and joins it.
     */
    public void connect(final String ssid, final String password, final WifiCipherType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!wifiManager.isWifiEnabled()) {
                    // Enabling is asynchronous, so the loop below polls isWifiEnabled every 100
                    // ms, at most 50 times; after about 5 s it goes on whether Wi-Fi is up or not.
                    wifiManager.setWifiEnabled(true);
                    // Wait up to 5 s for Wi-Fi to come up.
                    for (int i = 0; i < 50 && !wifiManager.isWifiEnabled(); i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt ends the attempt before any network is added.
                            return;
                        }
                    }
                }
                int netId = wifiManager.addNetwork(createWifiConfig(ssid, password, type));
                // addNetwork returns -1 when the configuration is refused, and then nothing more
                // is done.
                if (netId != -1) {
                    // With true, other configured networks are disabled, so the phone does not
                    // switch back to one of them; reconnect then starts the connection.
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                }
            }
        }).start();
    }

    private WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and text keys in double quotes, so MyNet is stored as
        // "MyNet".
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_NOPASS:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WEP:
                config.hiddenSSID = true;
                config.wepKeys[0] = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                // The WEP key sits in slot 0, and transmission uses that same slot.
                config.wepTxKeyIndex = 0;
                break;
            // WPA, and any other type, uses a pre-shared key with WPA-PSK.
            default:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
        }
        return config;
    }
}
