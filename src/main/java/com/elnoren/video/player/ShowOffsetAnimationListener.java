/*
 * Mirrors the hide-offset listener: when the animation ends it subtracts offset from the control
 * bar's right margin, clears the animation and clears the tab selection.
 */
package com.elnoren.video.player;

import android.view.animation.Animation;

class ShowOffsetAnimationListener implements Animation.AnimationListener {

	final VideoPlayerActivity activity;
	final int offset;

	ShowOffsetAnimationListener(VideoPlayerActivity videoplayeractivity, int offset) {
		activity = videoplayeractivity;
		this.offset = offset;
	}

	public void onAnimationEnd(Animation animation) {
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) activity.controlBar
				.getLayoutParams();
		// With the same offset the two listeners cancel out, e.g. a margin of 120 minus offset 120
		// returns to 0.
		layoutparams.rightMargin = layoutparams.rightMargin - offset;
		activity.controlBar.setLayoutParams(layoutparams);
		activity.controlBar.clearAnimation();
		activity.clearTabSelection();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
