package com.elnoren.mobile.database;

import android.content.Context;

/**
 * Kept for the data move of older installs (DbDataMoveActivity), which only opens it.
 */
public class FolderDbManager {
    private static FolderDbManager instance;
    private final Context context;

    private FolderDbManager(Context context) {
        this.context = context;
    }

    public static synchronized FolderDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new FolderDbManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
