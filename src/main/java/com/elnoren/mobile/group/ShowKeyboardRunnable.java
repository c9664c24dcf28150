/*
 * Raises the soft keyboard for the popup's score field; ScorePopup.show posts it 200 ms after the
 * popup appears.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.gartetor.util.CommonUtils2;

class ShowKeyboardRunnable implements Runnable {
	final ScorePopup owner;
	final Context context;

	ShowKeyboardRunnable(ScorePopup scorePopup, Context context) {
		this.owner = scorePopup;
		this.context = context;
	}

	public void run() {
		CommonUtils2.showSoftKeyboard(this.context, owner.scoreEditText);
	}
}
