package com.android.common.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click counts as fast when it comes within the interval after the
 * last click that was let through.
 */
public final class CommonUtils {
	private static final long DEFAULT_INTERVAL = 500;
	private static long lastClickTime = -1;

	private CommonUtils() {
	}

	public static boolean isFastClick() {
		return isFastClick(DEFAULT_INTERVAL);
	}

	/**
	 * True, and the click is to be dropped, when less than interval ms passed since the last click
	 * let through; otherwise the click is let through and its time kept.
	 */
	public static synchronized boolean isFastClick(long interval) {
		long now = SystemClock.elapsedRealtime();
		long elapsed = now - lastClickTime;
		if (lastClickTime >= 0 && elapsed >= 0 && elapsed < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
