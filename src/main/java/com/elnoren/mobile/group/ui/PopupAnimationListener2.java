/*
 * Tracks the dismiss animation of GroupFragment's menu popup through the shared menuDismissing
 * flag, and closes the popup once the animation ends.
 */
package com.elnoren.mobile.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.SimpleAnimationListener;

class PopupAnimationListener2 extends SimpleAnimationListener {

	final GroupFragment owner;
	
	PopupAnimationListener2(GroupFragment owner){
		this.owner=owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		owner.menuDismissing = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The dismiss is posted to run after this callback returns; by then the flag is already
		// false.
		owner.menuButtons.post(new PopupDismissRunnable(this));
		owner.menuDismissing = false;
	}

}
