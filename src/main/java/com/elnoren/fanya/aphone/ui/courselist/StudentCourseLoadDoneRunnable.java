/*
 * Finishes a student course load on the UI thread. It hides the wait view and clears the loading
 * flag, then either shows an error toast when no course was fetched or records the class and its
 * course in CurrentSelection and starts the course page.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.wenhuatongchuan.R;

class StudentCourseLoadDoneRunnable implements Runnable {
    final StudentCourseLoadThread parent;

    StudentCourseLoadDoneRunnable(StudentCourseLoadThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.owner.loadingView.setVisibility(View.GONE);
        this.parent.owner.loading = false;
        if (CurrentSelection.currentCourse == null) {
            Toast.makeText(this.parent.owner.getActivity(), R.string.error_data, Toast.LENGTH_LONG).show();
        } else {
            // CurrentSelection.currentCourse was filled by StudentCourseLoadThread just before it
            // posted this runnable.
            CurrentSelection.currentClazz = this.parent.clazz;
            CurrentSelection.currentClazz.course = CurrentSelection.currentCourse;
            // The tap's intent (the course page) gets the class its CourseDetailFragment shows.
            parent.owner.startActivity(parent.intent.putExtra("clazz", (Parcelable) this.parent.clazz));

        }
    }
}
