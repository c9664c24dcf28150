/*
 * Handles a failed DataLoader2 load by showing the fragment's only-one-client dialog.
 */
package com.elnoren.fanya.aphone.ui.chapter;

class ActivityRefreshListener implements DataLoader2.LoadListener {
	final ChapterPagerFragment activity;

	ActivityRefreshListener(ChapterPagerFragment activity) {
		this.activity = activity;
	}

	public void onLoadFailed() {
		activity.showOnlyOneClientDialog();
	}
}
