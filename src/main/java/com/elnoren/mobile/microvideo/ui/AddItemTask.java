/*
 * Appends one video to VideoGridAdapter's backing list and redraws the grid.
 * VideoGridAdapter.addItem posts it with runOnUiThread, so the list change and the redraw happen
 * together on the UI thread.
 */
package com.elnoren.mobile.microvideo.ui;

import com.elnoren.mobile.microvideo.MicroVideoInfo;

class AddItemTask implements Runnable {
	
	final VideoGridAdapter adapter;
	final MicroVideoInfo info;
	
	AddItemTask(VideoGridAdapter adapter, MicroVideoInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void run() {
		adapter.videos.add(info);
		adapter.notifyDataSetChanged();
	}
}
