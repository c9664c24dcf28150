package com.elnoren.email.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the mail module ("spConfigInfo" holds the signed-in account
 * and its folder names).
 */
public class PrefsHelper {

    /** The application, kept from the first preferences opened, for code without a context. */
    private static Context appContext;

    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return appContext;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getValue(String key) {
        return getInt(key);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
