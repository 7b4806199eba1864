/*
 * Broadcast receiver that, on any intent it receives, creates an IWXAPI with no app id and
 * registers the app id from Constants with it.
 */
package com.sylarex.newthinker.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.phonealarm.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(Constants.getWxAppId());
    }
}
