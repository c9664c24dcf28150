/*
 * Opens the course or class behind a tapped row of AlreadyEndClassActivity's list. Each row holds
 * a Resource whose contents are either a Course, which launches TeacherCourseActivity, or
 * otherwise a Clazz, which launches StudentCourseKnowledgeActivity with its knowledge id. Before
 * either launch, the course's isMirror flag decides how the server URLs are set up.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.fanya.ui.TeacherCourseActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final AlreadyEndClassActivity activity;

    CourseItemClickListener(AlreadyEndClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rapid repeat taps are ignored so one tap cannot start the target screen twice.
        if (CommonUtils.isFastClick()) {
            return;
        }
        Resource res = (Resource) adapterView.getItemAtPosition(i);
        Intent intent = new Intent();
        Object obj = res.getContents();
        if (obj instanceof Course) {
            Course course = (Course) obj;
            // An isMirror of 1 calls replaceFanYaDomain on the current user; any other value
            // instead passes null for all six URLs to ServerConfig.setAllUrls.
            if (course.isMirror == 1) {
                SessionManager.getInstance(activity).getCurrentUser().replaceFanYaDomain();
            } else {
                ServerConfig.setAllUrls(null, null, null, null, null, null);
            }
            intent = new Intent(activity, TeacherCourseActivity.class);
            intent.putExtra("course", (Parcelable) course);
        } else {
            // Any content that is not a Course is cast to Clazz, so a row holding some other type
            // throws ClassCastException here.
            Clazz clazz = (Clazz) obj;
            // For a class, the mirror flag is read from the class's own course, so clazz.course
            // must be non-null.
            if (clazz.course.isMirror == 1) {
                SessionManager.getInstance(activity).getCurrentUser().replaceFanYaDomain();
            } else {
                ServerConfig.setAllUrls(null, null, null, null, null, null);
            }
            intent = new Intent(activity, StudentCourseKnowledgeActivity.class);
            intent.putExtra("clazz", (Parcelable) clazz);
            intent.putExtra("knowledgeId", clazz.knowledgeId);
            intent.putExtra("from", 3);
        }
        activity.startActivity(intent);
    }
}
