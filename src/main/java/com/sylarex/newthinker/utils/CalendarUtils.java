/*
 * Date helpers built on the default-zone Calendar: a date some days from now, the weekday string
 * resource for such a date, its Monday-based week number, and the length of a given month. Each
 * call builds a new Calendar from the current time, so results depend on when the call runs.
 */
package com.sylarex.newthinker.utils;

import android.util.Log;

import com.sylarex.newthinker.R;

import java.util.Calendar;

public class CalendarUtils {
    public static Calendar getCalendarAfterDays(int limitDays) {
        Calendar date = Calendar.getInstance();
        Log.e("CalendarUtils", "date.get(Calendar.DATE):" + date.get(Calendar.DATE));
        // The lenient Calendar normalizes overflow: day 30 plus 5 in a 31-day month becomes day 4
        // of the next month, and negative values move backwards.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + limitDays);
        return date;
    }

    // 周几
    public static int getWeekdayStringRes(int afterDays) {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DATE, date.get(Calendar.DATE) + afterDays);
        // Each DAY_OF_WEEK constant maps to its string; the final else can only be Saturday, since
        // the week has seven values.
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return R.string.text_sunday;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            return R.string.text_monday;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            return R.string.text_tuesday;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            return R.string.text_wednesday;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            return R.string.text_thursday;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            return R.string.text_friday;
        } else {
            return R.string.text_saturday;
        }
    }

    // 本年度第几个周
    public static int getWeekOfYear(int afterDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, afterDays);
        // With Monday as the first day and seven minimal days, week 1 is the first full
        // Monday-to-Sunday week. Days before it count in the last week of the previous year.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        // This moves the date to the Monday of the same week, so the week number is read from that
        // Monday.
        c.set(Calendar.DAY_OF_WEEK, c.MONDAY);
        int weeks = c.get(Calendar.WEEK_OF_YEAR);
        Log.e("getWeekNum", " weeks:" + weeks);
        return weeks;
    }
    //某年某月最大天数
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.MONTH,month-1);//Calendar对象默认一月为0,month为+1月
        cal.set(Calendar.DATE,1);//设置为当年当月的1号
        // roll changes only DATE and wraps within the month, so from day 1 it lands on the month's
        // last day without changing the month. Example: month 2 in a leap year gives 29, and month
        // 4 gives 30.
        cal.roll(Calendar.DATE, -1);//数据回滚一天,也就是最后一天
        int maxDate=cal.get(Calendar.DATE);
        return maxDate;
    }
}
