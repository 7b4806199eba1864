/*
 * Reads facts about the phone from Build: the Android release, the manufacturer and model joined
 * by a space, and the build display string.
 */
package com.sylarex.newthinker.utils;

import android.os.Build;

/**
 * Phone facts sent with a login.
 */
public class UUIDUtils {

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMachine() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersion() {
        return Build.DISPLAY;
    }
}
