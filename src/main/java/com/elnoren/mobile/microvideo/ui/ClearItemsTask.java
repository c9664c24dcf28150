/*
 * Empties VideoGridAdapter's list and redraws the grid as empty. VideoGridAdapter.clearItems posts
 * it to the UI thread.
 */
package com.elnoren.mobile.microvideo.ui;

class ClearItemsTask implements Runnable {
	
	final VideoGridAdapter adapter;
	
	ClearItemsTask(VideoGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		adapter.videos.clear();
		adapter.notifyDataSetChanged();
	}
}
