package com.ixretro.playlibrary.utils;

import android.util.Log;

/**
 * Static wrappers that pass tag and message straight to android.util.Log at error or debug level.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
