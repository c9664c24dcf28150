/*
 * Marks ContentCenterActivity as animating when a page exit animation starts, and passes that page
 * to removePage when the animation ends.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;
import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

/** 动画结束后移除页面 */
class RemoveViewOnAnimEnd extends AnimationAdapter {
	final ContentCenterActivity owner;
	final View view;

	RemoveViewOnAnimEnd(ContentCenterActivity owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// animating is not cleared here, unlike in ActivityAnimListener.
		owner.removePage(view);
	}
}
