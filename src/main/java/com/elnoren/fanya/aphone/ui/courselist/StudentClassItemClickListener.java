/*
 * Opens the tapped class's course. Rapid repeat taps are dropped by CommonUtils.isFastClick;
 * otherwise an intent for StudentCourseKnowledgeActivity with extra from = 1 is built and handed,
 * with the class at the tapped position, to the fragment's openCourse, which loads the course
 * before starting it.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.model.Clazz;

class StudentClassItemClickListener implements AdapterView.OnItemClickListener {
    final StudentClassFragment owner;

    StudentClassItemClickListener(StudentClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        Intent localIntent = new Intent(this.owner.getActivity(), StudentCourseKnowledgeActivity.class);
        localIntent.putExtra("from", 1);
        Clazz localClazz = (Clazz) this.owner.adapter.getItem(paramInt);
        if (localClazz != null) {
            this.owner.openCourse(localClazz, localIntent);
        }
    }
}
