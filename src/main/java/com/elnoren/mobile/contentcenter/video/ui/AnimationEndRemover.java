/*
 * Animation listener for the backward slide. It marks the activity as animating when the slide-out
 * starts, and when it ends it has the activity release and remove the view that slid out.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;
import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class AnimationEndRemover extends AnimationAdapter {
	private final View view;
	final ContentCenterVideoActivity activity;
	AnimationEndRemover(ContentCenterVideoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.removeSublist(view);
	}

}
