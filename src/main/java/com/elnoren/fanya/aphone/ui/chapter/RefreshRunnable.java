/*
 * Shows the fragment's only-one-client dialog for a StatusPollThread, reached through that
 * thread's outer reference.
 */
package com.elnoren.fanya.aphone.ui.chapter;

class RefreshRunnable implements Runnable {
	final ChapterPagerFragment.StatusPollThread holder;

	RefreshRunnable(ChapterPagerFragment.StatusPollThread holder) {
		this.holder = holder;
	}

	public void run() {
		holder.outer.showOnlyOneClientDialog();
	}
}
