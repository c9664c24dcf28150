package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * Keeps ForwardCourseActivity's loading indicator in step with course loading: it shows the
 * indicator when the course list is cleared and hides it once results arrive, then hands them to
 * collectResources.
 */
class ForwardCourseLoadCallback implements MyCourseManager.CourseLoadListener {
    final ForwardCourseActivity activity;

    ForwardCourseLoadCallback(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        // Each callback checks isFinishing so a load that completes after the activity starts
        // closing does not touch its views.
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaded(List<Resource> result) {
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);
            // The indicator is hidden before collecting, so it goes away even when the result list
            // is empty.
            activity.collectResources(result);
        }
    }
}
