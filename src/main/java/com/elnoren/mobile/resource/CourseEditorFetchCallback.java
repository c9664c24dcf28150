package com.elnoren.mobile.resource;

import java.util.List;

/**
 * Shows the folder being edited once the courses are read from the cache.
 */
class CourseEditorFetchCallback implements MyCourseManager.CourseLoadListener {
    final CourseListEditorActivity activity;

    CourseEditorFetchCallback(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<Resource> courses) {
        activity.onLoadSuccess(courses, null, null);
    }

    @Override
    public void onClear() {
        activity.courseResources.clear();
        activity.adapter.notifyDataSetChanged();
    }
}
