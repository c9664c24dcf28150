/*
 * Posted to the checker's handler, it asks ResourceRedCountManager to reload the course red counts
 * with the checker's stored context.
 */
package com.elnoren.mobile.fanya;

import com.elnoren.mobile.resource.ResourceRedCountManager;

class LookStatusIdNotifier implements Runnable {

    final LookStatusIdTask task;

    LookStatusIdNotifier(LookStatusIdTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ResourceRedCountManager.getInstance().loadCourseRedCount(task.owner.context);
    }
}
