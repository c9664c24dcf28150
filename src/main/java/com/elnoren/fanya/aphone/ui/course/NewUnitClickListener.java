/*
 * Opens the fragment's add-unit flow with no argument whenever the attached view is clicked.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class NewUnitClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;

    NewUnitClickListener(TeacherCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAddUnit(null);
    }
}
