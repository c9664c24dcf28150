/*
 * Writes app messages to Android's log at info, debug or error level, under the shared tag or one
 * the caller gives. Overloads taking only a message pass it through String.valueOf, so a null
 * message is logged as the text "null".
 */
package com.elnoren.video.util;

import android.util.Log;

/**
 * The log of the player and upload tasks, on Android's log.
 */
public class AppLogger {

    /**
     * The tag used by the overloads that take no tag argument.
     */
    private static final String TAG = "elnoren";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** Logs where the message comes from: the class and line. */
    public static void debug(String tag, int line, String className, String message) {
        Log.d(tag, className + ":" + line + " " + message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, int line, String className, String message) {
        Log.e(tag, className + ":" + line + " " + message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
