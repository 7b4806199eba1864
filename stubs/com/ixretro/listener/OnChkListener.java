// Stand-in for the door-bell push SDK (TOCO push): callback of tocoPushChkSubscribe.
package com.ixretro.listener;

import java.util.Map;

public interface OnChkListener {
    /**
     * map holds the subscribed device ids (keys) of this phone.
     */
    void onChkResult(Map<String, String> map, int ret);
}
