/*
 * Posted by ResourceExistsTask; it tells the toggle callback, if one is set, whether a stored
 * resource was found for the task's cataid and key.
 */
package com.elnoren.mobile.resource;

class ResourceExistsDone implements Runnable {
    final ResourceExistsTask task;
    final Resource resource;

    ResourceExistsDone(ResourceExistsTask task, Resource resource) {
        this.task = task;
        this.resource = resource;
    }

    @Override
    public void run() {
        if (this.task.callback != null)
            this.task.callback.onToggled(this.task.cataid, this.task.key, this.resource != null);
    }
}
