/*
 * Keeps a single current user id in a private SharedPreferences file; each method does nothing, or
 * returns null, when the context is null.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;

public class LoginUserPrefs {
	
	private static final String PREF_NAME = "login_current_user";
	private static final String KEY_USER_ID = "login_current_user_id";
	
	public static void saveUserId(Context context, String userId) {
		if (context != null) {
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_USER_ID, userId).commit();
		}
	}
	
	public static String getUserId(Context context) {
		return context != null ? context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_USER_ID, null) : null;
	}
	
	public static void clearUserId(Context context) {
		if (context != null) {
			// Clears the whole file rather than one key; commit writes synchronously before
			// returning.
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		}
	}

}
