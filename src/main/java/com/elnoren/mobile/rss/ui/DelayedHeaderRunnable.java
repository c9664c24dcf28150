/*
 * Runnable that hides the activity's add button and, when extraText is non-empty, shows that text
 * as the date and makes the date layout and day text visible.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

class DelayedHeaderRunnable implements Runnable {
	final RssChannelContentActivity activity;
	DelayedHeaderRunnable(RssChannelContentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.hideAddButton();
		if (activity.extraText != null && !activity.extraText.equals("")) {
			activity.showDate(activity.extraText);
			activity.dateLayout.setVisibility(View.VISIBLE);
			activity.dayText.setVisibility(View.VISIBLE);
		}
	}
}
