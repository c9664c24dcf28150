/*
 * Dismisses the BasePopup2's window and consumes the event when a touch lands outside it; every
 * other touch returns false so normal handling continues.
 */
package com.elnoren.reader;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements android.view.View.OnTouchListener {

	final BasePopup2 popup;

	PopupTouchListener(BasePopup2 popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean isConsume = false;
		
		if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.window.dismiss();
			isConsume = true;
		}
		
		return isConsume;
	}
}
