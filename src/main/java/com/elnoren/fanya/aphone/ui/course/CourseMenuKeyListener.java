/*
 * Lets the menu key close the activity's popup menu while it is showing.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.KeyEvent;
import android.view.View;

class CourseMenuKeyListener implements View.OnKeyListener {
	
	final CourseKnowledgeActivity activity;

	CourseMenuKeyListener(CourseKnowledgeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Returns true and consumes the key only for the menu key while the popup is showing;
		// every other key is left to the view.
		if (keyCode == KeyEvent.KEYCODE_MENU && activity.popupMenu.isShowing()) {
			activity.popupMenu.dismiss();
			result = true;
		}
		return result;
	}
}
