/*
 * Stores scan records in a SQLite table, one row per scan, each tagged with an owner string and
 * the book's ssnum, with the whole SearchResultInfo kept as JSON. One shared instance serves one
 * owner at a time, and asking for another owner replaces it. addRecord deletes any earlier row
 * with the same owner and ssnum before inserting, so a book appears once and its scan_time is
 * refreshed. getRecords reads the owner's rows by scan_time descending and turns each JSON back
 * into a SearchResultInfo. Every public method is synchronized.
 */
package com.elnoren.mobile.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.common.JsonParser;
import com.gartetor.document.SearchResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The books a user has looked up by scanning, newest first, kept per user in scan_history.db.
 * Scanning a book again moves it to the top.
 */
public class ScanHistoryManager {
    private static final String TABLE = "scan_record";
    private static ScanHistoryManager instance;
    private final HistoryDbHelper helper;
    /**
     * Never null: a null owner is stored and queried as the empty string, so a null-owner caller
     * and an empty-owner caller share records.
     */
    private final String owner;

    private ScanHistoryManager(Context context, String owner) {
        this.helper = new HistoryDbHelper(context);
        this.owner = owner == null ? "" : owner;
    }

    public static synchronized ScanHistoryManager getInstance(Context context, String owner) {
        // The owner is normalized the same way as in the constructor before comparing, so passing
        // null after an instance made for "" reuses that instance. Any other owner builds a new
        // instance, and the application context is kept rather than the caller's.
        if (instance == null || !instance.owner.equals(owner == null ? "" : owner)) {
            instance = new ScanHistoryManager(context.getApplicationContext(), owner);
        }
        return instance;
    }

    public synchronized void addRecord(SearchResultInfo info) {
        // Records without an ssnum are skipped, because ssnum is the key that finds the earlier
        // row to replace.
        if (info == null || info.getSsnum() == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first makes a rescan move the book to the top. For example, scanning A, then B,
        // then A again leaves one A row with the newest time, so getRecords returns A, then B.
        db.delete(TABLE, "owner = ? AND ssnum = ?", new String[]{owner, info.getSsnum()});
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("ssnum", info.getSsnum());
        values.put("info", JsonParser.getInstance().toJson(info));
        values.put("scan_time", System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }

    public synchronized void deleteRecord(String ssnum) {
        helper.getWritableDatabase().delete(TABLE, "owner = ? AND ssnum = ?",
                new String[]{owner, ssnum == null ? "" : ssnum});
    }

    public synchronized int getCount() {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE owner = ?", new String[]{owner});
        try {
            // COUNT(*) yields one row; the zero fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Each record as a map whose "resultInfo" is the book found. */
    public synchronized ArrayList<Map<String, Object>> getRecords() {
        ArrayList<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"info"}, "owner = ?",
                new String[]{owner}, null, null, "scan_time DESC");
        try {
            while (cursor.moveToNext()) {
                Map<String, Object> record = new HashMap<String, Object>();
                record.put("resultInfo", JsonParser.getInstance().fromJson(cursor.getString(0), SearchResultInfo.class));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    private static class HistoryDbHelper extends SQLiteOpenHelper {
        HistoryDbHelper(Context context) {
            super(context, "scan_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "owner TEXT, ssnum TEXT, info TEXT, scan_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
