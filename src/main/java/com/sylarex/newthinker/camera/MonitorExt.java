package com.sylarex.newthinker.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.tutk.IOTC.Monitor;

/**
 * The TUTK video view as the camera layouts use it.
 */
public class MonitorExt extends Monitor {
    public MonitorExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDither(boolean enable) {
        mEnableDither = enable;
    }
}
