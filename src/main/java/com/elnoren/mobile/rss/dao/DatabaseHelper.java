/*
 * Creates the single SQLite database that the DAOs in this package share, through one lazily built
 * instance. onCreate builds all five tables the first time the file is opened. The UNIQUE and
 * PRIMARY KEY constraints on rss_site, rss_favorite and rss_status let the stores update or
 * replace a row by its natural key instead of adding duplicates. getSubscribedIds reads the
 * subscription table directly.
 */
package com.elnoren.mobile.rss.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The RSS database: subscribed channels (subscription), downloaded articles per channel
 * (rss_site), favourite articles (rss_favorite), per-user settings and sync states (rss_status)
 * and the pending subscribe/favourite actions that still have to reach the server
 * (rss_history). AppCache keeps its own app tables in it too.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "rss.db";
    private static final int DB_VERSION = 1;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized so two threads calling at once cannot build two helpers on the same file. The
     * application context is kept so the instance does not hold on to an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE subscription (_id INTEGER PRIMARY KEY AUTOINCREMENT, siteId TEXT, siteName TEXT,"
                + " cateId TEXT, cateName TEXT, logoUrl TEXT, cover TEXT, owner TEXT, unitId TEXT, siteOrder INTEGER,"
                + " lastUpdate INTEGER, abstract TEXT, readOffline INTEGER, resourceType INTEGER, audioepisode INTEGER)");
        db.execSQL("CREATE TABLE rss_site (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel TEXT, id TEXT, title TEXT,"
                + " abstracts TEXT, article TEXT, articleLink TEXT, cover TEXT, insertTime INTEGER, pubData TEXT,"
                + " resourceType INTEGER, reversion TEXT, source TEXT, sourceUrl TEXT, version INTEGER,"
                + " alreadyReadedUsers TEXT, UNIQUE (channel, id))");
        // UNIQUE (owner, newsId) makes the REPLACE in RssFavoriteStore.insert swap out an existing
        // favourite instead of adding a second one.
        db.execSQL("CREATE TABLE rss_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, newsId TEXT,"
                + " json TEXT, UNIQUE (owner, newsId))");
        // rss_status has no row id. A row is identified by label plus kind, so a REPLACE with the
        // same pair overwrites the old row.
        db.execSQL("CREATE TABLE rss_status (label TEXT, kind TEXT, done INTEGER, total INTEGER, failed INTEGER,"
                + " PRIMARY KEY (label, kind))");
        db.execSQL("CREATE TABLE rss_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, action INTEGER,"
                + " actionType INTEGER, cataId TEXT, uuid TEXT, dxid TEXT, cover TEXT, ssnum TEXT, bookname TEXT,"
                + " author TEXT, owner TEXT, schoolId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

    /** The site ids of every subscribed channel. */
    public List<String> getSubscribedIds() {
        List<String> ids = new ArrayList<String>();
        // No ordering is given, so ids come back in whatever order SQLite returns. An empty table
        // gives an empty list, not null.
        Cursor cursor = getReadableDatabase().query("subscription", new String[]{"siteId"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
