package com.elnoren.reminder.image;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file holding the account the reminders belong to.
 */
public class AccountPrefs {

    private final SharedPreferences prefs;

    public AccountPrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
