/*
 * Listener for the forward slide: it sets animating while the slide runs, then clears it and fires
 * any pending first-page load, so the request starts only after the sublist is on screen.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class SlideInAnimationListener extends AnimationAdapter {
	final ContentCenterVideoActivity activity;
	SlideInAnimationListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animating = false;
		if (activity.pagingCallback != null) {
			activity.pagingCallback.onPageChanged();
		}
	}
}
