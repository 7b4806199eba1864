package com.sylarex.newthinker.devinfo.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * The part of a host detail screen that depends on the host type; HostDetialInfoAty hands it its
 * clicks, activity results, broadcasts and refreshes.
 */
public interface DevInfoHelper {
    void setListener(View.OnClickListener listener);

    /**
     * The actions handleBroadcast wants, or null for none.
     */
    IntentFilter createIntentFilter();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void handleBroadcast(Intent intent);

    void onViewClick(View view);

    void refreshDeviceState();

    void finish();
}
