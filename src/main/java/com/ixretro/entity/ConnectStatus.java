package com.ixretro.entity;

/**
 * State of the player's connection to a door bell; the ordinal travels as a task parameter.
 */
public enum ConnectStatus {
    DIS_CONNECTED, CONNECTING, CONNECTED
}
