package com.sylarex.newthinker.handle;

import android.content.Context;

/**
 * Observer of the slave handle; slave answers reach the app as device state changes.
 */
public class SlaveHandleObserver extends com.gl.SlaveHandleObserver {
    public SlaveHandleObserver(Context context) {
    }
}
