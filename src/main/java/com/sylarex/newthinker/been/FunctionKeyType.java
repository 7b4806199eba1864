package com.sylarex.newthinker.been;

/**
 * Function keys of a generated remote that open a pad instead of sending a code.
 */
public enum FunctionKeyType {
    CTL_CHANNEL,
    CTL_NUM
}
