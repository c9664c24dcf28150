/*
 * Acts on the course popup menu by matching the selected label against four string resources. It
 * then opens the matching page for the fragment's course: management and statistics pages built
 * from ApiUrls templates, the lesson list activity, or the exam page. The menu is dismissed before
 * navigating, and a label matching none of them only dismisses it.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class CourseMenuItemListener implements PopupMenu.OnItemSelectedListener {
    final TeacherCourseFragment fragment;
    final PopupMenu dialog;

    CourseMenuItemListener(TeacherCourseFragment teacherCourseFragment, PopupMenu popupMenu) {
        this.fragment = teacherCourseFragment;
        this.dialog = popupMenu;
    }

    @Override
    public void onItemSelected(String str) {
        // A rapid repeat selection is ignored entirely, so the menu stays open.
        if (!CommonUtils.isFastClick()) {
            dialog.dismiss();
            // Matching compares displayed text, so the menu entries must be built from these same
            // string resources for any branch to fire.
            if (StringUtils3.isEqual(str, fragment.getString(R.string.course_manage))) {
                NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
                String course_manage_url = String.format(ApiUrls.getCourseManageUrl(), fragment.course.id);
                navigatorHolder.openPageWithTypeAndTitle((Context) fragment.getActivity(), "", 2, course_manage_url);
                return;
            } else if (StringUtils3.isEqual(str, fragment.getString(R.string.course_statistics))) {
                NavigatorHolder navigatorHolder2 = NavigatorHolder.getInstance();
                String course_statistics = fragment.getResources().getString(R.string.course_statistics);
                // The statistics URL takes the first class's id, or an empty string when the class
                // list is null or empty, so the template still receives two arguments.
                String id = fragment.course.clazzList != null && !fragment.course.clazzList.isEmpty() ? fragment.course.clazzList.get(0).id : "";
                String course_homework_url = String.format(ApiUrls.getCourseStatisticsUrl(), fragment.course.id, id);
                navigatorHolder2.openCoursePage(fragment.getActivity(), course_statistics, 2, course_homework_url, fragment.course);
                return;
            } else if (StringUtils3.isEqual(str, fragment.getString(R.string.course_catalog))) {
                // The course travels as a Parcelable inside a nested Bundle stored under "args",
                // not as a direct extra.
                Intent intent = new Intent(fragment.getActivity(), TeachLessonListActivity.class);
                Bundle args = new Bundle();
                args.putParcelable("course", fragment.course);
                intent.putExtra("args", args);
                fragment.startActivity(intent);
                return;
            } else if (StringUtils3.isEqual(str, fragment.getString(R.string.course_exam))) {
                NavigatorHolder navigatorHolder3 = NavigatorHolder.getInstance();
                String course_test_url = String.format(ApiUrls.getCourseTestUrl(), fragment.course.id);
                navigatorHolder3.openPageWithTypeAndTitle((Context) fragment.getActivity(), "已发放", 1, course_test_url);
                return;
            } else {
                return;
            }
        }
    }
}
