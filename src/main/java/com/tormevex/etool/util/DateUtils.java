package com.tormevex.etool.util;

import com.tormevex.tushu.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * The modules' date labels, on top of DateUtil's formats.
 */
public class DateUtils extends DateUtil {

    public static String formatDate(long timestamp) {
        return formatDay(timestamp);
    }

    public static String getDayKey(long timestamp) {
        return formatDay(timestamp);
    }

    public static String format(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeOfDay(long timestamp) {
        return formatDate(timestamp, "HH:mm");
    }

    public static String formatDuration(long seconds) {
        return formatMinutesSeconds(seconds);
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Day of year alone repeats every year, so the year is compared as well. Both dates use
        // the default time zone.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long time, Date date) {
        return isSameDay(new Date(time), date);
    }
}
