package com.sylarex.newthinker.enumdata;

/**
 * Music sources of the JD play speaker.
 */
public enum JdPlayType {
    MUSIC,
    FM,
    BROADCAST,
    CHILD,
    LOCAL,
    MIGU,
    TISHU
}
