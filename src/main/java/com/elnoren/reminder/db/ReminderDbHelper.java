/*
 * Opens the app's single SQLite file and creates its two tables: reminders, and their images
 * linked by reminder_id. open() caches one helper per application context and returns its writable
 * database.
 */
package com.elnoren.reminder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reminder store: one row per reminder and one per attached image.
 */
public class ReminderDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_REMINDER = "reminder";
    public static final String TABLE_IMAGE = "att_image";

    /**
     * The cached helper. It is replaced whenever open() is called with a different application
     * context.
     */
    private static ReminderDbHelper instance;
    private final Context appContext;

    private ReminderDbHelper(Context appContext) {
        super(appContext, "reminder.db", null, 1);
        this.appContext = appContext;
    }

    /** One helper per application; a new application (as in each test) gets a new one. */
    public static synchronized SQLiteDatabase open(Context context) {
        // Contexts are compared by reference, so only the very same application object reuses the
        // helper.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ReminderDbHelper(appContext);
        }
        // On the first call the database file is created and onCreate runs before the database is
        // returned.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_REMINDER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account TEXT, creat_time INTEGER, happen_time INTEGER, remind_time INTEGER,"
                + " content TEXT, is_read INTEGER, need_noti INTEGER, note_json TEXT, status INTEGER)");
        // No foreign key ties reminder_id to the reminder table, so deleting a reminder does not
        // delete its images here.
        db.execSQL("CREATE TABLE " + TABLE_IMAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " reminder_id INTEGER, position INTEGER, local_url TEXT, remote_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
