/*
 * Converts between px, dp and sp and reports screen size and density. All conversions read one
 * static DisplayMetrics object, taken from the first context ever passed and reused after that.
 * With a null context, each conversion returns its input cast to int. Results are rounded by
 * adding 0.5 before truncating.
 */
package com.elnoren.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class DisplayUtil {
	/**
	 * Filled once and never refreshed, so later calls, even with another context, reuse the first
	 * metrics.
	 */
	private static DisplayMetrics displayMetrics = null;
	public static DisplayMetrics getDisplayMetrics2(Context context) {
		if (displayMetrics == null) {
			displayMetrics = context.getResources().getDisplayMetrics();
		}
		return displayMetrics;
	}
	/**
	 * Convert pixel to dipPixel.
	 * 
	 * @param pxValue
	 *            pxValue.
	 * @return dipPixel.
	 */
	public static int pxToDp(Context context, final int pxValue) {
	    if (context == null) {
    	    return pxValue;
    	}
		getDisplayMetrics2(context);
	    final float scale = displayMetrics.density;
	    // For example, 45 px at density 2 gives 22.5 + 0.5 = 23.
	    return (int) (pxValue / scale + 0.5F);
	}

	/**
	 * Convert dipPixel to pixel.
	 * 
	 * @param dpValue
	 *            dipPixel.
	 * @return pixel.
	 */
	public static int dp2px(Context context, final float dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dipToPx(Context context, final float dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dpToPx(Context context, final float dpValue) {
	    if (context == null) {
            return (int) dpValue;
        }
		getDisplayMetrics2(context);
	    final float scale = displayMetrics.density;
	    // For example, 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to 15.
	    return (int) (dpValue * scale + 0.5F);
	}
	
	public static int pxToSp(Context context, final float pxValue) {
	    if (context == null) {
            return (int) pxValue;
        }
		getDisplayMetrics2(context);
	    // scaledDensity also includes the user's font scale, so sp results follow the font size
	    // setting.
	    final float scale = displayMetrics.scaledDensity;
	    return (int) (pxValue / scale + 0.5f);
	}

	public static int spToPx(Context context, final float spValue) {
	    if (context == null) {
            return (int) spValue;
        }
		getDisplayMetrics2(context);
	    final float scale = displayMetrics.scaledDensity;
	    return (int) (spValue * scale + 0.5f);
	}

	/**
	 * shortcut for get screen width by pixel
	 */
	public static int getScreenWidth(Context context) {
		getDisplayMetrics2(context);
		return displayMetrics.widthPixels;
	}
	
	/**
	 * shortcut for get screen height by pixel
	 */
	public static int getScreenHeight(Context context) {
		getDisplayMetrics2(context);
		return displayMetrics.heightPixels;
	}
	
	public static int getScreenWidthDp(Context context) {
		getDisplayMetrics2(context);
		// Width in dp here uses xdpi over 160, while getScreenHeightDp divides by density, so the
		// two can disagree. For example, 1080 px at 420 xdpi gives 411.
		return (int)(displayMetrics.widthPixels * (160f/displayMetrics.xdpi));
	}
	
	public static int getScreenHeightDp(Context context) {
		getDisplayMetrics2(context);
	    return (int) (displayMetrics.heightPixels / displayMetrics.density);
	}
	public static float getDensity(Context context) {
		getDisplayMetrics2(context);
		return displayMetrics.density;
	}
	public static int getStatusBarHeight(Context context) {
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
	}

}
