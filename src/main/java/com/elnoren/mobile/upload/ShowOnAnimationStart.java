/*
 * Animation listener that makes the screen's top view visible as soon as the animation begins. The
 * repeat and end callbacks are no-ops.
 */
package com.elnoren.mobile.upload;

import android.view.View;
import android.view.animation.Animation;

class ShowOnAnimationStart implements Animation.AnimationListener {
	FileUploadActivity activity;

	ShowOnAnimationStart(FileUploadActivity host) {
		activity = host;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.topView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

}
