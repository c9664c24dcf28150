package com.elnoren.mobile.chat.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of messages and conversations as the lists show them: the hour today, "昨天" and the hour
 * yesterday, the month and day this year, the full date before.
 */
public class ChatTimeFormatter {

    private ChatTimeFormatter() {
    }

    public static String format(long time, Context context) {
        return relative(time, false);
    }

    /** With full set, a time before today also shows its hour. */
    public static String format(long time, boolean full) {
        return relative(time, full);
    }

    public static String formatTime(long time, Context context) {
        return relative(time, false);
    }

    public static String formatTime(long time, boolean full) {
        return relative(time, full);
    }

    public static String formatRelativeTimeLocalized(long time, Context context) {
        return relative(time, false);
    }

    /** The day of the time, as yyyy-MM-dd. */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    private static String relative(long time, boolean full) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String hour = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
        if (sameDay(now, then)) {
            return hour;
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + hour;
        }
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        String day = new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
        return full ? day + " " + hour : day;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
