/*
 * Lets the swipe layout ask the wrapped SwipeBackActivity, through its canSwipeBack, whether a
 * back swipe may start.
 */
package com.elnoren.mobile.app;

import com.gartetor.widget.SwipeBackLayout;

class ActivitySwipeBackGestureCallback implements SwipeBackLayout.OnGestureCallback  {
	final SwipeBackActivity activity;
	
	ActivitySwipeBackGestureCallback(SwipeBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean canSwipeBack() {
		return activity.canSwipeBack();
	}

}
