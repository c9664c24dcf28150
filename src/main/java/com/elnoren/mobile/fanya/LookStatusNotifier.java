/*
 * Runs on the checker's handler thread and reloads course red counts through
 * ResourceRedCountManager using the checker's stored context.
 */
package com.elnoren.mobile.fanya;

import com.elnoren.mobile.resource.ResourceRedCountManager;

class LookStatusNotifier implements Runnable {

    final LookStatusTask task;

    LookStatusNotifier(LookStatusTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ResourceRedCountManager.getInstance().loadCourseRedCount(task.owner.context);
    }
}
