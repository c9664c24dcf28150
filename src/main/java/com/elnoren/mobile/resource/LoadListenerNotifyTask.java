/*
 * Delivers the cached course list to one listener on the handler thread, and clears the manager's
 * loading flag once the shared listener iterator reports no further listeners.
 */
package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LoadListenerNotifyTask implements Runnable {
    final MyCoursesLoadTask task;
    final MyCourseManager.CourseLoadListener listener;
    final List courses;
    final Iterator iterator;

    LoadListenerNotifyTask(MyCoursesLoadTask task, MyCourseManager.CourseLoadListener listener, List courses,
                           Iterator iterator) {
        this.task = task;
        this.listener = listener;
        this.courses = courses;
        this.iterator = iterator;
    }

    @Override
    public void run() {
        if (listener != null) {
            // Each listener receives its own copy of the list.
            List<Resource> temp = new ArrayList<>();
            temp.addAll(courses);
            listener.onLoaded(temp);
        }
        if (!iterator.hasNext()) {
            task.manager.loading = false;
        }
    }
}
