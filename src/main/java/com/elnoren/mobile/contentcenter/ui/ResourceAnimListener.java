/*
 * Mirrors ActivityAnimListener for ContentCenterResourceActivity. The animating flag is set while
 * a page animation runs and cleared when it ends; after that, pageNavigator, if set, is told the
 * page changed.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class ResourceAnimListener extends AnimationAdapter {
	final ContentCenterResourceActivity activity;

	ResourceAnimListener(ContentCenterResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animating = false;
		if (activity.pageNavigator != null) {
			activity.pageNavigator.onPageChanged();
		}
	}
}
