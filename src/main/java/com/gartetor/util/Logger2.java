/*
 * Wraps android.util.Log at the debug, info and warn levels, using the fixed tag for the calls
 * that take none. Each message goes through String.valueOf, so a null message is logged as "null"
 * instead of failing.
 */
package com.gartetor.util;

import android.util.Log;

/**
 * Debug logging under the app's tag.
 */
public class Logger2 {

    /**
     * The tag used by the overloads that take no tag.
     */
    private static final String TAG = "gartetor";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
