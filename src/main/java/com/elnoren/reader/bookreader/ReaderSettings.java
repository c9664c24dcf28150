package com.elnoren.reader.bookreader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * The reader's settings, kept between readings: brightness (0-255, -1 the system's), page turn
 * mode (0 slide, 1 cover, 2 scroll), read mode (0 day, 1 night, also the background style),
 * screen time-out mode, orientation, and the note tools' choices.
 */
public class ReaderSettings {

	private final SharedPreferences prefs;

	public ReaderSettings(Context context) {
		prefs = context.getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getLightness() {
		return getInt("lightness", -1);
	}

	public void setLightness(int value) {
		putInt("lightness", value);
	}

	public int getPageMode() {
		return getInt("pageMode", 0);
	}

	public void setPageMode(int value) {
		putInt("pageMode", value);
	}

	public int getReadMode() {
		return getInt("readMode", 0);
	}

	public void setReadMode(int value) {
		putInt("readMode", value);
	}

	/** The background of the reader's panels follows the read mode. */
	public int getBackgroundStyle() {
		return getReadMode();
	}

	/** The colour mode of the tips drawn over the page follows the read mode. */
	public int getThemeColor() {
		return getReadMode();
	}

	public int getScreenCloseMode() {
		return getInt("screenCloseMode", 1);
	}

	public void setScreenCloseMode(int value) {
		putInt("screenCloseMode", value);
	}

	public int getOrientation() {
		return getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setOrientation(int value) {
		putInt("orientation", value);
	}

	public boolean isVertical() {
		return getOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/** Whether pages are shown one by one (not as a scroll). */
	public boolean isSinglePageOnly() {
		return getInt("singlePageOnly", 1) == 1;
	}
}
