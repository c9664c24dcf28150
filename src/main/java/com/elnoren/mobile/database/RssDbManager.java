package com.elnoren.mobile.database;

import android.content.Context;

/**
 * Kept for the data move of older installs (DbDataMoveActivity), which only opens it.
 */
public class RssDbManager {
    private static RssDbManager instance;
    private final Context context;

    private RssDbManager(Context context) {
        this.context = context;
    }

    public static synchronized RssDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new RssDbManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
