/*
 * Click handler for a course row's option view. It reads the adapter's listener at click time and
 * passes the bound course to it, doing nothing while no listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Course;

class CourseClickBinding implements View.OnClickListener {
    final CourseAdapter owner;
    final Course course;

    CourseClickBinding(CourseAdapter owner, Course course) {
        this.owner = owner;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCourseClick(course);
        }
    }
}
