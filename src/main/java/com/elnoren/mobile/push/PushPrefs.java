/*
 * Static helpers over the private push_shared_data preferences file. It holds the push token, the
 * add and cancel request status codes, and the accept-push flag. Every write uses commit, so the
 * value is stored before the call returns.
 */
package com.elnoren.mobile.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PushPrefs {


    public static final String PREFS_NAME = "push_shared_data";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_ADD_CLIENT_STATE = "add_client_state";
    public static final String KEY_CANCEL_CLIENT_STATE = "cancel_client_state";
    public static final String KEY_FIRST_ADD_CLIENT_STATE = "first_add_client_state";
    public static final String KEY_ACCEPT_PUSH_MSG = "accept_push_msg";

    /**
     * Writes only under KEY_TOKEN; there is no key parameter, so it cannot store any other string.
     */
    public static void putString(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys read as the empty string, which callers such as onBindSuccess compare
        // against.
        return preferences.getString(key, "");
    }

    public static boolean hasToken(Context context) {
        String token = getString(context, KEY_TOKEN);
        return !TextUtils.isEmpty(token);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unset keys read as 0, which the isAddClientEnabled and isCancelClientEnabled checks
        // treat as not enabled.
        return preferences.getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unset flags read as true, so push is accepted until the flag is explicitly stored as
        // false.
        return preferences.getBoolean(key, true);
    }

}
