/*
 * Removes the given page view from the resource activity's gesture layout when run, so the removal
 * can be posted rather than done inline.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;

class ResourceRemoveViewRunnable implements Runnable {
	final ContentCenterResourceActivity activity;
	final View view;

	ResourceRemoveViewRunnable(ContentCenterResourceActivity activity,
			View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.gestureLayout.removeView(view);
	}
}
