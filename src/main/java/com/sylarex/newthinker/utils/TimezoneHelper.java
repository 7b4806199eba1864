package com.sylarex.newthinker.utils;

import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows a device's local time in a TextView, ticking every second until stop(). The device
 * reports its time zone as a code 0..23 with UTC-11 at 0 (so 19 is UTC+8).
 */
public class TimezoneHelper {
    private Handler handler;
    private TextView timeText;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeText.setText(format.format(new Date()));
            handler.postDelayed(this, 1000);
        }
    };

    public TimezoneHelper(Handler handler, TextView timeText) {
        this.handler = handler;
        this.timeText = timeText;
    }

    public void setTimezone(int timezone) {
        int offsetHours = timezone - 11;
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT%+03d:00", offsetHours)));
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
