package com.gartetor.util;

import android.content.Context;

/**
 * Books added to the shelf, as usage events (see ActivityUtils).
 */
public class BookUtil {

    /** query: the book's fields as a query string. */
    public static void saveBookInfo(Context context, String query) {
        ActivityUtils.event(context, "book_saved", query);
    }
}
