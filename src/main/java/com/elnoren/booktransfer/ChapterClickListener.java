package com.elnoren.booktransfer;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap outside the send window closes the Bluetooth send screen.
 */
class ChapterClickListener implements View.OnTouchListener {
	final BluetoothSendActivity owner;

	ChapterClickListener(BluetoothSendActivity activity) {
		owner = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			View window = owner.sendWindow;
			float x = event.getX();
			float y = event.getY();
			if (!(x > window.getLeft() && x < window.getRight() && y > window.getTop() && y < window.getBottom())) {
				owner.finish();
			}
		}
		return true;
	}
}
