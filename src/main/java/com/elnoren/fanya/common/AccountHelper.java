package com.elnoren.fanya.common;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;

/**
 * The signed-in account as the course screens need it.
 */
public class AccountHelper {

    /** The puid of the signed-in user (empty for a guest). */
    public static String getPuid(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().getPuid();
    }
}
