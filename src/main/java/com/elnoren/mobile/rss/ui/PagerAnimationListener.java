package com.elnoren.mobile.rss.ui;

import android.view.animation.Animation;

/**
 * Detaches the activity from readPager's page-change events for as long as an animation runs, and
 * reattaches it when the animation ends.
 */
class PagerAnimationListener implements Animation.AnimationListener {
	final RssChannelContentActivity activity;
	PagerAnimationListener(RssChannelContentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		// With no listener, page changes caused by the animation never reach the activity's
		// handlers.
		activity.readPager.setOnPageChangeListener(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.readPager.setOnPageChangeListener(activity);
	}
}
