/*
 * Turns a completed swipe-back gesture into the compat activity's onBackPressed, so swiping
 * behaves like the back key.
 */
package com.elnoren.mobile.app;

import com.gartetor.widget.SwipeBackLayout;

class CompatSwipeBackListener implements SwipeBackLayout.OnSwipeBackListener {
	final SwipeBackCompatActivity activity;

	CompatSwipeBackListener(SwipeBackCompatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeBack() {
		activity.onBackPressed();
	}
}
