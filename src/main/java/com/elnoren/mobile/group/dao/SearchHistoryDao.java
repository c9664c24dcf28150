/*
 * Reads and writes search keywords in the group_search_history table, and each row holds a
 * keyword, a use count and the last search time. One DAO is shared through the synchronized
 * getInstance. Callers choose between insert and update themselves: existsKeyword tells whether a
 * keyword already has a row, updateHistory rewrites the rows that match the item's keyword, and
 * insertHistory adds a new row. Each database method first checks that the database is open and
 * returns null or false when it isn't.
 */
package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.database.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao extends BaseDao {

    private static SearchHistoryDao instance = null;

    private SearchHistoryDao(Context context) {
        super(context);
    }

    public synchronized static SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns items newest first by searchTime. The result is null when the database is closed or
     * the query gives no cursor, and an empty list when there are no rows.
     */
    public List<SearchHistoryItem> listHistory() {

        List<SearchHistoryItem> list = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.query("group_search_history", null, null, null, null, null, "searchTime desc");
            if (cursor != null) {
                list = new ArrayList<SearchHistoryItem>();

                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the columns by name, so the order of columns in the result doesn't matter.
     */
    public SearchHistoryItem fromCursor(Cursor cursor) {
        SearchHistoryItem item = new SearchHistoryItem();
        item.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
        item.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        item.setSearchTime(cursor.getLong(cursor.getColumnIndex("searchTime")));
        return item;
    }

    public boolean existsKeyword(String keyword) {
        boolean result = false;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.query("group_search_history", null,
                    "keyword = ?", new String[]{keyword}, null, null, null);
            if (cursor != null) {
                // The count is taken before the cursor is closed, because a closed cursor can't be
                // queried.
                int rows = cursor.getCount();
                cursor.close();
                result = rows > 0;
            }
        }

        return result;
    }

    public synchronized boolean insertHistory(SearchHistoryItem item) {
        boolean result = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("keyword", item.getKeyword());
            values.put("count", item.getCount());
            values.put("searchTime", item.getSearchTime());
            // insert returns -1 on failure, which leaves result false.
            if (database.insert("group_search_history", null, values) > 0) {
                result = true;
            }
        }
        return result;
    }

    public synchronized boolean updateHistory(SearchHistoryItem item) {
        boolean result = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("keyword", item.getKeyword());
            values.put("count", item.getCount());
            values.put("searchTime", item.getSearchTime());
            // The keyword is both the match key and a written value, so it never changes; if no
            // row matches, the method returns false.
            int rows = database.update("group_search_history", values, "keyword = ?", new String[]{item.getKeyword()});
            result = rows > 0;
        }
        return result;
    }

    public synchronized boolean clearHistory() {
        boolean result = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            // A null where clause deletes every row; on a table that is already empty this returns
            // false even though nothing failed.
            int rows = database.delete("group_search_history", null, null);
            if (rows > 0) {
                result = true;
            }
        }
        return result;
    }
}
