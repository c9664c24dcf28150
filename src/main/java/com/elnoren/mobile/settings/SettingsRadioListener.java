/*
 * Radio-group listener that turns the checked button id into a layout style index and applies it.
 */
package com.elnoren.mobile.settings;

import android.widget.RadioGroup;

import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.gartetor.util.SettingsHelper;

class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final SettingsActivity activity;
	
	SettingsRadioListener(SettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// The index of the first match in activity.styleIds becomes both styleIndex and
		// displayMode, is passed to SettingsHelper and is stored through ReadTimeRecorder; if id
		// equals styleIds[2], both become 2. An id not in the array changes nothing.
		for (int i = 0; i < activity.styleIds.length; i++) {
			if (id == activity.styleIds[i]) {
				DisplaySettings.styleIndex = DisplaySettings.displayMode = i;
				SettingsHelper.onLayoutStyleChanged(activity);
				ReadTimeRecorder.setLayoutStyle(activity.context, DisplaySettings.styleIndex);
				break;
			}
		}
	}
}
