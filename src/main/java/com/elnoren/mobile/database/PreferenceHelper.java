/*
 * Static wrappers over one private SharedPreferences file. Reads fall back to "" or 0 when a key
 * is absent, and writes use apply().
 */
package com.elnoren.mobile.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.login.SessionManager;

/**
 * Small values kept in the app's shared preferences; getUserKey gives each account keys of its
 * own.
 */
public class PreferenceHelper {
    public static final String PREFS_NAME = "mobile_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Appends the current session's uid to the prefix: for example, prefix "sync_" with uid 42
     * gives "sync_42".
     */
    public static String getUserKey(Context context, String prefix) {
        return prefix + SessionManager.getInstance(context).getCurrentUid();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk later, so a getString straight
     * after already sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
