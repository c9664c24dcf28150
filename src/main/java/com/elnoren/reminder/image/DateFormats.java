package com.elnoren.reminder.image;

import android.os.Environment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats, time constants and the account whose reminders are shown.
 */
public class DateFormats {

    /** Happen time of a reminder, e.g. "2026-12-14 14:05"; the time starts at index 11. */
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** Remind time of a notice, as the notice screens show it. */
    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** A new reminder happens one hour from now unless another time is picked. */
    public static final long REMIND_DEFAULT_OFFSET = 60L * 60 * 1000;

    /** Camera photos of reminders go under this folder. */
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Reminder";

    /** Account of the logged-in user; reminders are stored and listed per account. */
    public static String currentAccount = "";
}
