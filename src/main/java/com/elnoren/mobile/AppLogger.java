package com.elnoren.mobile;

import android.util.Log;

/**
 * The app's diagnostic log (cache cleaning, note updates, chat connection, thread traces).
 */
public class AppLogger {
    private static final String TAG = "AppLogger";
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void log(Throwable throwable) {
        Log.i(TAG, throwable.getMessage(), throwable);
    }

    public void report(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
