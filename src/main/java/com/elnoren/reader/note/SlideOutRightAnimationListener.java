package com.elnoren.reader.note;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the menu buttons once they have slid out for the line-size picker.
 */
class SlideOutRightAnimationListener implements Animation.AnimationListener {

	final NoteMenuView menuView;

	SlideOutRightAnimationListener(NoteMenuView menuView) {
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
