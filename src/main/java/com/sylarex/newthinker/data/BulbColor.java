/*
 * Holds one fixed colour per bulb scene mode. Callers read each four-entry array by index as
 * alpha, red, green, blue, and every value lies in 0 to 255.
 */
package com.sylarex.newthinker.data;

/**
 * Colour of each bulb scene mode as {alpha, red, green, blue}.
 */
public class BulbColor {
    /**
     * Every mode keeps alpha at 255, so all of them are fully opaque and only the three colour
     * channels differ from mode to mode.
     */
    public static final int[] DINNER = {255, 255, 160, 60};
    public static final int[] READING = {255, 255, 244, 229};
    public static final int[] MOVIE = {255, 70, 60, 200};
    public static final int[] SLEEP = {255, 255, 120, 40};
    public static final int[] SUNLIGHT = {255, 255, 214, 170};
    public static final int[] THREE_CHANGE = {255, 255, 0, 0};
    public static final int[] THREE_FLASH = {255, 0, 255, 0};
    public static final int[] SEVEN_CHANGE = {255, 0, 0, 255};
    public static final int[] SEVEN_FLASH = {255, 255, 255, 0};
    public static final int[] SEVEN_GRADIENT = {255, 255, 0, 255};
}
