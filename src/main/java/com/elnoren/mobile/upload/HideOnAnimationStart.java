/*
 * Animation listener that hides the screen's top view as soon as the animation begins. The repeat
 * and end callbacks do nothing.
 */
package com.elnoren.mobile.upload;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationStart implements Animation.AnimationListener {
	FileUploadActivity activity;

	HideOnAnimationStart(FileUploadActivity host) {
		activity = host;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.topView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

}
