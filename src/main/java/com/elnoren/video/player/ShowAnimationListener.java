/*
 * Makes the menu container visible as its show animation starts, so the animation is seen, then
 * clears the animation and resets panelAnimating when it ends.
 */
package com.elnoren.video.player;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

	final VideoPlayerActivity activity;

	ShowAnimationListener(VideoPlayerActivity videoplayeractivity) {
		activity = videoplayeractivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.menuContainer.clearAnimation();
		activity.panelAnimating = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		activity.menuContainer.setVisibility(View.VISIBLE);
	}
}
