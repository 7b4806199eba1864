package com.sylarex.newthinker.utils;

import java.util.Locale;

public class SDCardUtils {

    /**
     * Bytes as B, KB, MB or GB with two decimals above bytes, e.g. 2097152 gives "2.00MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.2f%s", value, units[unit]);
    }
}
