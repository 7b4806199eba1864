package com.sylarex.newthinker.enumdata;

/**
 * Sampling and decay speed of the voice ripple; getValue() is the period in milliseconds.
 */
public enum Rate {
    LOW(300),
    MEDIUM(80),
    HIGH(20);

    private final int value;

    Rate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
