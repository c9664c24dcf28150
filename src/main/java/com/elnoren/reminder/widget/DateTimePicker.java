/*
 * Stacks a DatePicker above a 24-hour TimePicker and sets both from one Date. getDate joins their
 * current values into a Date rounded to the minute.
 */
package com.elnoren.reminder.widget;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker above a time picker (24 hours), set to a date and read back as one Date.
 */
public class DateTimePicker extends LinearLayout {

    public interface DateSelectCallback {
        void onDateSelected(Date date);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePicker(Context context, Date date) {
        super(context);
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        // Calendar.setTime needs a non-null date.
        calendar.setTime(date);
        datePicker = new DatePicker(context);
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged;
        // December is 11 in both.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // TimePicker.setHour and setMinute exist only from API level 23.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        addView(datePicker);
        addView(timePicker);
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // The other fields come from the current time and are overwritten here; seconds are set to
        // 0.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        // Calendar.set with date and time fields leaves the milliseconds of "now" in place, so
        // they are cleared to make 14:05 come out as exactly 14:05:00.000.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
