package com.sylarex.newthinker.enumdata;

/**
 * Air conditioner keys that can be put on a quick panel.
 */
public enum AirKeyType {
    AIR_SWITCH,
    AIR_MODE,
    AIR_WIN_SPEED,
    AIR_WIN_DIR,
    AIR_TEMP_PLUS,
    AIR_TEMP_MINUS
}
