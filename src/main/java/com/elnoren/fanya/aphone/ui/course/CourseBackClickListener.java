/*
 * Opens the activity's popup menu on a click, whichever view was clicked.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class CourseBackClickListener implements View.OnClickListener {

	final CourseKnowledgeActivity activity;

	CourseBackClickListener(CourseKnowledgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopupMenu();
	}
}
