/*
 * Touch listener that hides the soft keyboard on every touch. It returns false, so the list still
 * handles the touch.
 */
package com.elnoren.mobile.resource;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {
	final SubscriptionDataFragment fragment;

	TouchHideKeyboardListener(SubscriptionDataFragment subscriptionDataFragment) {
		fragment = subscriptionDataFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideKeyboard();
		return false;
	}
}
