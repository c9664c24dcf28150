/*
 * Reads and writes the system brightness settings, and sets brightness for a single activity
 * window. fromSettings snapshots the current level and mode into an instance, whose setters then
 * write back to the system settings. The static window methods touch only the given activity's
 * layout attributes.
 */
package com.elnoren.core.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessUtil {
	public static final int BRIGHTNESS_INVALID = -1;
	public static final int MODE_MANUAL = 0;
	public static final int MODE_AUTO = 1;
	private static final int MAX_BRIGHTNESS = 255;
    private static final int MIN_BRIGHTNESS = 10;
    public static final int DEFAULT_PERCENT = 75;
    public static final int MAX_PERCENT = 100;
    public static final int MIN_PERCENT = 0;
	
	private Context context;
	private int brightness;
	private boolean autoMode;
	
	private BrightnessUtil(Context context, int brightness, boolean autoMode){
		this.context = context;
		this.brightness = brightness;
		this.autoMode = autoMode;
	}
	
	/**
	 * Returns null if either setting is missing, so callers must check for null before using the
	 * result.
	 */
	public static BrightnessUtil fromSettings(Context context){
		int curbright;
		boolean autoMode;
		try{
			curbright = android.provider.Settings.System.getInt(
					context.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			autoMode = android.provider.Settings.System.getInt(
					context.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE)==
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;		
		}catch(Settings.SettingNotFoundException snfe){
			return null;
		}
		return new BrightnessUtil(context, curbright, autoMode);
	}
	
	public boolean isAutoMode(){
		return this.autoMode;
	}
	
	public int getBrightness(){
		return this.brightness;
	}
	
	/**
	 * Any mode other than MODE_AUTO or MODE_MANUAL is ignored, and nothing is written.
	 */
	public void setAutoMode(int mode){
		if(mode==MODE_AUTO || mode==MODE_MANUAL){
			this.autoMode = mode==MODE_AUTO;
			android.provider.Settings.System.putInt(this.context.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
				mode);		
		}
	}
	
	/**
	 * Maps the percentage linearly onto MIN_BRIGHTNESS to MAX_BRIGHTNESS. For example, 50 gives 50
	 * * 245 / 100 + 10 = 132.5, which truncates to 132. 0 gives 10 and 100 gives 255.
	 */
	public void setBrightness(int percent){
		android.provider.Settings.System.putInt(
				this.context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS,
                (int) (((float)percent * (MAX_BRIGHTNESS-MIN_BRIGHTNESS)/100) + MIN_BRIGHTNESS));
		
	}
	
	/**
	 * Sets the window's own brightness value, which overrides the system level only for this
	 * activity's window.
	 */
	public static void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness    = brightness;
        window.setAttributes(lp);
    }
	
	/**
	 * Takes percent as a 0 to 1 fraction and blends it linearly with a fixed floor. 0 yields the
	 * floor constant, and 1.0 yields exactly 1.0.
	 */
	public static void setWindowBrightnessPercent(Activity activity, float percent) {
        float brightness = 0.039215688f;
        brightness = percent + (1.0f - percent) * brightness;
        setWindowBrightness(activity, brightness);
    }
}
