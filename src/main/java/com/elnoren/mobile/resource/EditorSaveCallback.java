package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

/**
 * The courses were deleted: the course lists take the server's list again and the editor closes,
 * or it says why not.
 */
class EditorSaveCallback implements MyCourseManager.ResourceOperationCallback {
    final CourseListEditorActivity activity;

    EditorSaveCallback(CourseListEditorActivity activity) {
        this.activity = activity;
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
