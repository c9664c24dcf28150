package com.gartetor.bookstore.util;

import android.content.Context;

import com.gartetor.util.ActivityUtils;

/**
 * Book store pages visited, as usage events.
 */
public class PageRecorder {

    public static void record(Context context, String page, String label) {
        ActivityUtils.onPageResume(context);
    }
}
