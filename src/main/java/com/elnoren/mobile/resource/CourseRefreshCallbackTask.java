/*
 * Delivers one refresh outcome to one CourseLoadCallback on the handler thread, reading success or
 * failure from the refresh task's shared Result.
 */
package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.List;

class CourseRefreshCallbackTask implements Runnable {
    final CourseRefreshTask task;
    final MyCourseManager.CourseLoadCallback callback;
    final List courses;

    CourseRefreshCallbackTask(CourseRefreshTask task, MyCourseManager.CourseLoadCallback callback, List courses) {
        this.task = task;
        this.callback = callback;
        this.courses = courses;
    }

    @Override
    public void run() {
        if (callback != null) {
            if (task.result.getStatus() == 1) {
                // Each callback gets its own copy of the course list, so one callback changing its
                // list leaves the other callbacks' lists untouched.
                List<Resource> temp = new ArrayList<>();
                temp.addAll(courses);
                callback.onLoadSuccess(temp, task.result.getMessage(), task.result);
            } else {
                callback.onLoadError(task.result.getMessage());
            }
        }
    }
}
