/*
 * Reads strings and colors from the context's resources; getString and getString2 do the same
 * lookup.
 */
package com.elnoren.email.utils;

import android.content.Context;

public class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString2(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor2(Context context, int resId) {
        // Returns the packed ARGB color value, not the resource id.
        return context.getResources().getColor(resId);
    }
}
