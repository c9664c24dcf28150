/*
 * SQLite helper for bookstore.db, version 1, reached through one process-wide instance. onCreate
 * makes a unique main_url column, so save inserts with CONFLICT_REPLACE: a second account for the
 * same library removes the old row and inserts a new one. getAll reads every row in _id order into
 * OpdsLoginInfo objects and closes the cursor even when reading fails.
 */
package com.gartetor.bookstore.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.bookstore.document.OpdsLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of the user's OPDS libraries (bookstore.db, table opds_login).
 */
public class OpdsLoginDao extends SQLiteOpenHelper {

    static final String TABLE = "opds_login";

    private static OpdsLoginDao instance;

    OpdsLoginDao(Context context) {
        super(context, "bookstore.db", null, 1);
    }

    public static synchronized OpdsLoginDao getInstance(Context context) {
        if (instance == null) {
            // Building on the application context keeps the long-lived instance from holding an
            // activity.
            instance = new OpdsLoginDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id integer primary key autoincrement, main_url text unique, username text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the account, or replaces the one of the same library. */
    public void save(OpdsLoginInfo info) {
        ContentValues values = new ContentValues();
        values.put("main_url", info.getMainUrl());
        values.put("username", info.getUsername());
        values.put("password", info.getPassword());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<OpdsLoginInfo> getAll() {
        List<OpdsLoginInfo> list = new ArrayList<OpdsLoginInfo>();
        // Ordering by _id lists accounts oldest first; a replaced account moves to the end,
        // because its new row gets a new autoincrement _id.
        Cursor c = getReadableDatabase().query(TABLE, new String[] {"main_url", "username", "password"}, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                OpdsLoginInfo info = new OpdsLoginInfo();
                info.setMainUrl(c.getString(0));
                info.setUsername(c.getString(1));
                info.setPassword(c.getString(2));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
