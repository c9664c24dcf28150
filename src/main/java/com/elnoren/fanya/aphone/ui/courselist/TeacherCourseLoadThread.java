/*
 * Fetches the tapped class's course by its courseid off the UI thread and stores it in
 * CurrentSelection.currentCourse. Unless the activity is finishing, it then posts
 * TeacherCourseLoadDoneRunnable to act on the result.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;

import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.CurrentSelection;

class TeacherCourseLoadThread extends Thread {
    final TeacherClassActivity activity;
    final Clazz clazz;
    final Intent intent;

    TeacherCourseLoadThread(TeacherClassActivity activity, Clazz clazz, Intent intent) {
        this.activity = activity;
        this.clazz = clazz;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The result goes into the shared static field, and the done runnable reads it from there.
        CurrentSelection.currentCourse = FanyaApi.getCourseDetail(this.activity, this.clazz.courseid, this.activity.callback);
        if (!this.activity.isFinishing())
            this.activity.runOnUiThread(new TeacherCourseLoadDoneRunnable(this));
    }
}
