// Stand-in for the door-bell push SDK (TOCO push): the subscriptions a push server would hold, kept in memory.
package com.ixretro.tocopush;

import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;

import java.util.HashMap;
import java.util.Map;

abstract class TOCOPush {
    private final Map<String, String> subscribed = new HashMap<>();
    private boolean inited;

    public static String tocoSDKVersion() {
        return "1.0";
    }

    public void tocoPushInit(OnInitListener listener) {
        inited = true;
        listener.onInitResult(true, 0);
    }

    public void tocoPushDeInit() {
        inited = false;
    }

    public synchronized void tocoPushSubscribe(String did, int channel, OnSubListener listener) {
        if (inited) {
            subscribed.put(did, String.valueOf(channel));
        }
        listener.onSubResult(inited, inited ? 0 : -1);
    }

    public synchronized void tocoPushUnSubscribe(String did, int channel, OnUnSubListener listener) {
        boolean ok = inited && subscribed.remove(did) != null;
        listener.onUnSubResult(ok, ok ? 0 : -1);
    }

    public synchronized void tocoPushChkSubscribe(String did, int channel, OnChkListener listener) {
        listener.onChkResult(new HashMap<>(subscribed), inited ? 0 : -1);
    }
}
