/*
 * Wraps one private SharedPreferences file named "config": each getter reads one key with a
 * default, and each setter writes one key through its own editor. Writes use apply(), so they
 * reach memory at once and disk later, and a getter called right after a put already sees the new
 * value.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one preferences file.
 */
public class SharePrefUtil {
    private static final String FILE_NAME = "config";

    /**
     * Looked up on every call; the framework keeps one instance per file name, so repeated lookups
     * return the same object.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException, so each key must
     * keep one type.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPrefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    /**
     * Removing a missing key does nothing; afterwards every getter returns its default for that
     * key.
     */
    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
