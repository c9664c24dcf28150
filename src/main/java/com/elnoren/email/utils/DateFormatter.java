package com.elnoren.email.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date a mail list row shows: the time for today's mail, month and day this year, the full
 * date before.
 */
public class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
