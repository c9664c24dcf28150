package com.elnoren.mobile.downloadcenter.util;

import android.util.Log;

/**
 * Error log lines of the download screens.
 */
public class LogUtils {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
