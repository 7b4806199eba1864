// Stand-in for the door-bell push SDK (TOCO push): callback of tocoPushSubscribe.
package com.ixretro.listener;

public interface OnSubListener {
    void onSubResult(boolean isSuccess, int ret);
}
