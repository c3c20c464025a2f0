/*
 * Routes app logging through a java.util.logging Logger to the Android log under one tag. A static
 * block creates the logger, registers it with the LogManager, attaches the private handler and
 * sets the level to FINE before any static method can run. Each level method hands the message and
 * optional throwable to the logger. The logger filters by level and passes surviving records to
 * the handler's publish. There the logging level is mapped to an Android priority, and the text,
 * plus any stack trace, is written with Log.println.
 */
package com.tormevex.tushu.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class AppLogger {

    private static final String TAG = "xiaoyou";
    private static final Logger logger;
    private static final AndroidLogHandler handler;

    static {
        logger = Logger.getLogger("com.tata." + TAG);
        handler = new AndroidLogHandler();
        LogManager.getLogManager().addLogger(logger);
        logger.addHandler(handler);
        // FINE is the lowest level let through, so trace() records at FINEST are dropped here and
        // only debug() and above reach the handler.
        logger.setLevel(Level.FINE);
    }

    private AppLogger() {
    }

    public static void trace(String message) {
        trace(message, null);
    }

    public static void debug(String message) {
        debug(message, null);
    }

    public static void config(String message) {
        config(message, null);
    }

    public static void info(String message) {
        info(message, null);
    }

    public static void warn(String message) {
        warn(message, null);
    }

    public static void error(String message) {
        error(message, null);
    }

    public static void trace(String message, Throwable throwable) {
        logger.log(Level.FINEST, message, throwable);
    }

    public static void debug(String message, Throwable throwable) {
        logger.log(Level.FINE, message, throwable);
    }

    public static void config(String message, Throwable throwable) {
        logger.log(Level.CONFIG, message, throwable);
    }

    public static void info(String message, Throwable throwable) {
        logger.log(Level.INFO, message, throwable);
    }

    public static void warn(String message, Throwable throwable) {
        logger.log(Level.WARNING, message, throwable);
    }

    public static void error(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    private static final class AndroidLogHandler extends Handler {

        /**
         * Capacity 7 covers the seven standard levels put below. FINEST, FINER and FINE all
         * collapse to VERBOSE, so debug() output appears at VERBOSE and config() output at DEBUG.
         */
        private static final Map<Level, Integer> levelToPriority = new HashMap<Level, Integer>(7);

        static {
            levelToPriority.put(Level.FINEST, Log.VERBOSE);
            levelToPriority.put(Level.FINER, Log.VERBOSE);
            levelToPriority.put(Level.FINE, Log.VERBOSE);
            levelToPriority.put(Level.CONFIG, Log.DEBUG);
            levelToPriority.put(Level.INFO, Log.INFO);
            levelToPriority.put(Level.WARNING, Log.WARN);
            levelToPriority.put(Level.SEVERE, Log.ERROR);
        }

        @Override
        public void publish(LogRecord record) {
            // isLoggable applies the handler's own level and filter; the logger has already
            // applied its FINE threshold.
            if (isLoggable(record)) {
                // Levels not in the map, such as a custom Level instance, fall back to VERBOSE.
                int priority = (levelToPriority.containsKey(record.getLevel()))
                        ? levelToPriority.get(record.getLevel())
                        : Log.VERBOSE;
                // getMessage is the raw text with no parameter substitution, and a null message
                // prints as "null". The newline separates the message from the stack trace
                // appended next.
                String message = record.getMessage() + "\n";
                if (record.getThrown() != null) {
                    message += Log.getStackTraceString(record.getThrown());
                }
                Log.println(priority, TAG, message);
            }
        }

        /**
         * Log.println writes at once, so there is nothing buffered to flush or release.
         */
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
