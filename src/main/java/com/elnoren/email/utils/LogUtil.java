/*
 * Wraps android.util.Log; log and info both write at info level, and error and e both write at
 * error level.
 */
package com.elnoren.email.utils;

import android.util.Log;

/**
 * Logging of the mail module.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
