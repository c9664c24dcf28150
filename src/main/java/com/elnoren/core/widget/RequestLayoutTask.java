/*
 * Runnable that asks the horizontal list view for a new layout pass whenever it is run.
 */
package com.elnoren.core.widget;

/**
 * 请求布局任务。
 */
class RequestLayoutTask implements Runnable {
	final HorizontalListView listView;

	RequestLayoutTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
