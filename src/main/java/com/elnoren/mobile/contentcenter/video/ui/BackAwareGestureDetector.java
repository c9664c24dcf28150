/*
 * Back-gesture handler bound to the activity: when more than one view is stacked it starts the
 * backward slide, and either way it returns whatever the base class returns.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class BackAwareGestureDetector extends ContextBoundTask {

	final ContentCenterVideoActivity activity;
	BackAwareGestureDetector(ContentCenterVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onBackGesture() {
		if (activity.viewStack.size() > 1) {
			activity.animateTransition(false);
		}
		return super.onBackGesture();
	}

}
