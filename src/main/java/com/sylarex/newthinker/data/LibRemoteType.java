package com.sylarex.newthinker.data;

/**
 * Device kinds of the IR code library. The ordinal is the cloud's device_id and the sub type a chosen code is
 * saved with, so the order is that of com.gl.DatabaseType.
 */
public enum LibRemoteType {
    IRLIB_TV,
    IRLIB_STB,
    IRLIB_IPTV,
    IRLIB_AIR_CONDITION
}
