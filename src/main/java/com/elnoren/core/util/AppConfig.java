/*
 * Holds the broadcast action names that AppStateMonitor sends and stores one screen-brightness
 * float in private preferences. If no brightness has been saved, the getter returns -1.
 */
package com.elnoren.core.util;

import android.content.Context;

public class AppConfig {
	public static String ACTION_ACTIVITY_START = "ssreader_activity_start";
	public static String ACTION_ACTIVITY_END = "ssreader_activity_end";
	private static final String PREFS_NAME = "app_config_data";
	private static final String KEY_SCREEN_BRIGHTNESS = "screen_brightness";
	
	public static float getScreenBrightness(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat(KEY_SCREEN_BRIGHTNESS, -1);
	}
	
	public static void setScreenBrightness(Context ctx, float value) {
		// commit() writes synchronously, so the value is on disk before this returns.
		ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putFloat(KEY_SCREEN_BRIGHTNESS, value).commit();
	}

}
