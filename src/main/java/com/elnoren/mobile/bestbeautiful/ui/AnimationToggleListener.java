/*
 * Guards the content toggle button during its animation. Clicks are blocked while it runs, and the
 * icon is picked from imageReady as it starts. imageReady flips only when it ends, so each
 * completed animation toggles the state once.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;

class AnimationToggleListener extends AnimationAdapter {
	final BestBeautifulLibImageActivity.ImageDetailFragment owner;

	AnimationToggleListener(BestBeautifulLibImageActivity.ImageDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.contentButton.setClickable(false);
		if (owner.imageReady) {
			owner.contentButton.setImageResource(R.drawable.best_libs_iv_up);
		} else {
			owner.contentButton.setImageResource(R.drawable.best_libs_iv_down);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.contentButton.setClickable(true);
		owner.imageReady = !owner.imageReady;
	}
}
