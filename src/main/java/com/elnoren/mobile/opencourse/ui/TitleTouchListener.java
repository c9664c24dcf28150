/*
 * Gives the category bar's label press feedback: while the bar is visible, ACTION_UP sets the
 * label to normal black and any other action turns it white.
 */
package com.elnoren.mobile.opencourse.ui;

import android.view.MotionEvent;
import android.view.View;

import io.vov.vitamio.R;

class TitleTouchListener implements View.OnTouchListener {
	final OpenCourseActivity activity;

	TitleTouchListener(OpenCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		if (activity.allLayout.getVisibility() == View.VISIBLE) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.allTextView.setTextColor(activity.getResources().getColor(R.color.normal_black));
			} else {
				activity.allTextView.setTextColor(activity.getResources().getColor(com.gartetor.core.R.color.white));
			}
		}
		// Returns false so the bar's click listener still receives the tap.
		return false;
	}

}
