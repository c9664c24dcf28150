/*
 * Dispatches clicks from the course screen's toolbar and action views to the fragment by comparing
 * the clicked view's id, one branch per id. The back and menu buttons use the core library's ids
 * and the rest use the app's own R, and an id present in both would take the first matching
 * branch. Unmatched ids do nothing.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.gartetor.core.R;

class CourseToolbarClickListener implements View.OnClickListener {
    final TeacherCourseFragment fragment;

    CourseToolbarClickListener(TeacherCourseFragment teacherCourseFragment) {
        this.fragment = teacherCourseFragment;
    }

    @Override
    public void onClick(View view) {
            int id = view.getId();

            if(id == R.id.btnLeft) {
                // Back is delegated to the host activity rather than handled by the fragment.
                fragment.getActivity().onBackPressed();
            } else if (id == R.id.btnRight) {
                fragment.showCourseManageMenu();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.item_catalog) {
                fragment.openKnowledge();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.item_resource) {
                fragment.openCourseDetail();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.item_faq) {
                fragment.openCourseBbs();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.item_homework) {
                fragment.openCourseInfo();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.item_notice) {
                fragment.openDiscussion();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.tv_mission) {
                fragment.showAttachMenu();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.tv_student) {
                fragment.openLiveCourse();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.tv_chat) {
                fragment.openClazzChat();
            } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.tv_label_all_mission) {
                // The all-missions label depends on the current tab: tab 0 opens the mission
                // editor at position 0, and any other tab opens the member list.
                if (fragment.tabIndex == 0) {
                    fragment.openMissionEditor(0);
                } else {
                    fragment.openMemberList();
                }
            }

    }
}
