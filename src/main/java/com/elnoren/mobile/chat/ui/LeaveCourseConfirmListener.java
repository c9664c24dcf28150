/*
 * Positive button of the quit-course dialog. It passes the course's class id to quitCourse, where
 * QuitCourseTask formats it into the quit URL.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class LeaveCourseConfirmListener implements DialogInterface.OnClickListener{

    final CourseGroupDetailFragment fragment;

    LeaveCourseConfirmListener(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.quitCourse(fragment.courseInfo.getClassid());
    }
}
