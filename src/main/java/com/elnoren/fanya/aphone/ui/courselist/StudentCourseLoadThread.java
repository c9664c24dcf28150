/*
 * Fetches the tapped class's course off the UI thread and stores it in
 * CurrentSelection.currentCourse. When a course comes back it also fetches the class detail with
 * it, and then posts StudentCourseLoadDoneRunnable to show the result.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.app.Activity;
import android.content.Intent;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.CurrentSelection;

class StudentCourseLoadThread extends Thread {
    final StudentClassFragment owner;
    final Clazz clazz;
    final Intent intent;

    StudentCourseLoadThread(StudentClassFragment owner, Clazz clazz, Intent intent) {
        this.owner = owner;
        this.clazz = clazz;
        this.intent = intent;
    }

    @Override
    public void run() {
        final Activity activity = this.owner.getActivity();
        // getActivity returns null once the fragment is detached, and the thread then ends without
        // fetching anything.
        if (activity == null) {
            return;
        }
        CurrentSelection.currentCourse = FanyaApi.getCourseDetail(activity, this.clazz.course.id, this.owner.callback);
        if (!activity.isFinishing()) {
            if (CurrentSelection.currentCourse != null) {
                FanyaApi.getClazzDetail(activity, this.clazz.id, this.owner.callback, CurrentSelection.currentCourse);
            }
            activity.runOnUiThread(new StudentCourseLoadDoneRunnable(this));
        }
    }
}
