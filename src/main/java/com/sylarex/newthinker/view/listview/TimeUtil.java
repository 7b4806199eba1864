package com.sylarex.newthinker.view.listview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * The current time as the pull-to-refresh header shows it, e.g. "2024-05-01 14:03".
     */
    public static String mGetDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
