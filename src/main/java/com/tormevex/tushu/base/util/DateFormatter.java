package com.tormevex.tushu.base.util;

import java.text.SimpleDateFormat;

public class DateFormatter {
    public static String formatTime(long timestamp) {
        // Default time zone and locale, e.g. "03-07 14:05".
        return new SimpleDateFormat("MM-dd HH:mm").format(timestamp);
    }
}
