/*
 * Timer task that sets the activity's firstPageHintShown flag back to false when the timer fires.
 */
package com.elnoren.mobile.rss.ui;

import java.util.TimerTask;

class ResetScrollFlagTask extends TimerTask {
	final RssChannelContentActivity activity;

	ResetScrollFlagTask(RssChannelContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.firstPageHintShown = false;
	}
}
