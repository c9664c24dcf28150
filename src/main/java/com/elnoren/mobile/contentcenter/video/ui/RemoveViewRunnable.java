/*
 * Detaches one sublist view from the activity's gesture layout; removeSublist posts it so the
 * removal happens after the animation callback returns.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

class RemoveViewRunnable implements Runnable {
	private final View view;
	final ContentCenterVideoActivity activity;
	RemoveViewRunnable(ContentCenterVideoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.gestureLayout.removeView(view);
	}

}
