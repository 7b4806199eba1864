/*
 * On a background thread, reads the phone's last Wi-Fi scan results, sorts them by signal strength
 * and keeps the distinct, non-empty names of networks below 3000 MHz. The list goes to the
 * listener on the main thread. No new scan is started, so the list is only as fresh as the last
 * scan.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the 2.4 GHz networks of the last Wi-Fi scan, strongest first, each once.
 */
public class SsidListLoader extends AsyncTask<Void, Void, List<String>> {
    private Context context;
    private OnListLoadedListener listener;

    public interface OnListLoadedListener {
        void onListLoaded(List<String> loadedList);
    }

    public SsidListLoader(Context context, OnListLoadedListener listener) {
        // The application context is kept, so a running task does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        List<String> ssids = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results;
        try {
            // Copied into a new list, so the sort below does not touch the list the manager
            // returned.
            results = new ArrayList<>(wifiManager.getScanResults());
        } catch (SecurityException e) {
            // No location permission: the list stays empty.
            return ssids;
        }
        // level is in dBm, and closer to zero is stronger: -40 sorts before -70. For a name seen
        // on several access points, this puts the strongest entry first.
        results.sort((a, b) -> b.level - a.level);
        for (ScanResult result : results) {
            // The devices only join 2.4 GHz networks.
            if (!TextUtils.isEmpty(result.SSID) && result.frequency < 3000 && !ssids.contains(result.SSID)) {
                ssids.add(result.SSID);
            }
        }
        return ssids;
    }

    @Override
    protected void onPostExecute(List<String> ssids) {
        if (listener != null) {
            listener.onListLoaded(ssids);
        }
    }
}
