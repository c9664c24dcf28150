/*
 * After an animation ends, commits a shift of the control bar by adding offset to its right
 * margin, then clears the animation so only the new layout params position the bar.
 */
package com.elnoren.video.player;

import android.view.animation.Animation;

class HideOffsetAnimationListener implements Animation.AnimationListener {

	final VideoPlayerActivity activity;
	final int offset;

	HideOffsetAnimationListener(VideoPlayerActivity videoplayeractivity, int offset) {
		activity = videoplayeractivity;
		this.offset = offset;
	}

	public void onAnimationEnd(Animation animation) {
		// The cast needs the control bar's parent to be a RelativeLayout; for example a margin of
		// 0 with offset 120 becomes 120.
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) activity.controlBar
				.getLayoutParams();
		layoutparams.rightMargin = layoutparams.rightMargin + offset;
		activity.controlBar.setLayoutParams(layoutparams);
		activity.controlBar.clearAnimation();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
