/*
 * Resource-activity counterpart of RemoveViewOnAnimEnd. animating is set when a page exit
 * animation starts, and removePage receives the page view when it ends; this listener does not
 * clear the flag.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;
import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class ResourceRemoveViewOnAnimEnd extends AnimationAdapter {
	final ContentCenterResourceActivity activity;
	final View view;

	ResourceRemoveViewOnAnimEnd(ContentCenterResourceActivity activity,
			View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.removePage(view);
	}
}
