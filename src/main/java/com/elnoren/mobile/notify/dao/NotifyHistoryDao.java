package com.elnoren.mobile.notify.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.notify.NotifyHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers a user has sent notices to, one row per user, target id and target type, kept in
 * the database notify_history.db.
 */
public class NotifyHistoryDao {

    private static final String DB_NAME = "notify_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "notify_history";

    private static final String COLUMN_USER_ID = "userId";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TARGET_TYPE = "targetType";
    private static final String COLUMN_JSON = "json";
    private static final String COLUMN_UPDATE_TIME = "updateTime";

    private static final String KEY_SELECTION = COLUMN_USER_ID + "=? and " + COLUMN_ID + "=? and "
            + COLUMN_TARGET_TYPE + "=?";

    private static DbHelper dbHelper;

    public NotifyHistoryDao(Context context) {
        synchronized (NotifyHistoryDao.class) {
            if (dbHelper == null) {
                dbHelper = new DbHelper(context.getApplicationContext());
            }
        }
    }

    /**
     * Replaces the row of the same user, id and type, so sending to a receiver again only moves
     * its time forward.
     */
    public void insertOrUpdate(NotifyHistory history) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, history.getUserId());
        values.put(COLUMN_ID, history.getId());
        values.put(COLUMN_TARGET_TYPE, history.getTargetType());
        values.put(COLUMN_JSON, history.getJson());
        values.put(COLUMN_UPDATE_TIME, history.getUpdateTime());
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, KEY_SELECTION, keyArgs(history.getUserId(), history.getId(), history.getTargetType()));
            db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Oldest first, so that the first entries are the ones to drop when trimming.
     */
    public List<NotifyHistory> getHistoryList(String userId) {
        return list(userId, COLUMN_UPDATE_TIME + " asc");
    }

    /**
     * Newest first, as the history is shown.
     */
    public List<NotifyHistory> queryHistory(String userId) {
        return list(userId, COLUMN_UPDATE_TIME + " desc");
    }

    public void delete(String userId, String id, int targetType) {
        dbHelper.getWritableDatabase().delete(TABLE_NAME, KEY_SELECTION, keyArgs(userId, id, targetType));
    }

    private static String[] keyArgs(String userId, String id, int targetType) {
        return new String[]{String.valueOf(userId), String.valueOf(id), String.valueOf(targetType)};
    }

    private List<NotifyHistory> list(String userId, String orderBy) {
        List<NotifyHistory> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, COLUMN_USER_ID + "=?",
                new String[]{String.valueOf(userId)}, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                NotifyHistory history = new NotifyHistory();
                history.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
                history.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                history.setTargetType(cursor.getInt(cursor.getColumnIndex(COLUMN_TARGET_TYPE)));
                history.setJson(cursor.getString(cursor.getColumnIndex(COLUMN_JSON)));
                history.setUpdateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
                list.add(history);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_USER_ID + " TEXT, "
                    + COLUMN_ID + " TEXT, " + COLUMN_TARGET_TYPE + " INTEGER, " + COLUMN_JSON + " TEXT, "
                    + COLUMN_UPDATE_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
