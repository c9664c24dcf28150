/*
 * Opens the share page for the fragment's course: it fills the share URL template with the course
 * id and hands it to NavigatorHolder.openPageFull with the fixed argument 13920.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.ApiUrls;

class CourseShareClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;

    CourseShareClickListener(TeacherCourseFragment teacherCourseFragment) {
        this.fragment = teacherCourseFragment;
    }

    @Override
    public void onClick(View view) {
        NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
        String share_course_url = String.format(ApiUrls.getShareCourseUrl(), fragment.course.id);
        navigatorHolder.openPageFull(fragment.getActivity(), "", 2, share_course_url, 13920);
    }
}
