/*
 * Click handler bound to one course item that forwards to onItemEnd; CourseActionCallback answers
 * with a confirmation dialog before archiving the class.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ClassCloseClickListener implements View.OnClickListener {

    final TeacherCourseAdapter adapter;
    final CourseItem item;

    ClassCloseClickListener(TeacherCourseAdapter adapter,CourseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
       adapter.listener.onItemEnd(item);
    }
}
