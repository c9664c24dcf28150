/*
 * Click handler bound to a sub-item and its position that forwards to onItemDeleteAt, which
 * CourseActionCallback turns into fragment.openMissionItem for the item, without the position.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class SubItemDeleteClickListener implements View.OnClickListener {

    final TeacherCourseAdapter adapter;
    final CourseItem item;
    final int position;

    SubItemDeleteClickListener(TeacherCourseAdapter adapter,CourseItem item,int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
       adapter.listener.onItemDeleteAt(item,position);
    }
}
