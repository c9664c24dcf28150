/*
 * Reloads the fragment's course on click.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TeacherCourseFragment owner;

    RefreshClickListener(TeacherCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.reloadCourse();
    }
}
