/*
 * Uses the display metrics of the context's resources to turn dp into pixels and to give the
 * screen size in pixels.
 */
package com.elnoren.email.utils;

import android.content.Context;

public class ImageConfig {

    private ImageConfig() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 7 dp at density 1.5 gives 10.5 + 0.5, so
        // 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
