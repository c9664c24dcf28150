/*
 * Formats a millisecond timestamp for display. formatRelativeTime gives localized just now,
 * minutes ago, hours ago or yesterday for times under two days old, and a date otherwise.
 * formatDateTime and formatDateOrTime drop the year for times in the current year. The thresholds
 * come from the chained minute, hour, day and two-day getters.
 */
package com.elnoren.mobile.util;

import android.content.Context;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String formatRelativeTime(long time, Context context) {
        String timestr = null;
        // A time in the future gives a negative interval, which is below one minute and so reads
        // as just now.
        long timeIval = System.currentTimeMillis() - Long.valueOf(time);
        if (timeIval < getMinuteMillis()) {
            timestr = context.getString(R.string.pcenter_replyme_Justnow);
        } else if (timeIval < getHourMillis()) {
            // Example: 150,000 ms ago gives 150000 / 60000 = 2 by integer division, so the text
            // becomes 2 plus the minutes-ago string.
            timestr = timeIval / getMinuteMillis() + context.getString(R.string.pcenter_replyme_minutesago);
        } else if (timeIval < getDayMillis()) {
            timestr = timeIval / getHourMillis() + context.getString(R.string.pcenter_replyme_hoursago);
        } else if (timeIval < getTwoDaysMillis()) {
            // Yesterday here means 24 to 48 hours ago, not the previous calendar day.
            timestr = context.getString(R.string.pcenter_replyme_yestoday);
        } else {
            Calendar curCal = Calendar.getInstance();
            int curYear = curCal.get(Calendar.YEAR);
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTimeInMillis(time);
            int year = targetCal.get(Calendar.YEAR);
            // Both years come from Calendar in the default time zone, so a time near New Year can
            // fall on either side depending on the zone.
            if (curYear == year) {
                timestr = new SimpleDateFormat("MM-dd").format(new Date(time)).toString();
            } else {
                timestr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)).toString();
            }
        }
        return timestr;
    }

    public static long getMinuteMillis() {
        return 60000L;
    }

    public static long getHourMillis() {
        return getMinuteMillis() * 60;
    }

    public static long getDayMillis() {
        return getHourMillis() * 24;
    }

    public static long getTwoDaysMillis() {
        return getDayMillis() * 2;
    }

    public static String formatDateTime(long time) {
        String timestr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)).toString();
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);
        // The current year is matched as the leading text of the formatted string; a match
        // reformats with a pattern that has no year.
        if (timestr.startsWith(year)) {
            timestr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
        }
        return timestr;
    }

    /**
     * 格式化日期或时间. 当年的时间返回(MM-dd HH:mm),其他年份返回完整年月日(yyyy-MM-dd)
     */
    public static String formatDateOrTime(long times) {
        Calendar curCal = Calendar.getInstance();
        int curYear = curCal.get(Calendar.YEAR);
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(times);
        int year = targetCal.get(Calendar.YEAR);
        if (curYear == year) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(times)).toString();
        } else {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(times)).toString();
        }
    }
}
