package com.elnoren.reminder.image;

import android.content.Context;

import com.elnoren.reminder.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Texts for a reminder's day header and its repeat interval.
 */
public class TimeFormatter {

    /**
     * Day header: 今天, 明天 or 昨天 for those days, otherwise the date, e.g. "2026年12月14日".
     */
    public static String format(Long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        int diff = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (diff == 0) {
                return "今天";
            } else if (diff == 1) {
                return "明天";
            } else if (diff == -1) {
                return "昨天";
            }
        }
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    /**
     * Name of a repeat interval as RepeatChooseActivity offers them; 0 or null is "never".
     */
    public static String getRemindTimeText(Context context, Long repeatTime) {
        long days = repeatTime == null ? 0 : repeatTime / DateFormats.DAY_MILLIS;
        int res;
        if (days == 1) {
            res = R.string.remind_everyday;
        } else if (days == 7) {
            res = R.string.remind_one_week;
        } else if (days == 14) {
            res = R.string.remind_two_weeks;
        } else if (days == 30) {
            res = R.string.remind_one_mounth;
        } else if (days == 365) {
            res = R.string.remind_one_year;
        } else {
            res = R.string.remind_never;
        }
        return context.getString(res);
    }
}
