/*
 * Posted after every callback task of a refresh; it notifies ChangeNotifier listeners and reloads
 * the course red counts.
 */
package com.elnoren.mobile.resource;

class CourseRefreshFinishTask implements Runnable {
    final CourseRefreshTask task;

    CourseRefreshFinishTask(CourseRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ChangeNotifier.getInstance().notifyListeners();
        ResourceRedCountManager.getInstance().loadCourseRedCount(task.context);
    }
}
