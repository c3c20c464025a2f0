/*
 * Converts between epoch milliseconds and display or storage strings, and turns durations into
 * readable text. Every formatter and parser builds a fresh SimpleDateFormat in the default locale
 * and time zone, so no format object is shared between calls or threads. The parse methods differ
 * on failure. parseTimeWithPattern falls back to reading the text as a number. parseDateTime,
 * parseDateWithPattern and parseDay wrap the ParseException in an IllegalArgumentException. The
 * shift methods let it propagate.
 */
package com.tormevex.tushu.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Appends the suffix meaning "refresh" to the time formatted by DateFormatter; refreshLabel
     * does the same for a given timestamp.
     */
    public static String nowRefreshLabel() {
        return com.tormevex.tushu.base.util.DateFormatter.formatTime(System.currentTimeMillis()) + " 刷新";
    }

    public static String refreshLabel(long timestamp) {
        return com.tormevex.tushu.base.util.DateFormatter.formatTime(timestamp) + " 刷新";
    }

    /**
     * Recurses from the largest unit down, labelled days, hours, minutes, seconds and
     * microseconds. Each level emits its whole count and passes the remainder on with the same
     * sub-second part: 3725 seconds and 500 gives "1时2分5 秒500微秒".
     */
    public static String formatDuration(long seconds, long nanos) {
        // A negative sub-second part borrows one second, counted in microseconds: 10 and -200
        // become 9 and 999800.
        if (nanos < 0) {
            seconds--;
            nanos += 1000000l;
        }
        //nanos in micro
        if (seconds < 60) {
            return seconds + " 秒" + nanos + "微秒";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + "分" + formatDuration(seconds % 60, nanos);
        } else if (seconds < 24 * 60 * 60) {
            return seconds / (60 * 60) + "时" + formatDuration(seconds % (60 * 60), nanos);
        } else {
            return seconds / (24 * 60 * 60) + "天" + formatDuration(seconds % (24 * 60 * 60), nanos);
        }
    }

    public static String formatDateTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        date.setTime(timestamp);
        return sdf.format(date);
    }


    public static String formatDate(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        date.setTime(timestamp);
        return sdf.format(date);
    }


    /**
     * Text that fails the pattern is read as a plain number, so "1500" returns 1500; text that is
     * neither raises NumberFormatException.
     */
    public static long parseTimeWithPattern(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Date date = null;
        try {
            date = sdf.parse(time);

        } catch (ParseException e) {
            return Long.parseLong(time);
        }

        return date.getTime();
    }

    /**
     * Text that doesn't match the pattern throws an IllegalArgumentException carrying the parse
     * error.
     */
    public static long parseDateTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            date = sdf.parse(time);

        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }

        return date.getTime();
    }


    public static long parseDateWithPattern(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Date date = null;
        try {
            date = sdf.parse(time);

        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }

        return date.getTime();
    }

    public static String formatDay(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format(Object) accepts the boxed long as epoch milliseconds.
        return sdf.format(timestamp);
    }

    public static long parseDay(String day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(day);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return date.getTime();
    }

    /**
     * Each shift method parses, adds through Calendar and reformats with the same pattern, so
     * overflow carries into larger fields: month 12 shifted by 1 becomes month 01 of the next
     * year. Weeks use yyyy-MM-dd, days yyyyMMdd, months yyyyMM and years yyyy. Input in another
     * form throws ParseException.
     */
    public static String shiftWeek(String date, int shift) throws ParseException {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat fd = new SimpleDateFormat("yyyy-MM-dd");

        cal.setTime(fd.parse(date));
        cal.add(Calendar.WEEK_OF_YEAR, shift);
        return fd.format(cal.getTime());
    }

    public static String shiftMonth(String date, int shift) throws ParseException {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat fd = new SimpleDateFormat("yyyyMM");

        cal.setTime(fd.parse(date));
        cal.add(Calendar.MONTH, shift);
        return fd.format(cal.getTime());
    }

    public static String shiftYear(String date, int shift) throws ParseException {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat fd = new SimpleDateFormat("yyyy");

        cal.setTime(fd.parse(date));
        cal.add(Calendar.YEAR, shift);
        return fd.format(cal.getTime());
    }

    public static String shiftDay(String date, int shift) throws ParseException {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat fd = new SimpleDateFormat("yyyyMMdd");

        cal.setTime(fd.parse(date));
        cal.add(Calendar.DAY_OF_MONTH, shift);
        return fd.format(cal.getTime());
    }

    public static String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(timestamp);
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatMinutesSeconds(long seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }


    /**
     * Integer division drops the part below a full second: 1999 ms gives "1 seconds".
     */
    public static String formatElapsedBetween(long start, long end) {
        long period = end - start;
        return formatElapsedSeconds(period / 1000);
    }

    /**
     * Reports only the largest whole unit, truncated: 7199 seconds gives "1 hours".
     */
    public static String formatElapsedSeconds(long seconds) {
        if (seconds < 60) {
            return seconds + " seconds";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + " minutes";
        } else if (seconds < 24 * 60 * 60) {
            return seconds / (60 * 60) + " hours";
        } else {
            return seconds / (24 * 60 * 60) + " days";
        }
    }

    public static String formatRelative(Long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;

        // Anything under a week old, including a future time with a negative difference, is shown
        // in whole days, so a few hours ago reads "0 days ago". Older times fall back to the
        // yyyy-MM-dd date.
        if (diff < DateUtils.WEEK_IN_MILLIS) {
            return String.valueOf(diff / DateUtils.DAY_IN_MILLIS) + " days ago";
        } else {
            return formatDay(time);
        }
    }
}
