package com.android.common.utils;

import android.util.Log;

/**
 * Log lines of the common library, all under one tag.
 */
public final class LogUtils {
	private static final String TAG = "common";

	private LogUtils() {
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable t) {
		Log.e(TAG, String.valueOf(msg), t);
	}
}
