/*
 * Lets the swipe layout ask the wrapped SwipeBackCompatActivity, through its canSwipeBack, whether
 * a back swipe may start.
 */
package com.elnoren.mobile.app;

import com.gartetor.widget.SwipeBackLayout;

class CompatSwipeBackGestureCallback implements SwipeBackLayout.OnGestureCallback {
	final SwipeBackCompatActivity activity;

	CompatSwipeBackGestureCallback(SwipeBackCompatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean canSwipeBack() {
		return activity.canSwipeBack();
	}
}
