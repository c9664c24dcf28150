package com.elnoren.reader.note;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the colour and line-size picker once it has slid out and the menu buttons are back.
 */
class SlideInAnimationListener implements Animation.AnimationListener {

	final NoteMenuView menuView;

	SlideInAnimationListener(NoteMenuView menuView) {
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
		menuView.selectLineColorSizeView.setVisibility(View.GONE);
	}
}
