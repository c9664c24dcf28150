/*
 * Reloads the course information on the fragment.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CourseDetailFragment owner;

    RetryClickListener(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadCourseInfo();
    }
}
