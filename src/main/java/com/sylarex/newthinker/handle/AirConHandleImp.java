package com.sylarex.newthinker.handle;

import com.gl.AirConHandleObserver;

/**
 * Observer of the air conditioner handle; its answers reach the app as device state changes.
 */
public class AirConHandleImp extends AirConHandleObserver {
}
