package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

/**
 * The selected courses were moved into the folder: the course lists take the server's list again
 * and the move screen closes, or it says why not.
 */
class MoveResultCallback implements MyCourseManager.ResourceOperationCallback {
    final CourseListEditorActivity activity;
    final Resource folder;

    MoveResultCallback(CourseListEditorActivity activity, Resource folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void onOperationStart(Resource resource) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOperationFinish(Resource resource, Result result) {
        activity.loadingView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            MyCourseManager.getInstance().refreshMyCourses(activity);
            activity.finish();
        } else {
            ToastUtils.showText(activity, result.getMessage());
        }
    }
}
