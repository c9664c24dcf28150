package com.elnoren.mobile.database;

import android.content.Context;

/**
 * Kept for the data move of older installs (DbDataMoveActivity), which only opens it.
 */
public class ChannelDbManager {
    private static ChannelDbManager instance;
    private final Context context;

    private ChannelDbManager(Context context) {
        this.context = context;
    }

    public static synchronized ChannelDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelDbManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
