/*
 * Click handler bound to a sub-item and its position that forwards to onItemEndAt, which
 * CourseActionCallback turns into fragment.loadAttachMission for that item and position.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class SubItemClickListener implements View.OnClickListener {

    final TeacherCourseAdapter adapter;
    final CourseItem item;
    final int position;

    SubItemClickListener(TeacherCourseAdapter adapter,CourseItem item,int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
       adapter.listener.onItemEndAt(item,position);
    }
}
