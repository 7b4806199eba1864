/*
 * Runs the two list loads off the main thread: own cameras first, then shared ones added to the
 * same list. onPostExecute, on the main thread, swaps the result into the global list and then
 * calls back.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.data.GlobalData;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads the account's own and shared Ezviz cameras into GlobalData.ezDeviceInfoList. Without an
 * Ezviz login nothing is loaded and the callback is not called.
 */
public class CameraSyncTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
    /**
     * Given to both loaders together with page 0.
     */
    private static final int PAGE_SIZE = 20;
    private DeviceListCallback callback;

    public interface DeviceListCallback {
        void onDevicesLoaded(List<EZDeviceInfo> devices);
    }

    public CameraSyncTask(Context context, DeviceListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<EZDeviceInfo> doInBackground(Void... voids) {
        // Null here tells onPostExecute to skip the update.
        if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
            return null;
        }
        List<EZDeviceInfo> devices = new ArrayList<>();
        DeviceUtils.loadMyDeviceList(devices, 0, PAGE_SIZE);
        DeviceUtils.loadSharedDeviceList(devices, 0, PAGE_SIZE);
        return devices;
    }

    @Override
    protected void onPostExecute(List<EZDeviceInfo> devices) {
        if (devices == null) {
            return;
        }
        // Cleared first, so the list is replaced rather than added to.
        GlobalData.ezDeviceInfoList.clear();
        GlobalData.ezDeviceInfoList.addAll(devices);
        if (callback != null) {
            callback.onDevicesLoaded(devices);
        }
    }
}
