/*
 * Stores each favourite as a Gson JSON string in rss_favorite, under this store's owner and the
 * favourite's news id, and rebuilds RssFavoriteInfo objects from that JSON on every read. Every
 * query filters by owner and sorts by _id descending, so the most recently written favourite comes
 * first.
 */
package com.elnoren.mobile.rss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.RssFavoriteInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's favourite articles (rss_favorite rows of that owner, keyed by the article's news
 * id), newest first.
 */
public class RssFavoriteStore {
    private static final String TABLE = "rss_favorite";

    private final DatabaseHelper helper;
    /**
     * Fixed per instance. getInstance builds a new store on each call, so stores for different
     * owners share nothing but the database.
     */
    private final String owner;
    private final Gson gson = new Gson();

    private RssFavoriteStore(Context context, String owner) {
        this.helper = DatabaseHelper.getInstance(context);
        this.owner = owner;
    }

    public static RssFavoriteStore getInstance(Context context, String owner) {
        return new RssFavoriteStore(context, owner);
    }

    public int count() {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where owner = ?",
                new String[]{owner});
        try {
            // count(*) always yields one row; the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public List<RssFavoriteInfo> getAll() {
        return query("owner = ?", new String[]{owner});
    }

    public RssFavoriteInfo getFavorite(String newsId) {
        List<RssFavoriteInfo> list = query("owner = ? and newsId = ?", new String[]{owner, newsId});
        // UNIQUE (owner, newsId) allows at most one match, so the first element is the only one.
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean contains(String newsId) {
        return getFavorite(newsId) != null;
    }

    public boolean isFavorite(String newsId) {
        return contains(newsId);
    }

    /** Stores (or replaces) the favourite; true when the row was written. */
    public boolean insert(RssFavoriteInfo info) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("newsId", info.getNewsId());
        values.put("json", gson.toJson(info));
        // REPLACE deletes the row with the same owner and newsId before inserting. Re-saving a
        // favourite therefore gives it a new _id and moves it to the top of getAll. A result of -1
        // means the write failed.
        return helper.getWritableDatabase().replace(TABLE, null, values) != -1;
    }

    /** Removes the favourite; true when a row was deleted. */
    public boolean delete(String newsId) {
        return helper.getWritableDatabase().delete(TABLE, "owner = ? and newsId = ?", new String[]{owner, newsId}) > 0;
    }

    private List<RssFavoriteInfo> query(String selection, String[] args) {
        List<RssFavoriteInfo> list = new ArrayList<RssFavoriteInfo>();
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, selection, args, null, null, "_id desc");
        try {
            while (c.moveToNext()) {
                // The whole object comes from JSON, so a field that is absent from an older row
                // keeps Gson's default value.
                list.add(gson.fromJson(c.getString(0), RssFavoriteInfo.class));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
