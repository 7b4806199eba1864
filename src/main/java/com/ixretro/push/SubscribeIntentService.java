/*
 * Runs on the IntentService worker thread once per intent. It reads the door bell id and channel,
 * then picks a transport: FCM when OemUtils returns a non-empty token, DPS otherwise. Either
 * transport must be initialised first, and subscribe is called only from a successful init
 * callback. The shared subListener logs each subscribe outcome and starts DPS_Service on success;
 * a failed init stops there with no subscribe and no log.
 */
package com.ixretro.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.sylarex.newthinker.utils.OemUtils;

/**
 * Subscribes this phone to the push of a door bell just added (extras "did" and "sub_chan"): over
 * FCM when a token is stored, otherwise over DPS. A successful subscription starts DPS_Service.
 */
public class SubscribeIntentService extends IntentService {
    private static final String TAG = "SubscribeIntentService";
    private static final String PUSH_NAME = "YOUR_PUSH_APP_NAME";

    public SubscribeIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String did = intent.getStringExtra("did");
        // Channel falls back to 0 when the intent has no "sub_chan" extra.
        final int channel = intent.getIntExtra("sub_chan", 0);
        // The listeners capture the application context rather than the service, because an
        // IntentService stops itself once onHandleIntent returns and the callbacks may run later.
        final Context appContext = getApplicationContext();
        final OnSubListener subListener = new OnSubListener() {
            @Override
            public void onSubResult(boolean isSuccess, int ret) {
                // The log line carries the door bell id, a success or failure word and the return
                // code.
                Log.e(TAG, "Subscribe " + did + (isSuccess ? " 成功" : " 失败") + " , ret : " + ret);
                if (isSuccess) {
                    appContext.startService(new Intent(appContext, DPS_Service.class));
                }
            }
        };
        String fcmToken = OemUtils.getFcmToken(appContext);
        // TextUtils.isEmpty is true for both null and "", so a missing token sends the request
        // down the DPS branch.
        if (!TextUtils.isEmpty(fcmToken)) {
            final TOCOPushFCM fcm = TOCOPushFCM.getFCMInstance(appContext, PUSH_NAME, fcmToken);
            fcm.tocoPushInit(new OnInitListener() {
                @Override
                public void onInitResult(boolean isSuccess, int ret) {
                    if (isSuccess) {
                        // Subscribing inside the init callback enforces the order init, then
                        // subscribe.
                        fcm.tocoPushSubscribe(did, channel, subListener);
                    }
                }
            });
        } else {
            final TOCOPushDPS dps = TOCOPushDPS.getDPSInstance(appContext);
            dps.tocoPushInit(new OnInitListener() {
                @Override
                public void onInitResult(boolean isSuccess, int ret) {
                    if (isSuccess) {
                        dps.tocoPushSubscribe(did, channel, subListener);
                    }
                }
            });
        }
    }
}
