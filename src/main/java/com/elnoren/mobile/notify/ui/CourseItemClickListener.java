/*
 * Forwards a tapped course row to SelCourseFragment.startClazzReceiver, which records the course
 * and opens the class receiver picker.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.Course;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final SelCourseFragment fragment;

    CourseItemClickListener(SelCourseFragment selCourseFragment) {
        this.fragment = selCourseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every item in this list to be a Course.
        Course course = (Course) parent.getItemAtPosition(position);
        fragment.startClazzReceiver(course);
    }
}
