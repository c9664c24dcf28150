package com.elnoren.mobile.resource;

import java.util.List;

/**
 * Hands the move screen the course tree being edited and the courses selected in it.
 */
class EditorDataSource implements MyCourseManager.CourseProvider {
    final CourseListEditorActivity activity;

    EditorDataSource(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Resource getRootResource() {
        return MyCourseManager.findRootResource(activity.currentFolder);
    }

    @Override
    public List<Resource> getCourses() {
        return activity.selectedResources;
    }
}
