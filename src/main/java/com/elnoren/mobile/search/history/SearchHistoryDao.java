/*
 * Subclass of the shared search history store that adds only its own lazily created instance. That
 * instance is separate from the one the parent's getInstance returns, while both query the same
 * table name.
 */
package com.elnoren.mobile.search.history;

import android.content.Context;

/**
 * The search history store, under the name this caller uses.
 */
public class SearchHistoryDao extends com.elnoren.mobile.search.dao.SearchHistoryDao {
    private static SearchHistoryDao instance;

    private SearchHistoryDao(Context context) {
        super(context);
    }

    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context.getApplicationContext());
        }
        return instance;
    }
}
