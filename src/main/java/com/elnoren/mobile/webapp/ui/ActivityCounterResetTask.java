/*
 * Timer task that sets the given activity's back-press counter back to zero each time it runs.
 */
package com.elnoren.mobile.webapp.ui;

import java.util.TimerTask;

class ActivityCounterResetTask extends TimerTask {
	
	final WebAppViewerActivity activity;
	
	ActivityCounterResetTask(WebAppViewerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}
