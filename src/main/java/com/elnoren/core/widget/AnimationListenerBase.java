package com.elnoren.core.widget;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing, for listeners that need only one of them.
 */
public class AnimationListenerBase implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
