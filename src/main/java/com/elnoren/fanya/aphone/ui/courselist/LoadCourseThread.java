package com.elnoren.fanya.aphone.ui.courselist;

import android.app.Activity;

import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.CurrentSelection;

/**
 * Fetches one class's detail off the UI thread and stores it in CurrentSelection.currentClazz,
 * where ShowResultRunnable reads it.
 */
class LoadCourseThread extends Thread {

	final MyClassFragment fragment;
	final Clazz clazz;

	LoadCourseThread(MyClassFragment fragment, Clazz foundClazz) {
		this.fragment = fragment;
		clazz = foundClazz;
	}

	public void run() {
		// This call blocks. The result may be null, which ShowResultRunnable reports as a data
		// error.
		CurrentSelection.currentClazz = FanyaApi.getClazzDetail(fragment.getActivity(), clazz.id, fragment.loadCallback, CurrentSelection.currentCourse);
		// Skips the UI update when the fragment is detached or the activity is finishing. In that
		// case the loading flag stays set on that fragment.
		final Activity activity = fragment.getActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new ShowResultRunnable(this));
		}
	}
}
