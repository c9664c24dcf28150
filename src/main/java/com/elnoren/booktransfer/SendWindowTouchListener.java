/*
 * Closes the send screen when a finger lifts on the outer layout outside the send window. The hide
 * animation starts at once, and the activity finishes 450 ms later through a HideSendWindowTask on
 * a Timer thread.
 */
package com.elnoren.booktransfer;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnoren.core.ResourceHelper;

import java.util.Timer;

class SendWindowTouchListener implements View.OnTouchListener {
	final WifiSendActivity2 owner;

	SendWindowTouchListener(WifiSendActivity2 activity) {
		owner = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int vid = v.getId();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			if (vid == ResourceHelper.getResourceId(owner, "id", "ll_bs")) {
				float x = event.getX();
				float y = event.getY();
				// Event coordinates are relative to v, while the window's edges are relative to
				// its parent, so the test matches when that parent is v; a point exactly on an
				// edge counts as outside.
				boolean notColseFileSendWidow = isInside(x, y, owner.sendWindow);

				Log.d("WifiSendActivity", "notColseFileSendWidow:" + notColseFileSendWidow);
				if (!notColseFileSendWidow) {
					new Timer().schedule(new HideSendWindowTask(this), 450);
					animateHide();
				}
			}
			break;
		}
		// Returning true for every event, ACTION_DOWN included, is what keeps the gesture's later
		// ACTION_UP coming to this listener.
		return true;
	}

	private boolean isInside(float x, float y, View view) {
		return (x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom());
	}

	private void animateHide() {
		Animation animation = AnimationUtils.loadAnimation(owner, ResourceHelper.getResourceId(owner.context, "anim", "recent_finish"));
		owner.sendWindow.startAnimation(animation);
	}
}
