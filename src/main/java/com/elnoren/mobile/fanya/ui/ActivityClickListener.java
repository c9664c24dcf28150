/*
 * Click handler bound to one course item; each click is forwarded to the adapter's listener as
 * onItemDelete for that item, with no further checks.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

    final TeacherCourseAdapter adapter;
    final CourseItem item;

    ActivityClickListener(TeacherCourseAdapter adapter,CourseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
       adapter.listener.onItemDelete(item);
    }
}
