/*
 * Opens the course page for a tapped class row in the teacher's course list. It looks the class up
 * by group and child position and hands an intent for CourseKnowledgeActivity, with extra from =
 * 1, to the activity's openCourse.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.elnoren.fanya.aphone.ui.course.CourseKnowledgeActivity;
import com.elnoren.fanya.common.model.Clazz;

class TeacherClassChildClickListener implements ExpandableListView.OnChildClickListener {
    final TeacherClassActivity activity;

    TeacherClassChildClickListener(TeacherClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView,
                                int paramInt1, int paramInt2, long paramLong) {
        boolean res = true;
        Clazz localClazz = this.activity.adapter.getClazz(paramInt1, paramInt2);
        // Returning false when no class is found leaves the click unhandled, so the list's default
        // handling applies.
        if (localClazz == null) {
            res = false;
        } else {
            Intent localIntent = new Intent(this.activity, CourseKnowledgeActivity.class);
            localIntent.putExtra("from", 1);
            this.activity.openCourse(localClazz, localIntent);
        }
        return res;
    }
}
