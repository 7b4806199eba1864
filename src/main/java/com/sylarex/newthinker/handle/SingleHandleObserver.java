package com.sylarex.newthinker.handle;

import android.content.Context;

/**
 * Observer of the single Wi-Fi devices (curtains, feedback switches, gas guard); their answers
 * reach the app as device state changes.
 */
public class SingleHandleObserver extends com.gl.SingleHandleObserver {
    public SingleHandleObserver(Context context) {
    }
}
