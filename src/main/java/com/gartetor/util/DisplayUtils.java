/*
 * Converts dp and sp to pixels and reports the screen size in px and in dp, reading the context's
 * resource DisplayMetrics at call time. Most of the names are aliases of dp2px, sp2px,
 * getScreenWidth and getScreenHeight, so they return the same values.
 */
package com.gartetor.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions (dp, sp to px) and the screen size.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 10 dp at density
        // 1.75 gives 17.5 + 0.5, which is 18.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp sizes grow with the system text-size
        // setting.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    /** A size in dp as px, the same as dp2px but without rounding up. */
    public static int sizeToPx(Context context, float dp) {
        // The cast truncates, so 10 dp at density 1.75 gives 17.5, which becomes 17 here, where
        // dp2px gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return getScreenHeight(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int getScreenWidthDip(Context context) {
        // The float division is truncated: 1080 px at density 2.625 is 411.4, which gives 411.
        return (int) (getScreenWidth(context) / getDensity(context));
    }

    public static int getScreenHeightDip(Context context) {
        return (int) (getScreenHeight(context) / getDensity(context));
    }
}
