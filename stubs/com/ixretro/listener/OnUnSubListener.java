// Stand-in for the door-bell push SDK (TOCO push): callback of tocoPushUnSubscribe.
package com.ixretro.listener;

public interface OnUnSubListener {
    void onUnSubResult(boolean isSuccess, int ret);
}
