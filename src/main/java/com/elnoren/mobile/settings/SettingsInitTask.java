/*
 * Runnable that calls layoutStyleButtons on its SettingsActivity each time it runs.
 */
package com.elnoren.mobile.settings;

class SettingsInitTask implements Runnable{
	
	final SettingsActivity activity;
	
	SettingsInitTask(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.layoutStyleButtons();
	}

}
