/*
 * Builds two-hour spans from the current time. spanStart gives each span's start and spanText its
 * label. show lists SPANS of them in a dialog and hands the picked one, with its start and end, to
 * the listener.
 */
package com.elnoren.reserveseat.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Offers the coming two-hour spans, starting at each of the next whole hours, and tells the
 * listener the one picked.
 */
public class SeatTimePicker {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time, long startTime, long endTime);
    }

    static final int SPANS = 8;
    /**
     * Two hours, which is 7,200,000 ms.
     */
    static final long SPAN_MILLIS = 2 * 60 * 60 * 1000L;

    private final Context context;
    private final OnTimeSelectedListener listener;

    public SeatTimePicker(Context context, OnTimeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The start of the span that begins at the next whole hour, plus index hours. */
    static long spanStart(int index) {
        Calendar calendar = Calendar.getInstance();
        // Truncates to the hour, then adds 1 + index hours. At 14:20, index 0 gives 15:00 and
        // index 2 gives 17:00; at 23:40, index 0 rolls over to 00:00 of the next day.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1 + index);
        return calendar.getTimeInMillis();
    }

    static String spanText(long start) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // The end shows only the time, so a span crossing midnight shows no second date.
        return format.format(new Date(start)) + "-" + new SimpleDateFormat("HH:mm").format(new Date(start + SPAN_MILLIS));
    }

    public void show() {
        final String[] items = new String[SPANS];
        for (int i = 0; i < SPANS; i++) {
            items[i] = spanText(spanStart(i));
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long start = spanStart(which);
                listener.onTimeSelected(items[which], start, start + SPAN_MILLIS);
            }
        }).show();
    }
}
