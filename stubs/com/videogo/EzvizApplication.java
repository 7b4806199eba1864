// Stand-in for the Ezviz demo app's application class (com.videogo): keeps the app key; the SDK it hands out reaches no cloud.
package com.videogo;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

public class EzvizApplication {
    public static String AppKey;

    public static void initSDK(Application application, String appKey) {
        AppKey = appKey;
    }

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
