package com.gartetor.bookstore.util;

import android.content.Context;

/**
 * The book store account of the user (preferences "bookstore").
 */
public class BookstoreUtils {

    public static void saveLoginInfo(Context context, String username, String password) {
        context.getSharedPreferences("bookstore", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", password).apply();
    }

    /** Forgets the account (as after a log-out), keeping the one given. */
    public static void resetState(Context context, String username, String password) {
        context.getSharedPreferences("bookstore", Context.MODE_PRIVATE).edit().clear().apply();
        saveLoginInfo(context, username, password);
    }
}
