package com.sylarex.newthinker.handle;

import android.content.Context;

/**
 * Observer of the SDK debug handle.
 */
public class DebugHandleObserver extends com.gl.DebugHandleObserver {
    public DebugHandleObserver(Context context) {
    }
}
