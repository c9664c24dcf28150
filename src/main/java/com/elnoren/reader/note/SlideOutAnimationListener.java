package com.elnoren.reader.note;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the menu buttons once they have slid out for the colour picker.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {

	final NoteMenuView menuView;

	SlideOutAnimationListener(NoteMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menuView.menuButtons.setVisibility(View.GONE);
	}
}
