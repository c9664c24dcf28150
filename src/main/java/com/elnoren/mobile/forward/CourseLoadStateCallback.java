package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * Follows a course load of the course manager: the spinner while it runs, then the courses or
 * the error. Events are ignored once the activity is finishing.
 */
class CourseLoadStateCallback implements MyCourseManager.CourseLoadCallback {
    final ForwardCourseActivity activity;

    CourseLoadStateCallback(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadSuccess(List<Resource> courses, String message, Result result) {
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);
            activity.collectResources(courses);
        }
    }

    @Override
    public void onLoadError(String message) {
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);
            ToastUtils.showText(activity, message);
        }
    }
}
