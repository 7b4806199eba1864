package com.sylarex.newthinker.enumdata;

/**
 * Colour bulb modes; getMode() is the value carried in ColorBulbState.mMode.
 */
public enum BulbModeType {
    SWITCH(0),
    DINNER(1),
    READING(2),
    MOVIE(3),
    SLEEP(4),
    THREE_CHANGE(5),
    THREE_FLASH(6),
    SEVEN_CHANGE(7),
    SEVEN_FLASH(8),
    SEVEN_GRADIENT(9),
    SUNLIGHT(10);

    private final int mode;

    BulbModeType(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
