package com.sylarex.newthinker.enumdata;

/**
 * What a QR scan is for; the ordinal travels as the "SCAN_TYPE" extra.
 */
public enum ScanType {
    INVITE,
    TUTK,
    EZ_CAMERA
}
