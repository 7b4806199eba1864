// Stand-in for the door-bell push SDK (TOCO DPS push): no push server is reached.
package com.ixretro.tocopush;

import android.content.Context;

public class TOCOPushDPS extends TOCOPush {
    private static TOCOPushDPS instance;

    public static synchronized TOCOPushDPS getDPSInstance(Context context) {
        if (instance == null) {
            instance = new TOCOPushDPS();
        }
        return instance;
    }
}
