// Stand-in for the door-bell push SDK (TOCO push over FCM): no push server is reached.
package com.ixretro.tocopush;

import android.content.Context;

public class TOCOPushFCM extends TOCOPush {
    private static TOCOPushFCM instance;

    public static synchronized TOCOPushFCM getFCMInstance(Context context, String appName, String fcmToken) {
        if (instance == null) {
            instance = new TOCOPushFCM();
        }
        return instance;
    }
}
