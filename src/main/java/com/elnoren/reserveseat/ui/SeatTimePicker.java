package com.elnoren.reserveseat.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Offers the time ranges a seat can be reserved for: from the next whole hour on, SLOTS ranges of
 * HOURS hours each, and hands the one chosen to its listener.
 */
public class SeatTimePicker {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time, long startTime, long endTime);
    }

    static final int SLOTS = 6;
    static final int HOURS = 2;

    private final Context context;
    private final OnTimeSelectedListener listener;

    public SeatTimePicker(Context context, OnTimeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Start of the first range: the next whole hour after the time given. */
    static long firstStart(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }

    static String label(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(start) + "-" + hour.format(end);
    }

    public void show() {
        final long first = firstStart(System.currentTimeMillis());
        final String[] labels = new String[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            long start = first + i * HOURS * 3600000L;
            labels[i] = label(start, start + HOURS * 3600000L);
        }
        new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long start = first + which * HOURS * 3600000L;
                listener.onTimeSelected(labels[which], start, start + HOURS * 3600000L);
            }
        }).show();
    }
}
