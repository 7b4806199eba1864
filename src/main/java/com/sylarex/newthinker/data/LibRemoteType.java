package com.sylarex.newthinker.data;

/**
 * Device kinds of the IR code library; the ordinal is the library's type id.
 */
public enum LibRemoteType {
    IRLIB_AIR_CONDITION,
    IRLIB_TV,
    IRLIB_STB,
    IRLIB_IPTV
}
