/*
 * Stores and queries search-history rows (keyword, channel, count, time) through one shared
 * instance backed by DbManager. Construction opens the writable database and reruns createTables,
 * printing and swallowing any failure. Reads use the readable handle and map each row with
 * readHistory. Writes are synchronized on the instance and turn affected-row counts or row ids
 * into booleans. exists, update and deleteByChannelAndKeyword match rows on the channel and
 * keyword pair, while insert adds a new row whatever the pair.
 */
package com.gartetor.scholarship.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.scholarship.document.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    private static SearchHistoryDao instance;
    private DbManager dbManager;

    private SearchHistoryDao(Context context) {
        dbManager = DbManager.getInstance(context);
        SQLiteDatabase db = dbManager.openDatabase();
        try {
            // The statement uses IF NOT EXISTS, so rerunning it on an existing table changes
            // nothing.
            dbManager.createTables(db);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed on, so the singleton holds no shorter-lived
            // context.
            instance = new SearchHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Newest first via searchTime desc. Returns an empty list when no rows exist, and null only if
     * the database is not open or the cursor is null.
     */
    public List<SearchHistoryItem> getAllHistory() {
        List<SearchHistoryItem> historyList = null;
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor =
                    db.query(DbContract.SearchHistoryTable.TABLE_NAME, null, null, null, null, null, "searchTime desc");
            if (cursor != null) {
                historyList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SearchHistoryItem item = readHistory(cursor);
                    historyList.add(item);
                }
                cursor.close();
            }
        }
        return historyList;
    }

    /**
     * The channel is bound as a string parameter, e.g. 3 becomes "3" in "channel = ?". Ordering
     * and null rules match getAllHistory.
     */
    public List<SearchHistoryItem> getHistoryByChannel(int channel) {
        List<SearchHistoryItem> historyList = null;
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor =
                    db.query(DbContract.SearchHistoryTable.TABLE_NAME,
                            null, "channel = ?", new String[]{String.valueOf(channel)}, null, null,
                            "searchTime desc");
            if (cursor != null) {
                historyList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SearchHistoryItem item = readHistory(cursor);
                    historyList.add(item);
                }
                cursor.close();
            }
        }
        return historyList;
    }

    /**
     * Looks columns up by name, so the table's column order does not matter. The cursor must
     * already sit on a row; it is neither advanced nor closed here.
     */
    public SearchHistoryItem readHistory(Cursor cursor) {
        SearchHistoryItem item = new SearchHistoryItem();
        item.setKeyword(cursor.getString(
                cursor.getColumnIndex(DbContract.SearchHistoryTable.COLUMN_KEYWORD)));
        item.setChannel(cursor.getInt(
                cursor.getColumnIndex(DbContract.SearchHistoryTable.COLUMN_CHANNEL)));
        item.setCount(cursor.getInt(
                cursor.getColumnIndex(DbContract.SearchHistoryTable.COLUMN_COUNT)));
        item.setSearchTime(cursor.getLong(
                cursor.getColumnIndex(DbContract.SearchHistoryTable.COLUMN_SEARCH_TIME)));
        return item;
    }

    /**
     * Counts rows with both the same channel and the same keyword; true when at least one exists.
     */
    public boolean exists(SearchHistoryItem item) {
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (!db.isOpen()) {
            return false;
        }
        Cursor cursor = db.query(DbContract.SearchHistoryTable.TABLE_NAME, null, "channel = ? and keyword = ?", new String[]{String.valueOf(item.getChannel()), item.getKeyword()}, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
        return false;
    }

    /**
     * db.insert returns the new row id or -1 on failure, and the comparison turns that into a
     * boolean.
     */
    public synchronized boolean insert(SearchHistoryItem history) {
        SQLiteDatabase db = dbManager.openDatabase();
        if (!db.isOpen()) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbContract.SearchHistoryTable.COLUMN_KEYWORD, history.getKeyword());
        contentValues.put(DbContract.SearchHistoryTable.COLUMN_CHANNEL, history.getChannel());
        contentValues.put(DbContract.SearchHistoryTable.COLUMN_COUNT, history.getCount());
        contentValues.put(DbContract.SearchHistoryTable.COLUMN_SEARCH_TIME, history.getSearchTime());
        return db.insert(DbContract.SearchHistoryTable.TABLE_NAME,
                null, contentValues) > 0;

    }

    /**
     * Rewrites all four columns of every matching row. Returns false when nothing matches, and no
     * row is inserted in that case.
     */
    public synchronized boolean update(SearchHistoryItem item) {
        boolean result = false;
        SQLiteDatabase db = dbManager.openDatabase();
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DbContract.SearchHistoryTable.COLUMN_KEYWORD, item.getKeyword());
            contentValues.put(DbContract.SearchHistoryTable.COLUMN_CHANNEL, item.getChannel());
            contentValues.put(DbContract.SearchHistoryTable.COLUMN_COUNT, item.getCount());
            contentValues.put(DbContract.SearchHistoryTable.COLUMN_SEARCH_TIME, item.getSearchTime());

            // Matches on channel plus keyword, the same pair exists and deleteByChannelAndKeyword use.
            result = db.update(DbContract.SearchHistoryTable.TABLE_NAME, contentValues,
                    "channel = ? and keyword = ?",
                    new String[]{String.valueOf(item.getChannel()), item.getKeyword()}) > 0;
        }
        return result;
    }

    /**
     * Deletes every row. Returns false for a table that was already empty.
     */
    public synchronized boolean clearAll() {
        boolean result = false;
        SQLiteDatabase db = dbManager.openDatabase();
        if (db.isOpen()) {
            int flag = db.delete(DbContract.SearchHistoryTable.TABLE_NAME, null, null);
            result = flag > 0;
        }
        return result;
    }

    /**
     * The long id is bound as a string and compared against the channel column; every matching row
     * is removed.
     */
    public synchronized boolean deleteByChannel(long channelId) {
        boolean result = false;
        SQLiteDatabase db = dbManager.openDatabase();
        if (db.isOpen()) {
            int count = db.delete(DbContract.SearchHistoryTable.TABLE_NAME, "channel = ?", new String[]{String.valueOf(channelId)});
            result = count > 0;
        }
        return result;
    }

    public synchronized boolean deleteByChannelAndKeyword(long channelId, String keyword) {
        boolean result = false;
        SQLiteDatabase db = dbManager.openDatabase();
        if (db.isOpen()) {
            // Removes the rows matching both values; true when at least one was deleted.
            int count = db.delete(DbContract.SearchHistoryTable.TABLE_NAME,
                    "channel = ? and keyword=?", new String[]{String.valueOf(channelId), keyword});
            result = count > 0;
        }
        return result;
    }

}
