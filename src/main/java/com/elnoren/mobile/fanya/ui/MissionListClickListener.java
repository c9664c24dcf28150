/*
 * Click handler bound to a course item and its position that forwards to onItemEditAt;
 * CourseActionCallback then stores the tab's missions and opens the mission editor.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class MissionListClickListener implements View.OnClickListener {

    final TeacherCourseAdapter adapter;
    final CourseItem item;
    final int position;

    MissionListClickListener(TeacherCourseAdapter adapter,CourseItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
       adapter.listener.onItemEditAt(item,position);
    }
}
