package com.sylarex.newthinker.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothUtils {

    /**
     * The Wi-Fi settings a device gets over Bluetooth: {"ssid":"...","password":"..."}.
     */
    public static String buildWifiConfigJson(String ssid, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("ssid", ssid);
            object.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Lower-case hex without separators, e.g. {0x9d, 0x14} gives "9d14".
     */
    public static String bytesToHexString(byte[] src) {
        return src == null ? "" : MD5Generator.toHexString(src);
    }
}
