/*
 * Maps RssSiteInfo objects to one channel's rss_site rows and back. toValues builds the column
 * values for writes, query rebuilds objects for reads, and every read and write is filtered by
 * this store's channel. saveSite updates an existing (channel, id) row or inserts a new one, and
 * markAlreadyRead rewrites only the reader list. Reads are sorted by _id descending, so the latest
 * inserted row comes first and an update keeps an article's place.
 */
package com.elnoren.mobile.rss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.rss.RssSiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles kept for one channel (rss_site rows of that channel), newest insert first, with
 * the users who have read each one (alreadyReadedUsers, comma separated).
 */
public class RssSiteStore {
    private static final String TABLE = "rss_site";

    private final DatabaseHelper helper;
    /**
     * Every query, update and delete includes channel = ?, so stores for two channels never see
     * each other's rows, even when article ids repeat.
     */
    private final String channel;

    private RssSiteStore(Context context, String channel) {
        this.helper = DatabaseHelper.getInstance(context);
        this.channel = channel;
    }

    public static RssSiteStore getInstance(Context context, String channel) {
        // Returns a new, uncached store on each call; only the DatabaseHelper is shared.
        return new RssSiteStore(context, channel);
    }

    public static RssSiteStore forSite(Context context, String channel) {
        return getInstance(context, channel);
    }

    // ---- reading ----

    public int count() {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where channel = ?",
                new String[]{channel});
        try {
            // count(*) returns one row, so the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public int getCount() {
        return count();
    }

    public int getSiteCount() {
        return count();
    }

    /** Page pageIndex (from 0) of pageSize articles. */
    public List<RssSiteInfo> queryPage(int pageIndex, int pageSize) {
        // Uses SQLite's "offset,count" limit form. Page 2 with pageSize 10 gives "20,10", which is
        // rows 21 to 30 of the newest-first order. Page 0 starts at the newest row, and a page
        // past the end comes back empty.
        return query("channel = ?", new String[]{channel}, (pageIndex * pageSize) + "," + pageSize);
    }

    public List<RssSiteInfo> getSites(int pageIndex, int pageSize) {
        return queryPage(pageIndex, pageSize);
    }

    /** The first count articles. */
    public List<RssSiteInfo> getSites(int count) {
        // A limit with one number only caps the count, so 5 returns the five newest rows.
        return query("channel = ?", new String[]{channel}, String.valueOf(count));
    }

    public RssSiteInfo getSite(String id) {
        // No limit is needed, since UNIQUE (channel, id) allows at most one row.
        List<RssSiteInfo> sites = query("channel = ? and id = ?", new String[]{channel, id}, null);
        return sites.isEmpty() ? null : sites.get(0);
    }

    public RssSiteInfo getSiteInfo(String id) {
        return getSite(id);
    }

    public RssSiteInfo getById(String id) {
        return getSite(id);
    }

    public boolean exists(String id) {
        return getSite(id) != null;
    }

    public boolean containsSite(String id) {
        return exists(id);
    }

    // ---- writing ----

    /** Inserts the article, or updates it when the channel already has it. */
    public void saveSite(RssSiteInfo site) {
        ContentValues values = toValues(site);
        SQLiteDatabase db = helper.getWritableDatabase();
        // update returns the number of rows changed. 0 means the channel has no such article yet,
        // so the row is inserted instead. toValues leaves out alreadyReadedUsers, so an update
        // keeps the existing readers.
        if (db.update(TABLE, values, "channel = ? and id = ?", new String[]{channel, site.getId()}) == 0) {
            // Only new rows get a stamp. A first save with insertTime 0 stores the current time in
            // milliseconds, while an update without a time keeps the stored one.
            if (site.getInsertTime() == 0) {
                values.put("insertTime", System.currentTimeMillis());
            }
            db.insert(TABLE, null, values);
        }
    }

    public void insert(RssSiteInfo site) {
        saveSite(site);
    }

    public void addSite(RssSiteInfo site) {
        saveSite(site);
    }

    /** Adds the user to the readers of the article. */
    public void markAlreadyRead(String id, String userId) {
        // A read-modify-write: the current list is fetched and the new id appended. An article the
        // channel lacks changes nothing.
        RssSiteInfo site = getSite(id);
        if (site != null) {
            String users = site.getAlreadyReadedUsers();
            // A null or empty list becomes just the user id; otherwise "a,b" with user "c" becomes
            // "a,b,c".
            users = users == null || users.length() == 0 ? userId : users + "," + userId;
            ContentValues values = new ContentValues();
            values.put("alreadyReadedUsers", users);
            // Writes only the reader column, leaving the rest of the article untouched.
            helper.getWritableDatabase().update(TABLE, values, "channel = ? and id = ?", new String[]{channel, id});
        }
    }

    public void addReadUser(String id, String userId) {
        markAlreadyRead(id, userId);
    }

    public void deleteAll() {
        // Removes only this channel's articles.
        helper.getWritableDatabase().delete(TABLE, "channel = ?", new String[]{channel});
    }

    private ContentValues toValues(RssSiteInfo site) {
        ContentValues values = new ContentValues();
        values.put("channel", channel);
        values.put("id", site.getId());
        values.put("title", site.getTitle());
        values.put("abstracts", site.getAbstracts());
        values.put("article", site.getArticle());
        values.put("articleLink", site.getArticleLink());
        values.put("cover", site.getCover());
        // Zero counts as unset and is left out. It can neither overwrite a stored time on update
        // nor store 0 on insert.
        if (site.getInsertTime() != 0) {
            values.put("insertTime", site.getInsertTime());
        }
        values.put("pubData", site.getPubData());
        values.put("resourceType", site.getResourceType());
        values.put("reversion", site.getReversion());
        values.put("source", site.getSource());
        values.put("sourceUrl", site.getSourceUrl());
        values.put("version", site.getVersion());
        return values;
    }

    private List<RssSiteInfo> query(String selection, String[] args, String limit) {
        List<RssSiteInfo> sites = new ArrayList<RssSiteInfo>();
        // All columns are selected, so values are read by column name; the channel column is not
        // copied into RssSiteInfo.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id desc", limit);
        try {
            while (c.moveToNext()) {
                RssSiteInfo site = new RssSiteInfo();
                site.setId(c.getString(c.getColumnIndex("id")));
                site.setTitle(c.getString(c.getColumnIndex("title")));
                site.setAbstracts(c.getString(c.getColumnIndex("abstracts")));
                site.setArticle(c.getString(c.getColumnIndex("article")));
                site.setArticleLink(c.getString(c.getColumnIndex("articleLink")));
                site.setCover(c.getString(c.getColumnIndex("cover")));
                site.setInsertTime(c.getLong(c.getColumnIndex("insertTime")));
                site.setPubData(c.getString(c.getColumnIndex("pubData")));
                site.setResourceType(c.getInt(c.getColumnIndex("resourceType")));
                site.setReversion(c.getString(c.getColumnIndex("reversion")));
                site.setSource(c.getString(c.getColumnIndex("source")));
                site.setSourceUrl(c.getString(c.getColumnIndex("sourceUrl")));
                site.setVersion(c.getInt(c.getColumnIndex("version")));
                site.setAlreadyReadedUsers(c.getString(c.getColumnIndex("alreadyReadedUsers")));
                sites.add(site);
            }
        } finally {
            c.close();
        }
        return sites;
    }
}
