// Stand-in for the door-bell push library (TOCO push): its preference store for the push token.
package com.ixretro.pushlibrary;

import android.content.Context;

public class SharedUtils {
    private static final String PREFS = "toco_push";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
