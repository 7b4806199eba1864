// Stand-in for the door-bell push SDK (TOCO push): callback of tocoPushInit.
package com.ixretro.listener;

public interface OnInitListener {
    void onInitResult(boolean isSuccess, int ret);
}
