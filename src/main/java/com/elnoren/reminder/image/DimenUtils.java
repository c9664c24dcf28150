package com.elnoren.reminder.image;

import android.content.Context;

/**
 * Density conversions for the reminder screens.
 */
public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Images are decoded no larger than the screen width. */
    public static int getImageSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
