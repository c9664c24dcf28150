package com.elnoren.fanya.common;

import android.content.Context;

/**
 * The signed-in account under the name the resource screens use: its user id on the course server
 * is the puid.
 */
public class FanyaAccount {

    public static String getUserId(Context context) {
        return AccountHelper.getPuid(context);
    }
}
