package com.sylarex.newthinker.handle;

import com.gl.SlaveControlObserver;

/**
 * Observer of the slave control handle; its answers reach the app as device state changes.
 */
public class SlaveControlHandleImp extends SlaveControlObserver {
}
