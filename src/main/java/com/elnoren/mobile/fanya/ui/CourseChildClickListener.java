/*
 * Routes taps on child rows of the teacher course list. A child item of type 2 carries an
 * attachment, which is handed to the fragment's handleAttachClick, and other types are ignored.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.Attachment;

class CourseChildClickListener implements ExpandableListView.OnChildClickListener {
    final TeacherCourseFragment fragment;

    CourseChildClickListener(TeacherCourseFragment teacherCourseFragment) {
        this.fragment = teacherCourseFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // A rapid repeat tap returns false, leaving the event unconsumed; otherwise true marks
        // every child click as handled, even for ignored types.
        if(CommonUtils.isFastClick()){
            return false;
        }
        CourseItem childItem = fragment.adapter.getChildItem(groupPosition, childPosition);
        if(childItem.getType() == 2){
            Attachment mission = childItem.getMission();
            fragment.handleAttachClick(mission);
        }
        return true;
    }
}
