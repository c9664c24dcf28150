/*
 * Click handler bound to one course item that forwards to onItemEdit; CourseActionCallback then
 * refreshes the list and opens the class page.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ClassOpenClickListener implements View.OnClickListener {

    final TeacherCourseAdapter adapter;
    final CourseItem item;

    ClassOpenClickListener(TeacherCourseAdapter adapter,CourseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemEdit(item);
    }
}
