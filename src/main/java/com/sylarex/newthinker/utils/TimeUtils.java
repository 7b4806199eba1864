/*
 * Builds time-related strings for pickers and schedule labels: zero-padded option lists, timestamp
 * formatting, minute durations, and weekday masks rendered as localized names. A weekday mask uses
 * one bit per day, from Monday (1) to Sunday (64), so 127 means every day. The describe methods
 * differ in their separator and in which special cases they collapse into a single label.
 * Durations and times of day are counted in minutes. Day names and labels come from string
 * resources, so those methods need a Context; timestamps are formatted in the device's default
 * time zone.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    private static ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<>();

    /**
     * Returns 31 entries, "00" through "30", each padded to two digits.
     */
    public static ArrayList<String> dayOptions() {
        ArrayList<String> optionsItems = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            if (i < 10) {
                optionsItems.add("0" + i);
            } else {
                optionsItems.add("" + i);
            }
        }
        return optionsItems;
    }

    /**
     * Returns 24 entries, "00" through "23".
     */
    public static ArrayList<String> hourOptions() {
        ArrayList<String> optionsItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                optionsItems.add("0" + i);
            } else {
                optionsItems.add("" + i);
            }
        }
        return optionsItems;
    }

    /**
     * Returns 60 entries, "00" through "59".
     */
    public static ArrayList<String> minuteOptions() {
        ArrayList<String> optionsItems = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                optionsItems.add("0" + i);
            } else {
                optionsItems.add("" + i);
            }
        }
        return optionsItems;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as GMT+08:00 time and writes it back in the device's
     * default time zone with the same pattern. For example, 08:00:00 on a device set to UTC comes
     * out as 00:00:00 the same day. Returns null if the input cannot be parsed.
     */
    public static String parseGmt8Time(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String time = null;
        try {
            Date date = dateFormat.parse(str);
            SimpleDateFormat mdateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = mdateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns minutes since local midnight for a millisecond timestamp; 14:35 gives 14*60+35 =
     * 875.
     */
    public static int minutesOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        return hour * 60 + min;
    }

    /**
     * Calendar numbers the days from Sunday 1 to Saturday 7. With jump set, the index moves one
     * day forward and wraps: Saturday gives 7 % 7 + 1 = 1, Sunday, and Monday 2 gives 3, Tuesday.
     * The result is then the next day's name.
     */
    public static String getWeekdayName(Context context, long time, boolean jump) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String weekName = "";
        switch (jump ? week % 7 + 1 : week) {
            case 1:
                weekName = context.getResources().getString(R.string.sun);
                break;
            case 2:
                weekName = context.getResources().getString(R.string.mon);
                break;
            case 3:
                weekName = context.getResources().getString(R.string.tue);
                break;
            case 4:
                weekName = context.getResources().getString(R.string.wed);
                break;
            case 5:
                weekName = context.getResources().getString(R.string.thu);
                break;
            case 6:
                weekName = context.getResources().getString(R.string.fri);
                break;
            case 7:
                weekName = context.getResources().getString(R.string.sat);
                break;
            default:
                break;
        }
        return weekName;
    }

    /**
     * Splits minutes into hours and a remainder. For example, 90 gives "1", the hour label, "30",
     * the minute label, then the after-suffix. A duration of 0 returns the immediate-execution
     * label instead.
     */
    public static String formatDuration(Context context, int duration) {
        if (duration == 0) {
            return context.getString(R.string.text_immediately_excute);
        }
        StringBuffer buffer = new StringBuffer();
        int h = duration / 60;
        int m = duration - h * 60;
        if (h != 0) {
            buffer.append(h);
            buffer.append(context.getResources().getString(R.string.hour));
        }
        if (m != 0) {
            buffer.append(m);
            buffer.append(context.getResources().getString(R.string.minute));
        }
        if (h != 0 || m != 0) {
            buffer.append(context.getResources().getString(R.string.after));
        }
        return buffer.toString();
    }

    /**
     * Uses the same split as formatDuration but with the plural labels, no suffix and no zero
     * case, so 0 gives an empty string.
     */
    public static String formatDurationShort(Context context, int duration) {
        StringBuffer buffer = new StringBuffer();
        int h = duration / 60;
        int m = duration - h * 60;
        if (h != 0) {
            buffer.append(h);
            buffer.append(context.getResources().getString(R.string.hours));
        }
        if (m != 0) {
            buffer.append(m);
            buffer.append(context.getResources().getString(R.string.minutes));
        }
        return buffer.toString();
    }

    /**
     * Formats minutes as HH:mm with two-digit padding: 75 gives "01:15" and 605 gives "10:05".
     * Hours are not wrapped at 24, so 1500 gives "25:00".
     */
    public static String formatMinutesAsClock(int duration) {
        StringBuffer buffer = new StringBuffer();
        int h = duration / 60;
        if (h < 10) {
            int m = duration % 60;
            if (m < 10) {
                buffer.append("0");
                buffer.append(h);
                buffer.append(":");
                buffer.append("0");
                buffer.append(m);
            } else {
                buffer.append("0");
                buffer.append(h);
                buffer.append(":");
                buffer.append(m);
            }
        } else {
            int m = duration % 60;
            if (m < 10) {
                buffer.append(h);
                buffer.append(":");
                buffer.append("0");
                buffer.append(m);
            } else {
                buffer.append(h);
                buffer.append(":");
                buffer.append(m);
            }
        }
        return buffer.toString();
    }

    /**
     * Reads the string as Unix seconds; null gives a single space. An unparsable value leaves the
     * Date at its creation time, so the current time is formatted.
     */
    public static String formatUnixTimestamp(String time) {
        if (time == null) {
            return " ";
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(time) * 1000);
        } catch (NumberFormatException ignored) {
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Takes the same seconds input but formats only the time of day. Here an unparsable value
     * returns "" instead of the current time.
     */
    public static String formatTimestampTime(String time, boolean includeSeconds) {
        if (time == null) {
            return " ";
        }
        Date date = new Date();
        String pattern;
        try {
            date.setTime(Long.parseLong(time) * 1000);
            if (includeSeconds) {
                pattern = "HH:mm:ss";
            } else {
                pattern = "HH:mm";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 127 gives the every-day label, 31 (Monday to Friday) the weekdays label, 96 (Saturday and
     * Sunday) the weekend label, and 0 the not-repeat label. Any other mask lists the selected
     * names from Monday to Sunday, with a comma after every name except Sunday's.
     */
    public static String describeWeekdays(byte weekdays, Context context) {
        // Only bits 0 to 6 are tested. A byte of -1 has all seven set but is not 127 and matches
        // none of the special cases below, so all seven names are listed.
        if (weekdays == 127) {
            return context.getString(R.string.label_every_day);
        } else {
            boolean monday = (weekdays & 1) == 1;
            boolean tuesday = (weekdays & 2) == 2;
            boolean wednesday = (weekdays & 4) == 4;
            boolean thursday = (weekdays & 8) == 8;
            boolean friday = (weekdays & 16) == 16;
            boolean saturday = (weekdays & 32) == 32;
            boolean sunday = (weekdays & 64) == 64;

            if (monday && tuesday && wednesday && thursday && friday && !saturday && !sunday) {
                return context.getString(R.string.work_date);
            } else if (!monday && !tuesday && !wednesday && !thursday && !friday && saturday && sunday) {
                return context.getString(R.string.rest_date);
            } else if (!sunday && !monday && !tuesday && !wednesday && !thursday && !friday && !saturday) {
                return context.getString(R.string.not_repeat);
            } else {
                StringBuffer buffer = new StringBuffer();
                if (monday) {
                    buffer.append(context.getResources().getString(R.string.mon));
                    buffer.append(",");
                }
                if (tuesday) {
                    buffer.append(context.getResources().getString(R.string.tue));
                    buffer.append(",");
                }
                if (wednesday) {
                    buffer.append(context.getResources().getString(R.string.wed));
                    buffer.append(",");
                }
                if (thursday) {
                    buffer.append(context.getResources().getString(R.string.thu));
                    buffer.append(",");
                }
                if (friday) {
                    buffer.append(context.getResources().getString(R.string.fri));
                    buffer.append(",");
                }
                if (saturday) {
                    buffer.append(context.getResources().getString(R.string.sat));
                    buffer.append(",");
                }
                if (sunday) {
                    buffer.append(context.getResources().getString(R.string.sun));
                }
                return buffer.toString();
            }
        }
    }

    /**
     * Sets each of the seven checkboxes from its bit and returns the comma-joined names, or the
     * not-repeat label when no day is set. Unlike describeWeekdays, it never collapses to the
     * every-day, weekdays or weekend labels.
     */
    public static String applyWeekdayCheckBoxes(byte weekdays, Context context, CheckBox monday, CheckBox tuesday, CheckBox wednesday, CheckBox thursday, CheckBox friday, CheckBox saturday, CheckBox sunday) {
        boolean isMonday = (weekdays & 1) == 1;
        boolean isTuesday = (weekdays & 2) == 2;
        boolean isWednesday = (weekdays & 4) == 4;
        boolean isThursday = (weekdays & 8) == 8;
        boolean isFriday = (weekdays & 16) == 16;
        boolean isSaturday = (weekdays & 32) == 32;
        boolean isSunday = (weekdays & 64) == 64;
        monday.setChecked(isMonday);
        tuesday.setChecked(isTuesday);
        wednesday.setChecked(isWednesday);
        thursday.setChecked(isThursday);
        friday.setChecked(isFriday);
        saturday.setChecked(isSaturday);
        sunday.setChecked(isSunday);

        if (isMonday || isTuesday || isWednesday || isThursday || isFriday || isSaturday || isSunday) {
            StringBuffer buffer = new StringBuffer();
            if (isMonday) {
                buffer.append(context.getResources().getString(R.string.mon));
                buffer.append(",");
            }
            if (isTuesday) {
                buffer.append(context.getResources().getString(R.string.tue));
                buffer.append(",");
            }
            if (isWednesday) {
                buffer.append(context.getResources().getString(R.string.wed));
                buffer.append(",");
            }
            if (isThursday) {
                buffer.append(context.getResources().getString(R.string.thu));
                buffer.append(",");
            }
            if (isFriday) {
                buffer.append(context.getResources().getString(R.string.fri));
                buffer.append(",");
            }
            if (isSaturday) {
                buffer.append(context.getResources().getString(R.string.sat));
                buffer.append(",");
            }
            if (isSunday) {
                buffer.append(context.getResources().getString(R.string.sun));
            }
            return buffer.toString();
        } else {
            return context.getString(R.string.not_repeat);
        }
    }


    /**
     * Handles the same special cases as describeWeekdays, but a space follows each name except
     * Sunday's instead of a comma.
     */
    public static String describeWeekdaysSpaced(byte repeat, Context context) {
        if (repeat == 127) {
            return context.getString(R.string.label_every_day);
        } else {
            boolean monday = (repeat & 1) == 1;
            boolean tuesday = (repeat & 2) == 2;
            boolean wednesday = (repeat & 4) == 4;
            boolean thursday = (repeat & 8) == 8;
            boolean friday = (repeat & 16) == 16;
            boolean saturday = (repeat & 32) == 32;
            boolean sunday = (repeat & 64) == 64;

            if (monday && tuesday && wednesday && thursday && friday && !saturday && !sunday) {
                return context.getString(R.string.work_date);
            } else if (!monday && !tuesday && !wednesday && !thursday && !friday && saturday && sunday) {
                return context.getString(R.string.rest_date);
            } else if (!sunday && !monday && !tuesday && !wednesday && !thursday && !friday && !saturday) {
                return context.getString(R.string.not_repeat);
            } else {
                StringBuffer buffer = new StringBuffer();
                if (monday) {
                    buffer.append(context.getResources().getString(R.string.mon));
                    buffer.append(" ");
                }
                if (tuesday) {
                    buffer.append(context.getResources().getString(R.string.tue));
                    buffer.append(" ");
                }
                if (wednesday) {
                    buffer.append(context.getResources().getString(R.string.wed));
                    buffer.append(" ");
                }
                if (thursday) {
                    buffer.append(context.getResources().getString(R.string.thu));
                    buffer.append(" ");
                }
                if (friday) {
                    buffer.append(context.getResources().getString(R.string.fri));
                    buffer.append(" ");
                }
                if (saturday) {
                    buffer.append(context.getResources().getString(R.string.sat));
                    buffer.append(" ");
                }
                if (sunday) {
                    buffer.append(context.getResources().getString(R.string.sun));
                }
                return buffer.toString();
            }
        }
    }

    /**
     * Lists the names like applyWeekdayCheckBoxes without touching any views; only an empty mask
     * gets a special label.
     */
    public static String describeSelectedDays(byte repeat, Context context) {
        boolean monday = (repeat & 1) == 1;
        boolean tuesday = (repeat & 2) == 2;
        boolean wednesday = (repeat & 4) == 4;
        boolean thursday = (repeat & 8) == 8;
        boolean friday = (repeat & 16) == 16;
        boolean saturday = (repeat & 32) == 32;
        boolean sunday = (repeat & 64) == 64;

        if (sunday || monday || tuesday || wednesday || thursday || friday || saturday) {
            StringBuffer buffer = new StringBuffer();
            if (monday) {
                buffer.append(context.getResources().getString(R.string.mon));
                buffer.append(",");
            }
            if (tuesday) {
                buffer.append(context.getResources().getString(R.string.tue));
                buffer.append(",");
            }
            if (wednesday) {
                buffer.append(context.getResources().getString(R.string.wed));
                buffer.append(",");
            }
            if (thursday) {
                buffer.append(context.getResources().getString(R.string.thu));
                buffer.append(",");
            }
            if (friday) {
                buffer.append(context.getResources().getString(R.string.fri));
                buffer.append(",");
            }
            if (saturday) {
                buffer.append(context.getResources().getString(R.string.sat));
                buffer.append(",");
            }
            if (sunday) {
                buffer.append(context.getResources().getString(R.string.sun));
            }
            return buffer.toString();
        } else {
            return context.getString(R.string.not_repeat);
        }
    }

}
