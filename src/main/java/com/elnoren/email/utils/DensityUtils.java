/*
 * Converts dp to pixels for this screen.
 */
package com.elnoren.email.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds the result: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
