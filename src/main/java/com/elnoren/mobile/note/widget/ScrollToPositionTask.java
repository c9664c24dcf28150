/*
 * Focuses a content item when run. When addRecentImage is set, it focuses two positions earlier (5
 * becomes 3), passes true and clears the flag.
 */
package com.elnoren.mobile.note.widget;

class ScrollToPositionTask implements Runnable {
	final ContentView contentView;
	final int position;

	ScrollToPositionTask(ContentView contentView, int i) {
		this.contentView =contentView;
		position = i;
	}

	@Override
	public void run() {
		if (contentView.addRecentImage) {
			contentView.focusItem(position - 2, true);
			contentView.addRecentImage = false;
		} else {
			contentView.focusItem(position, false);
		}
	}
}
