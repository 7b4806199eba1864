package com.sylarex.newthinker.been;

import android.graphics.drawable.Drawable;

import com.gl.DevConnectState;

/**
 * Icon and connection state of a device as shown in the lists.
 */
public class DevDrawableAndStateInfo {
    public Drawable devIcon;
    public DevConnectState state;
}
