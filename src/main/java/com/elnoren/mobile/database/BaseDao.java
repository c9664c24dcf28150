package com.elnoren.mobile.database;

import android.content.Context;
import android.database.Cursor;

import com.elnoren.core.b.RowMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs of the main database. The three fields name the same DatabaseManager. Each
 * method reads and closes the cursor it is given.
 */
public class BaseDao {
    protected final DatabaseManager dbHelper;
    protected final DatabaseManager databaseHolder;
    protected final DatabaseManager databaseManager;

    public BaseDao(Context context) {
        dbHelper = DatabaseManager.getInstance(context);
        databaseHolder = dbHelper;
        databaseManager = dbHelper;
    }

    /**
     * The first row mapped, or null when there is none.
     */
    protected <T> T get(Cursor cursor, RowMapper<T> mapper) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? mapper.mapRow(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    protected <T> List<T> query(Cursor cursor, RowMapper<T> mapper) {
        List<T> list = new ArrayList<T>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(mapper.mapRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    protected boolean exist(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The first column of the first row, 0 when there is none.
     */
    protected int queryForInt(Cursor cursor) {
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
