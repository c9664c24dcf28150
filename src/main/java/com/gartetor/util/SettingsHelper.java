package com.gartetor.util;

import android.content.Context;

/**
 * Settings changes, as usage events (see ActivityUtils).
 */
public class SettingsHelper {

    public static void onLayoutStyleChanged(Context context) {
        ActivityUtils.event(context, "layout_style_changed", null);
    }
}
