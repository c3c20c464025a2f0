package com.tormevex.etool.util;

import com.tormevex.tushu.util.AppLogger;

/**
 * The modules' names for the app's logger.
 */
public class Logger {

    /**
     * Both log overloads write at info level.
     */
    public static void log(String message) {
        AppLogger.info(message);
    }

    public static void log(String message, Throwable throwable) {
        AppLogger.info(message, throwable);
    }

    public static void debug(String message) {
        AppLogger.debug(message);
    }

    public static void info(String message) {
        AppLogger.info(message);
    }

    public static void warn(String message) {
        AppLogger.warn(message);
    }

    public static void error(String message) {
        AppLogger.error(message);
    }

    public static void error(String message, Throwable throwable) {
        AppLogger.error(message, throwable);
    }
}
