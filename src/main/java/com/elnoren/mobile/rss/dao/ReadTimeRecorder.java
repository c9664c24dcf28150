/*
 * Wraps one private SharedPreferences file of longs, strings, an int and three booleans behind
 * static methods, so callers need only a Context. Many methods are aliases: each section groups
 * the methods that share one key, and every setter in a section overwrites the value that
 * section's getter returns. Every write goes through commit, so the value is stored before the
 * method returns. Unset longs read as 0, unset strings as null and unset flags as false.
 */
package com.elnoren.mobile.rss.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times and flags kept in the "read_time" preferences. Screens that show subscriptions remember
 * the change time they loaded with and reload when it has moved on; every screen that adds,
 * removes or moves a subscription records a new one.
 */
public class ReadTimeRecorder {
    private static final String PREFS = "read_time";
    private static final String CHANGE_TIME = "change_time";
    private static final String LAST_READ_TIME = "last_read_time";
    private static final String FAVORITE_TIME = "favorite_time";
    private static final String SYNC_TIME = "sync_time";
    private static final String IGNORE_VERSION = "ignore_version";
    private static final String SHARED_VERSION = "shared_version";
    private static final String DISPLAY_MODE = "display_mode";
    private static final String RSS_COVER_BACKUP = "rss_cover_backup";
    private static final String COVER_BACKUP = "cover_backup";
    private static final String OPDS_COVER_BACKUP = "opds_cover_backup";

    /**
     * Fetched on each call rather than cached; Android hands back the same instance for the same
     * file name within a process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static long getLong(Context context, String key) {
        // 0 when the key was never written. A caller that remembered 0 therefore sees no change
        // until the first write.
        return prefs(context).getLong(key, 0);
    }

    private static void putLong(Context context, String key, long value) {
        // commit writes synchronously and returns a success flag, which is ignored here. On the
        // main thread it blocks until the disk write finishes.
        prefs(context).edit().putLong(key, value).commit();
    }

    // ---- the subscriptions changed ----

    public static long getChangeTime(Context context) {
        // A screen that loaded when this read 1000 and later reads 1500 knows a subscription
        // changed in between.
        return getLong(context, CHANGE_TIME);
    }

    public static long getRssVersion(Context context) {
        return getChangeTime(context);
    }

    public static long getLastTime(Context context) {
        return getChangeTime(context);
    }

    public static long getUpdateTime(Context context) {
        return getChangeTime(context);
    }

    /**
     * Every alias in this section writes this same key; there is no second counter. For example,
     * saveReadTime and setUpdateTime both store the subscription change time, not a read time.
     */
    public static void setChangeTime(Context context, long time) {
        putLong(context, CHANGE_TIME, time);
    }

    public static void record(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void recordTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void recordCreateTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void recordSelectTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveReadTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveRefreshTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setReadTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setModifyTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setUpdateTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setLocalUpdateTime(Context context, long time) {
        setChangeTime(context, time);
    }

    // ---- something was read that the home page shows (0 once the home page has caught up) ----

    public static long getLastReadTime(Context context) {
        return getLong(context, LAST_READ_TIME);
    }

    /**
     * saveLastReadTime and saveStartReadTime both write this key, so whichever call comes last
     * wins.
     */
    public static void setLastReadTime(Context context, long time) {
        putLong(context, LAST_READ_TIME, time);
    }

    public static void saveLastReadTime(Context context, long time) {
        setLastReadTime(context, time);
    }

    public static void saveStartReadTime(Context context, long time) {
        setLastReadTime(context, time);
    }

    // ---- favourites changed ----

    public static long getFavoriteTime(Context context) {
        return getLong(context, FAVORITE_TIME);
    }

    /**
     * recordFavoriteTime and saveUpdateTime also write here. saveUpdateTime therefore touches the
     * favourites time, not the change time that setUpdateTime writes.
     */
    public static void setFavoriteUpdateTime(Context context, long time) {
        putLong(context, FAVORITE_TIME, time);
    }

    public static void recordFavoriteTime(Context context, long time) {
        setFavoriteUpdateTime(context, time);
    }

    public static void saveUpdateTime(Context context, long time) {
        setFavoriteUpdateTime(context, time);
    }

    // ---- offline RSS synced ----

    public static long getSyncTime(Context context) {
        return getLong(context, SYNC_TIME);
    }

    public static void setSyncTime(Context context, long time) {
        putLong(context, SYNC_TIME, time);
    }

    // ---- versions ----

    public static String getIgnoreVersion(Context context) {
        // Null until saveIgnoreVersion has run.
        return prefs(context).getString(IGNORE_VERSION, null);
    }

    public static String getIgnoredVersion(Context context) {
        return getIgnoreVersion(context);
    }

    public static void saveIgnoreVersion(Context context, String version) {
        prefs(context).edit().putString(IGNORE_VERSION, version).commit();
    }

    /**
     * Same name as record(Context, long) but a different key. This String overload writes
     * shared_version, while the long overload writes the change time, so the argument type decides
     * which key changes.
     */
    public static void record(Context context, String version) {
        prefs(context).edit().putString(SHARED_VERSION, version).commit();
    }

    // ---- display ----

    public static int getDisplayMode(Context context) {
        // getDisplayMode and setLayoutStyle share the display_mode key; it reads 0 until a style
        // is stored.
        return prefs(context).getInt(DISPLAY_MODE, 0);
    }

    public static void setLayoutStyle(Context context, int style) {
        prefs(context).edit().putInt(DISPLAY_MODE, style).commit();
    }

    // ---- one-time cover backups ----

    public static boolean isCoverBackedUp(Context context) {
        // Three independent one-time flags. Each mark method sets its flag to true and nothing
        // here clears it, so a backup guarded by a flag runs at most once unless the preferences
        // are wiped.
        return prefs(context).getBoolean(RSS_COVER_BACKUP, false);
    }

    public static void markCoverBackedUp(Context context) {
        prefs(context).edit().putBoolean(RSS_COVER_BACKUP, true).commit();
    }

    public static boolean isCoverBackupDone(Context context) {
        return prefs(context).getBoolean(COVER_BACKUP, false);
    }

    public static void markCoverBackupDone(Context context) {
        prefs(context).edit().putBoolean(COVER_BACKUP, true).commit();
    }

    public static boolean isOpdsCoverBackupDone(Context context) {
        return prefs(context).getBoolean(OPDS_COVER_BACKUP, false);
    }

    public static void markOpdsCoverBackupDone(Context context) {
        prefs(context).edit().putBoolean(OPDS_COVER_BACKUP, true).commit();
    }
}
