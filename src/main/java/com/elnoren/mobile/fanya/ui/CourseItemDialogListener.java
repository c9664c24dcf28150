/*
 * Dialog callback that, whichever button is pressed, asks the fragment to load the mission for the
 * course item and list position captured when the dialog was built.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class CourseItemDialogListener implements DialogInterface.OnClickListener {
    final TeacherCourseFragment fragment;
    final CourseItem item;
    final int position;

    CourseItemDialogListener(TeacherCourseFragment teacherCourseFragment, CourseItem courseItem, int position) {
        this.fragment = teacherCourseFragment;
        this.item = courseItem;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loadAttachMission(item, position);
    }
}
