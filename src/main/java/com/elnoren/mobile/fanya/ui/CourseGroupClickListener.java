/*
 * Handles taps on group rows of the course list, skipping rapid repeats. A type 0 row opens the
 * class mission for its clazz, and a type 2 row passes its attachment to handleAttachClick.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.Attachment;

class CourseGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TeacherCourseFragment fragment;

    CourseGroupClickListener(TeacherCourseFragment teacherCourseFragment) {
        this.fragment = teacherCourseFragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        if(!CommonUtils.isFastClick()){
            CourseItem courseItem = fragment.adapter.getGroupItem(i);
            if (courseItem.getType() == 0) {
                fragment.openClassMission(courseItem.getClazz());
            } else if (courseItem.getType() == 2) {
                Attachment mission = courseItem.getMission();
                fragment.handleAttachClick(mission);
            }
        }
        // Always false, so the list still expands or collapses the group after the action.
        return false;
    }
}
