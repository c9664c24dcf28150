/*
 * Refreshes one page's adapter when run. Wrapping this in a Runnable lets it be posted to the UI
 * thread, where Android expects notifyDataSetChanged to be called.
 */
package com.elnoren.mobile.contentcenter.ui;

class ResourceNotifyRunnable implements Runnable {
	final ContentCenterResourceActivity activity;
	final ContentCenterResourceActivity.PageState holder;

	ResourceNotifyRunnable(ContentCenterResourceActivity activity,
			ContentCenterResourceActivity.PageState holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.adapter.notifyDataSetChanged();
	}
}
