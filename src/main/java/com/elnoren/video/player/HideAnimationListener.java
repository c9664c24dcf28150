/*
 * When the hide animation finishes, removes the menu container from layout, drops the finished
 * animation from it, and resets the panelAnimating flag to false.
 */
package com.elnoren.video.player;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final VideoPlayerActivity activity;

	HideAnimationListener(VideoPlayerActivity videoplayeractivity) {
		activity = videoplayeractivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.menuContainer.setVisibility(View.GONE);
		activity.menuContainer.clearAnimation();
		activity.panelAnimating = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
