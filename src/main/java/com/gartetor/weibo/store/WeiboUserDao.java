/*
 * Persists weibo account rows in t_weibouser through one shared WeiboUserDao. The constructor
 * opens the database and reruns createTables without catching, so a failure there leaves
 * getInstance by exception. platform is the key for single-row lookups, existence checks, updates
 * and deletes, while getUsersByOwner filters on owner. readUser maps rows for all reads, and
 * writes are synchronized on the instance.
 */
package com.gartetor.weibo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.weibo.WeiboUserInfo;

import java.util.ArrayList;
import java.util.List;

public class WeiboUserDao {
    private static WeiboUserDao instance;
    private WeiboDbManager dbManager;

    private WeiboUserDao(Context context) {
        dbManager = WeiboDbManager.getInstance(context);
        SQLiteDatabase db = dbManager.openDatabase();
        dbManager.createTables(db);
    }

    public static synchronized WeiboUserDao getInstance(Context context) {
        if (instance == null) {
            // The raw context is passed on; WeiboDbManager.getInstance itself reduces it to the
            // application context.
            instance = new WeiboUserDao(context);
        }
        return instance;
    }

    /**
     * Returns null, not an empty list, when the table has no rows. Rows come in whatever order
     * SQLite yields, since no ORDER BY is given.
     */
    public List<WeiboUserInfo> getAllUsers() {
        List<WeiboUserInfo> user = null;
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db != null) {
            Cursor cursor =
                    db.query(WeiboDbContract.UserTable.TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }
                user = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WeiboUserInfo weibo = readUser(cursor);
                    user.add(weibo);
                }
                cursor.close();
            }
        }

        return user;
    }

    /**
     * Returns only the first row with this platform value, or null when none matches.
     */
    public WeiboUserInfo getUserByPlatform(String platform) {
        WeiboUserInfo user = null;
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.query(WeiboDbContract.UserTable.TABLE_NAME, null, "platform = ?",
                    new String[]{platform}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    user = readUser(cursor);
                }
                cursor.close();
            }
        }

        return user;
    }

    public List<WeiboUserInfo> getUsersByOwner(String owner) {
        List<WeiboUserInfo> user = null;
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.query(WeiboDbContract.UserTable.TABLE_NAME, null, "owner = ?",
                    new String[]{owner}, null, null, null);
            // A null cursor leaves the result null, and an empty match also returns null.
            if (cursor == null) {
            } else if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            } else {
                user = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WeiboUserInfo weibo = readUser(cursor);
                    user.add(weibo);
                }
                cursor.close();
            }
        }

        return user;
    }

    /**
     * Columns are found by name, so table column order is irrelevant. The cursor must already be
     * positioned on a row.
     */
    private WeiboUserInfo readUser(Cursor cursor) {
        WeiboUserInfo user = new WeiboUserInfo();
        user.setSecret(cursor.getString(
                cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_SECRET)));
        user.setToken(cursor.getString(
                cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_TOKEN)));
        user.setPlatform(cursor.getInt(
                cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_PLATFORM)));
        user.setOpen(cursor.getInt(cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_IS_OPEN)));
        user.setExpiresTime(cursor.getLong(
                cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_EXPIRES_TIME)));
        user.setOwner(cursor.getString(cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_OWNER)));
        user.setUsername(cursor.getString(cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_NAME)));
        user.setId(cursor.getString(cursor.getColumnIndex(WeiboDbContract.UserTable.COLUMN_ID)));
        return user;
    }

    /**
     * True when any row shares the user's platform value, whatever its owner or id.
     */
    public boolean exists(WeiboUserInfo user) {
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db == null) {
            return false;
        }
        Cursor cursor = db.query(WeiboDbContract.UserTable.TABLE_NAME,
                null, "platform =?", new String[]{String.valueOf(user.getPlatform())}, null, null, null);
        if (cursor == null) {
            return false;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }

    public synchronized boolean insert(WeiboUserInfo user) {
        SQLiteDatabase db = dbManager.openDatabase();
        if (user == null) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        // Null token, secret, owner and username are stored as empty strings. platform, expiry,
        // open flag, id and icon are stored as returned.
        if (user.getToken() != null) {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_TOKEN, user.getToken());
        } else {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_TOKEN, "");
        }

        if (user.getSecret() != null) {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_SECRET, user.getSecret());
        } else {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_SECRET, "");
        }
        if (user.getOwner() != null) {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_OWNER, user.getOwner());
        } else {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_OWNER, "");
        }
        if (user.getUsername() != null) {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_NAME, user.getUsername());
        } else {
            contentValues.put(WeiboDbContract.UserTable.COLUMN_NAME, "");
        }

        contentValues.put(WeiboDbContract.UserTable.COLUMN_PLATFORM, user.getPlatform());
        contentValues.put(WeiboDbContract.UserTable.COLUMN_EXPIRES_TIME, user.getExpiresTime());
        contentValues.put(WeiboDbContract.UserTable.COLUMN_IS_OPEN, user.getOpen());
        contentValues.put(WeiboDbContract.UserTable.COLUMN_ID, user.getId());
        contentValues.put(WeiboDbContract.UserTable.COLUMN_ICON, user.getIcon());

        // db.insert gives the new row id, or -1 on failure; only a positive id counts as success.
        return db.insert(WeiboDbContract.UserTable.TABLE_NAME, null, contentValues) > 0;

    }

    /**
     * Uses the same value mapping as insert and rewrites every row with the user's platform.
     * Returns false when no row matches, and no row is inserted then.
     */
    public synchronized boolean update(WeiboUserInfo user) {
        boolean result = false;
        SQLiteDatabase db = dbManager.openDatabase();
        if (user != null) {
            ContentValues contentValues = new ContentValues();
            if (user.getToken() != null) {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_TOKEN, user.getToken());
            } else {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_TOKEN, "");
            }

            if (user.getSecret() != null) {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_SECRET, user.getSecret());
            } else {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_SECRET, "");
            }
            if (user.getOwner() != null) {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_OWNER, user.getOwner());
            } else {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_OWNER, "");
            }
            if (user.getUsername() != null) {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_NAME, user.getUsername());
            } else {
                contentValues.put(WeiboDbContract.UserTable.COLUMN_NAME, "");
            }

            contentValues.put(WeiboDbContract.UserTable.COLUMN_PLATFORM, user.getPlatform());
            contentValues.put(WeiboDbContract.UserTable.COLUMN_EXPIRES_TIME, user.getExpiresTime());
            contentValues.put(WeiboDbContract.UserTable.COLUMN_IS_OPEN, user.getOpen());
            contentValues.put(WeiboDbContract.UserTable.COLUMN_ID, user.getId());
            contentValues.put(WeiboDbContract.UserTable.COLUMN_ICON, user.getIcon());

            result = db.update(WeiboDbContract.UserTable.TABLE_NAME, contentValues,
                    "platform =?", new String[]{String.valueOf(user.getPlatform())}) > 0;
        }
        return result;
    }

    /**
     * Changes only the name and icon columns of rows with this platform. A null name or icon is
     * stored as NULL.
     */
    public synchronized boolean updateNameAndIcon(int platform, String name, String icon) {
        boolean result = false;
        SQLiteDatabase db = dbManager.openDatabase();
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(WeiboDbContract.UserTable.COLUMN_NAME, name);
            contentValues.put(WeiboDbContract.UserTable.COLUMN_ICON, icon);

            result = db.update(WeiboDbContract.UserTable.TABLE_NAME, contentValues,
                    "platform = ?", new String[]{String.valueOf(platform)}) > 0;
        }
        return result;
    }

    /**
     * Removes every row whose platform equals the given value; true when at least one was deleted.
     */
    public synchronized boolean deleteByPlatform(String owner, int platform) {
        SQLiteDatabase db = dbManager.openDatabase();
        int count = db.delete(WeiboDbContract.UserTable.TABLE_NAME, "platform =?", new String[]{String.valueOf(platform)});
        return count > 0;
    }
}
