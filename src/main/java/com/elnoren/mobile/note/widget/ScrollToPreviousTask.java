/*
 * When run, focuses the item one before the stored position, so position 4 focuses item 3, passing
 * true.
 */
package com.elnoren.mobile.note.widget;

class ScrollToPreviousTask implements Runnable {
	final ContentView contentView;
	final int position;

	ScrollToPreviousTask(ContentView contentview, int position) {
		this.contentView = contentview;
		this.position = position;
	}

	@Override
	public void run() {
		contentView.focusItem(position - 1, true);
	}
}
