/*
 * Turns a completed swipe-back gesture into the activity's onBackPressed, so swiping behaves like
 * the back key.
 */
package com.elnoren.mobile.app;

import com.gartetor.widget.SwipeBackLayout;

class ActivitySwipeBackListener implements SwipeBackLayout.OnSwipeBackListener {
	final SwipeBackActivity activity;
	
	ActivitySwipeBackListener(SwipeBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSwipeBack() {
		activity.onBackPressed();
	}

}
