/*
 * Reads and writes SearchHistoryItem rows of the search_history table through BaseDao's database
 * helper, matched by type and keyword. Lists for a type come back ordered by time descending. find
 * returns the first row for a type and keyword, and save uses that lookup to choose between insert
 * and update. Several methods only forward to getHistoryList, find, insert, update or deleteByType
 * under another name. read and toValues map the four columns to and from an item.
 */
package com.elnoren.mobile.search.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.search.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

import static com.elnoren.mobile.search.dao.SearchHistoryTable.*;

/**
 * The search history of every search screen, kept apart by type; lists are newest first. The
 * callers use several names for the same operation.
 */
public class SearchHistoryDao extends BaseDao {
    private static SearchHistoryDao instance;

    protected SearchHistoryDao(Context context) {
        super(context);
    }

    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the shared instance does not hold the calling
            // activity.
            instance = new SearchHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    public List<SearchHistoryItem> getHistoryList(int type) {
        Cursor cursor = dbHelper.getReadableDb().query(TABLE_NAME, null, COLUMN_TYPE + " = ?",
                new String[]{String.valueOf(type)}, null, null, COLUMN_TIME + " desc");
        List<SearchHistoryItem> list = new ArrayList<SearchHistoryItem>();
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<SearchHistoryItem> getHistory(int type) {
        return getHistoryList(type);
    }

    public List<SearchHistoryItem> getHistories(int type) {
        return getHistoryList(type);
    }

    public List<SearchHistoryItem> listByType(int type) {
        return getHistoryList(type);
    }

    public List<SearchHistoryItem> load(int type) {
        return getHistoryList(type);
    }

    public List<SearchHistoryItem> query(int type) {
        return getHistoryList(type);
    }

    /**
     * The item of that type and keyword, or null.
     */
    public SearchHistoryItem find(int type, String keyword) {
        Cursor cursor = dbHelper.getReadableDb().query(TABLE_NAME, null,
                COLUMN_TYPE + " = ? and " + COLUMN_KEYWORD + " = ?",
                new String[]{String.valueOf(type), keyword}, null, null, null);
        try {
            // If several rows share a type and keyword, only the first one the query returns is
            // used.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public SearchHistoryItem query(int type, String keyword) {
        return find(type, keyword);
    }

    public void insert(SearchHistoryItem item) {
        // Inserts unconditionally, so calling it for a keyword already stored under that type adds
        // a second row; save checks with find first.
        dbHelper.getWritableDb().insert(TABLE_NAME, null, toValues(item));
    }

    public void insertHistory(SearchHistoryItem item) {
        insert(item);
    }

    /**
     * Updates the item of the same type and keyword, or adds it when there is none.
     */
    public void save(SearchHistoryItem item) {
        // For example, saving keyword "java" of type 2 with count 3 rewrites the existing row's
        // count and time, or inserts the row the first time.
        if (find(item.getType(), item.getKeyword()) == null) {
            insert(item);
        } else {
            update(item);
        }
    }

    public void update(SearchHistoryItem item) {
        // Every column is written, so the item's count and time must already hold the new values.
        // The item's type and keyword both select the rows and are written back unchanged.
        dbHelper.getWritableDb().update(TABLE_NAME, toValues(item),
                COLUMN_TYPE + " = ? and " + COLUMN_KEYWORD + " = ?",
                new String[]{String.valueOf(item.getType()), item.getKeyword()});
    }

    public void updateHistory(SearchHistoryItem item) {
        update(item);
    }

    public void deleteByType(int type) {
        // Removes every keyword of the type at once.
        dbHelper.getWritableDb().delete(TABLE_NAME, COLUMN_TYPE + " = ?", new String[]{String.valueOf(type)});
    }

    public void clearHistory(int type) {
        deleteByType(type);
    }

    private static SearchHistoryItem read(Cursor cursor) {
        SearchHistoryItem item = new SearchHistoryItem();
        // Columns are looked up by name, since the query passes null to select them all, so their
        // order in SearchHistoryTable does not matter.
        item.setKeyword(cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORD)));
        item.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
        item.setCount(cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT)));
        item.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        return item;
    }

    private static ContentValues toValues(SearchHistoryItem item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEYWORD, item.getKeyword());
        values.put(COLUMN_TYPE, item.getType());
        values.put(COLUMN_COUNT, item.getCount());
        values.put(COLUMN_TIME, item.getTime());
        return values;
    }
}
