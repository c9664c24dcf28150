package com.gartetor.util;

import android.content.Context;

/**
 * App-wide behaviour switches.
 */
public class AppUtil {

    /** Whether several chat screens may stay open at once: one at a time. */
    public static boolean isMultiInstance(Context context) {
        return false;
    }
}
