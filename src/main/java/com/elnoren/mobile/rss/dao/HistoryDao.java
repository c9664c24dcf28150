/*
 * Queues pending subscribe and favourite actions in rss_history, one row per action, tagged with
 * its owner. insert stores an action and writes the new row id back into it. getAllByOwner returns
 * an owner's actions oldest first, and hasHistory checks for one by item, owner and type. The
 * delete methods remove entries by row id, by item, owner and action, or all at once. The single
 * instance goes through the shared DatabaseHelper, so it uses the same database file as the other
 * stores.
 */
package com.elnoren.mobile.rss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.rss.RssActionHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribe and favourite actions done offline (rss_history), kept until the cloud services
 * have sent them to the server.
 */
public class HistoryDao {
    private static final String TABLE = "rss_history";

    /**
     * Built on the first getInstance call and reused afterwards.
     */
    private static HistoryDao instance;

    private final DatabaseHelper helper;

    private HistoryDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized HistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDao(context);
        }
        return instance;
    }

    /** Stores the action and gives it the row id as its id. */
    public void insert(RssActionHistory history) {
        ContentValues values = new ContentValues();
        values.put("type", history.getType());
        values.put("action", history.getAction());
        values.put("actionType", history.getActionType());
        values.put("cataId", history.getCataId());
        values.put("uuid", history.getUuid());
        values.put("dxid", history.getDxid());
        values.put("cover", history.getCover());
        values.put("ssnum", history.getSsnum());
        values.put("bookname", history.getBookname());
        values.put("author", history.getAuthor());
        values.put("owner", history.getOwner());
        values.put("schoolId", history.getSchoolId());
        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be written,
        // so a failed insert leaves the action with id -1.
        history.setId(helper.getWritableDatabase().insert(TABLE, null, values));
    }

    public List<RssActionHistory> getAllByOwner(String owner) {
        List<RssActionHistory> list = new ArrayList<RssActionHistory>();
        // Sorted by _id ascending, which is insertion order. Actions stored as ids 4 then 7 come
        // back 4, 7, in the sequence they were recorded.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "owner = ?", new String[]{owner}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                RssActionHistory h = new RssActionHistory();
                // The projection is null, so all columns are selected and each one is located by
                // name rather than by position.
                h.setId(c.getLong(c.getColumnIndex("_id")));
                h.setType(c.getInt(c.getColumnIndex("type")));
                h.setAction(c.getInt(c.getColumnIndex("action")));
                h.setActionType(c.getInt(c.getColumnIndex("actionType")));
                h.setCataId(c.getString(c.getColumnIndex("cataId")));
                h.setUuid(c.getString(c.getColumnIndex("uuid")));
                h.setDxid(c.getString(c.getColumnIndex("dxid")));
                h.setCover(c.getString(c.getColumnIndex("cover")));
                h.setSsnum(c.getString(c.getColumnIndex("ssnum")));
                h.setBookname(c.getString(c.getColumnIndex("bookname")));
                h.setAuthor(c.getString(c.getColumnIndex("author")));
                h.setOwner(c.getString(c.getColumnIndex("owner")));
                h.setSchoolId(c.getString(c.getColumnIndex("schoolId")));
                list.add(h);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public List<RssActionHistory> listByOwner(String owner) {
        return getAllByOwner(owner);
    }

    /** Whether the owner has a pending action of that type on the item uuid. */
    public boolean hasHistory(String uuid, String owner, int type) {
        // Matches on the type column, whereas delete matches on action; these are separate
        // columns. The int goes in as a decimal string, because selection arguments are strings
        // and SQLite compares it to the INTEGER column by affinity.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"_id"}, "uuid = ? and owner = ? and type = ?",
                new String[]{uuid, owner, String.valueOf(type)}, null, null, null);
        try {
            // Only the row count matters, so a single _id column is fetched.
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public void deleteById(long id) {
        helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every matching row, so repeated entries for the same uuid, owner and action all go
     * together.
     */
    public void delete(String uuid, String owner, int action) {
        helper.getWritableDatabase().delete(TABLE, "uuid = ? and owner = ? and action = ?",
                new String[]{uuid, owner, String.valueOf(action)});
    }

    public void deleteByUuid(String uuid, String owner, int action) {
        delete(uuid, owner, action);
    }

    public void deleteAll() {
        // Clears the queue for all owners, not just one.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
