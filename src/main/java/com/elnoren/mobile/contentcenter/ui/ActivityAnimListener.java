/*
 * Tracks page animations for ContentCenterActivity. The animating flag stays true while one runs,
 * and CataItemClickListener reads it to ignore taps. The page listener is notified when the
 * animation ends.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class ActivityAnimListener extends AnimationAdapter {
	final ContentCenterActivity owner;
	
	ActivityAnimListener(ContentCenterActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		owner.animating = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.animating = false;
		// When pageListener is unset, the end callback only clears the flag.
		if (owner.pageListener != null) {
			owner.pageListener.onPageChanged();
		}
	}
}
