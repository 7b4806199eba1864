package com.sylarex.newthinker.been;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Wi-Fi network from the host's scan list.
 */
public class WifiElement {
    public String ssid;
    public String encrypt;
    public int percent;

    /**
     * Fills the fields from one entry of the "GetWifiList" reply.
     */
    public void setData(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        ssid = json.getString("ssid");
        encrypt = json.getString("encrypt");
        percent = json.getInt("percent");
    }
}
