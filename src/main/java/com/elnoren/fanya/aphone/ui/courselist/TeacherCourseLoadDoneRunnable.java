/*
 * Finishes a teacher course load on the UI thread. It hides the wait view and clears the loading
 * flag, then either shows an error toast when TeacherCourseLoadThread fetched no course or records
 * the class with that course in CurrentSelection and starts the prepared intent.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.view.View;
import android.widget.Toast;

import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.wenhuatongchuan.R;

class TeacherCourseLoadDoneRunnable implements Runnable {
    final TeacherCourseLoadThread parent;

    TeacherCourseLoadDoneRunnable(TeacherCourseLoadThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.loadingView.setVisibility(View.GONE);
        this.parent.activity.loading = false;
        if (CurrentSelection.currentCourse == null) {
            Toast.makeText(this.parent.activity, R.string.error_data, Toast.LENGTH_LONG).show();
        } else {
            CurrentSelection.currentClazz = this.parent.clazz;
            CurrentSelection.currentClazz.course = CurrentSelection.currentCourse;
            this.parent.activity.startActivity(this.parent.intent);
        }
    }
}
