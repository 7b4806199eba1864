// Stand-in for the Ezviz demo app's receiver (com.videogo): no Ezviz sign-in or device event happens here, so there is nothing to act on.
package com.videogo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EzvizBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
