/*
 * Runs on the UI thread after a class-detail load and ends the loading state. It then either shows
 * an error toast or opens the selected course's page.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elnoren.fanya.aphone.ui.course.TeacherCourseFragment;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.wenhuatongchuan.R;

class ShowResultRunnable implements Runnable {
	final LoadCourseThread loadThread;

	ShowResultRunnable(LoadCourseThread loadCourseThread) {
		this.loadThread = loadCourseThread;
	}

	@Override
	public void run() {
		// The spinner and loading flag are cleared before the null check, so a failed load also
		// lets the user tap again.
		loadThread.fragment.loadingView.setVisibility(View.GONE);
		loadThread.fragment.loading = false;
		// A null currentClazz means the detail load gave nothing; the toast shows and no page
		// opens.
		if (CurrentSelection.currentClazz == null) {
			Toast.makeText(loadThread.fragment.getActivity(), R.string.error_data, Toast.LENGTH_LONG).show();
			return;
		}

        // The course comes from the global selection that the child-click listener set before the
        // load began.
        TeacherCourseFragment courseFragment = TeacherCourseFragment.newInstance(CurrentSelection.currentCourse);
        Intent intent = new Intent();
        intent.setClassName(loadThread.fragment.getActivity(), courseFragment.getClass().getName());
        intent.putExtras(courseFragment.getArguments());
        loadThread.fragment.startFragment(intent);
	}
}
