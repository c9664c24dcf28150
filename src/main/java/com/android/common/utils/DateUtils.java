package com.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds since the epoch, in the device's time zone.
 */
public final class DateUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private DateUtils() {
	}

	/**
	 * "yyyy-MM-dd HH:mm".
	 */
	public static String getDateTimeStr(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * "yyyy-MM-dd HH:mm"; an absent time gives "".
	 */
	public static String getDateTime(Long time) {
		return time == null ? "" : getDateTimeStr(time);
	}

	/**
	 * "yyyy-MM-dd".
	 */
	public static String getDateTimeByDay(long time) {
		return format("yyyy-MM-dd", time);
	}

	/**
	 * "yyyyMMddHHmmss", a stamp that can stand in a URL as it is.
	 */
	public static String getDateTimeMillis(long time) {
		return format("yyyyMMddHHmmss", time);
	}

	/**
	 * How long ago the time was: "刚刚" under a minute, then minutes, hours and days up to 30
	 * days; older times, and times in the future, as "yyyy-MM-dd".
	 */
	public static String getDateToNow(long time) {
		long ago = System.currentTimeMillis() - time;
		if (ago < 0 || ago >= 30 * DAY) {
			return getDateTimeByDay(time);
		}
		if (ago < MINUTE) {
			return "刚刚";
		}
		if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		}
		if (ago < DAY) {
			return ago / HOUR + "小时前";
		}
		return ago / DAY + "天前";
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
