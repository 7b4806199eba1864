package com.sylarex.newthinker.action.fragment;

/**
 * Receives an air conditioner code read from the IR library, as upper-case hex.
 */
public interface CodeCallback {
    void onCode(String ircode);
}
