package com.sylarex.newthinker;

/**
 * Learning state of a key on a generated remote.
 */
public enum KeyCtlState {
    CTL_STATE_NOTHING
}
